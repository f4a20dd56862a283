// Stand-in for the support library's LinearLayoutManager: lays a RecyclerView's items out in one row or one column.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private final int orientation;
    private final boolean reverseLayout;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    @Override
    void layoutItems(RecyclerView parent, List<View> itemViews) {
        // Any value other than HORIZONTAL lays out vertically here, while the support library
        // throws IllegalArgumentException for an invalid orientation.
        parent.setOrientation(orientation == HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        for (int i = 0; i < itemViews.size(); i++) {
            parent.addView(itemViews.get(reverseLayout ? itemViews.size() - 1 - i : i));
        }
    }
}
