// Stand-in for the support library's Fragment: the platform's android.app.Fragment, whose members the app uses
// (activity, arguments, context, view, getString, startActivityForResult, requestPermissions and the callbacks).
package android.support.v4.app;

import android.annotation.Nullable;
import android.content.res.Configuration;

public class Fragment extends android.app.Fragment {

    // Redeclared only for its parameter's nullability: the app's Kotlin override takes a `Configuration?`, which the
    // platform's @NonNull parameter would refuse.
    @Override
    public void onConfigurationChanged(@Nullable Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
