// Stand-in for the support library's GridLayoutManager: lays a RecyclerView's items out in rows of spanCount
// equal-width cells.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    private final Context context;
    private final int spanCount;

    /**
     * Any span count is accepted here, unlike the support library, which throws
     * IllegalArgumentException below 1; here a count of 0 fails later, in layoutItems, as a
     * division by zero.
     */
    public GridLayoutManager(Context context, int spanCount) {
        this.context = context;
        this.spanCount = spanCount;
    }

    @Override
    void layoutItems(RecyclerView parent, List<View> itemViews) {
        parent.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < itemViews.size(); i++) {
            if (i % spanCount == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(spanCount);
                parent.addView(row, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            View item = itemViews.get(i);
            ViewGroup.LayoutParams itemParams = item.getLayoutParams();
            LinearLayout.LayoutParams cell = itemParams instanceof ViewGroup.MarginLayoutParams
                    ? new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) itemParams)
                    : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            cell.width = 0;
            cell.weight = 1;
            row.addView(item, cell);
        }
    }
}
