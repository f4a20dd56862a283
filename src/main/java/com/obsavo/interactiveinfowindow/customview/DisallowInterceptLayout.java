/*
 * A FrameLayout that, while its public flag is set, asks its parent on each dispatched touch event
 * not to intercept touches, then dispatches the event as usual. The flag starts false and can be
 * changed by writing the field directly or through the setter.
 */
package com.obsavo.interactiveinfowindow.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class DisallowInterceptLayout extends FrameLayout {

  public boolean disallowParentIntercept = false;

  public DisallowInterceptLayout(final Context context) {
    super(context);
  }

  public DisallowInterceptLayout(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public DisallowInterceptLayout(final Context context,
                                 final AttributeSet attrs,
                                 final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean dispatchTouchEvent(final MotionEvent event) {
    if (disallowParentIntercept) {
      final ViewParent parent = getParent();
      if (parent != null) {
        // Android passes this request up the whole parent chain. It is made before the super call,
        // so the ancestors stop intercepting before this layout's children receive the event.
        parent.requestDisallowInterceptTouchEvent(disallowParentIntercept);
      }
    }
    return super.dispatchTouchEvent(event);
  }

  public void setDisallowParentIntercept(final boolean disallowParentIntercept) {
    this.disallowParentIntercept = disallowParentIntercept;
  }
}
