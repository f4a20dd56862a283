// Stand-in for TedKeyboardObserver's BaseKeyboardObserver: the listener told when the soft
// keyboard shows or hides.
package gun0912.tedkeyboardobserver;

public abstract class BaseKeyboardObserver {
    public interface OnKeyboardListener {
        void onKeyboardChange(boolean isKeyboardShown);
    }
}
