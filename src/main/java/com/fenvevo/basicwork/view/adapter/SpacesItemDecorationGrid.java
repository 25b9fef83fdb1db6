/*
 * Gives every grid cell a left and bottom gap of space pixels, and removes the left gap from
 * positions divisible by three. This keeps the first column of a three-column grid flush with the
 * edge.
 */
package com.fenvevo.basicwork.view.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecorationGrid extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecorationGrid(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //outRect.left    outRect.right  outRect.bottom  outRect.top 对应的就是item的上下左右边距
        outRect.left = outRect.bottom = space;
        // Assumes three columns, so positions 0, 3, 6 and so on start a row.
        if (parent.getChildLayoutPosition(view) % 3 == 0) {

            outRect.left = 0;
        }

    }

}
