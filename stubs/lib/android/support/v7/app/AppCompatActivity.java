// Stand-in for the support library's AppCompatActivity: the platform's Activity, with its FragmentManager as the support one.
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;

public class AppCompatActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }

    // As the support library's FragmentActivity: back pops the support back stack first.
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().isStateSaved() || !getSupportFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
