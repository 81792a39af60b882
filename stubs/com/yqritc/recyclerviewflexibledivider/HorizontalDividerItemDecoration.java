// Stand-in for RecyclerView-FlexibleDivider's HorizontalDividerItemDecoration (not served as a jar):
// draws a line of the given colour and size at the bottom of each row but the last, inset by the
// left and right margins; Builder makes it.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;
    private final int leftMargin;
    private final int rightMargin;

    HorizontalDividerItemDecoration(int color, int size, int leftMargin, int rightMargin) {
        paint.setColor(color);
        this.size = size;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft() + leftMargin;
        int right = parent.getWidth() - parent.getPaddingRight() - rightMargin;
        int last = parent.getCount() - 1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getFirstVisiblePosition() + i >= last) break;
            View child = parent.getChildAt(i);
            // Drawn over the row's bottom pixels with no space set aside. The library adds the
            // size below each row as an item offset.
            canvas.drawRect(left, child.getBottom() - size, right, child.getBottom(), paint);
        }
    }

    public static class Builder {

        private final Context context;
        private int color = 0xFFDDDDDD;
        private int size = 2;
        private int leftMargin;
        private int rightMargin;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /** Left and right margins in pixels. */
        public Builder margin(int leftMargin, int rightMargin) {
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            return this;
        }

        /** The line's thickness from a dimension resource. */
        public Builder sizeResId(int sizeResId) {
            size = context.getResources().getDimensionPixelSize(sizeResId);
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(color, size, leftMargin, rightMargin);
        }
    }
}
