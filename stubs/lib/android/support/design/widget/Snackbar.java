// Stand-in for the design library's Snackbar: shows the message in a bar at the bottom of the screen's content
// frame (or the nearest FrameLayout above the given view) and takes it away after the duration.
package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Snackbar {
    // Durations in milliseconds.
    public static final int LENGTH_SHORT = 1500;

    private final FrameLayout parent;
    private final TextView bar;
    private final int duration;

    private Snackbar(FrameLayout parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        bar = new TextView(parent.getContext());
        bar.setText(text);
        bar.setTextColor(Color.WHITE);
        bar.setBackgroundColor(Color.parseColor("#323232"));
        int padding = Math.round(14 * parent.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(findFrame(view), text, duration);
    }

    // Walks up from the view: the content frame if it is reached, else the top-most FrameLayout seen on the way.
    private static FrameLayout findFrame(View view) {
        FrameLayout frame = null;
        ViewParent current = view instanceof ViewParent ? (ViewParent) view : view.getParent();
        while (current instanceof View) {
            if (current instanceof FrameLayout) {
                frame = (FrameLayout) current;
                if (frame.getId() == android.R.id.content) {
                    break;
                }
            }
            current = current.getParent();
        }
        return frame;
    }

    public void show() {
        parent.addView(bar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(bar);
            }
        }, duration);
    }
}
