/*
 * Spaces out the cells of a RecyclerView grid. Every row except the first gets top spacing, and
 * the last row gets a small fixed bottom inset. The left and right insets are split so every
 * column loses the same total width.
 */
package com.fenvevo.basicwork.view.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int spanCount;

    public SpaceItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    boolean isFirstRow(int pos) {
        return pos < spanCount;
    }

    boolean isLastRow(int pos, int childCount) {
        // The last spanCount children count as the last row. childCount is the number of attached
        // child views, not the adapter's item count.
        return childCount - pos <= spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = space;

        int pos = parent.getChildLayoutPosition(view);
        int childCount = parent.getChildCount();

        if (isFirstRow(pos)) {
            outRect.top = 0;
        }

        if (isLastRow(pos, childCount)) {
            // This bottom inset is a fixed 5 pixels, whatever the space value.
            outRect.bottom = 5;
        }

        // 只有行布局才能使用左右间距
        if (spanCount != Integer.MAX_VALUE) {
            // Example with spanCount 3 and space 30: spaceL is 20, and column 0 gets left 0, right
            // 20. Column 1 gets left 10, right 10, and column 2 gets left 20, right 0. Each cell
            // loses 20, and each gap between columns is 30.
            float spaceL = (spanCount - 1) * space * 1.0f / spanCount;

            outRect.left =
                    (int) (pos % spanCount * (space - spaceL));
            outRect.right =
                    (int) (spaceL - pos % spanCount * (space - spaceL));


        }
    }
}
