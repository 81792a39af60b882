// Stand-in for a RecyclerView divider library's horizontal divider (com.g.a.b, not served as a
// jar): draws a line of the given colour and size at the bottom of each row but the last, inset by
// the left and right margins; a_2 is its builder.
package com.g.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class b_2 extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;
    private final int leftMargin;
    private final int rightMargin;

    b_2(int color, int size, int leftMargin, int rightMargin) {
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
            canvas.drawRect(left, child.getBottom() - size, right, child.getBottom(), paint);
        }
    }

    public static class a_2 {

        private final Context context;
        private int color = 0xFFDDDDDD;
        private int size = 2;
        private int leftMargin;
        private int rightMargin;

        public a_2(Context context) {
            this.context = context;
        }

        /** color */
        public a_2 a(int color) {
            this.color = color;
            return this;
        }

        /** margin(left, right) in pixels */
        public a_2 a(int leftMargin, int rightMargin) {
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            return this;
        }

        /** sizeResId: the line's thickness from a dimension resource */
        public a_2 c(int sizeResId) {
            size = context.getResources().getDimensionPixelSize(sizeResId);
            return this;
        }

        /** build */
        public b_2 b() {
            return new b_2(color, size, leftMargin, rightMargin);
        }
    }
}
