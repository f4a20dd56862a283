// Stand-in for TedKeyboardObserver: watches an Activity's window and tells whether the soft
// keyboard is shown, from the window's visible frame against the root view's height (the
// keyboard is taken as shown when it hides more than a quarter of the window), on each global
// layout, reporting only changes.
package gun0912.tedkeyboardobserver;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class TedKeyboardObserver extends BaseKeyboardObserver {
    private final Activity activity;
    private boolean keyboardShown;

    public TedKeyboardObserver(Activity activity) {
        this.activity = activity;
    }

    public void listen(OnKeyboardListener listener) {
        View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            decorView.getWindowVisibleDisplayFrame(visible);
            int rootHeight = decorView.getRootView().getHeight();
            boolean shown = rootHeight - visible.height() > rootHeight / 4;
            if (shown != keyboardShown) {
                keyboardShown = shown;
                listener.onKeyboardChange(shown);
            }
        });
    }
}
