/*
 * Shows a red oval badge with a white count that grows to fit the digits, or shrinks to a small
 * dot when the count is zero or less. The constructor builds the oval background and the text
 * style, then calls setCount(0), so a new badge starts as the dot. setCount is the only place the
 * size changes. It resizes the drawable and the view to the same square, so the oval stays a
 * circle.
 */
package com.vallanex.app.zhw.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.base.app.util.DensityUtils;

/**
 * 数字标识控件
 **/
public class BadgeView extends AppCompatTextView {

    /**
     * Colors are ARGB. The badge color is applied to the oval's paint in the constructor and again
     * by setBadgeColor.
     */
    private int badgeColor = 0xFFFF0000;
    private int badgeTextColor = 0xFFFFFFFF;
    private int count;
    private Rect textBounds = new Rect();
    private Paint textPaint;
    private ShapeDrawable badgeDrawable;
    /**
     * 5 dp converted to pixels; this is the side of the empty dot.
     */
    private int minSize;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint = getPaint();
        setIncludeFontPadding(false);
        badgeDrawable = new ShapeDrawable(new OvalShape());
        minSize = DensityUtils.dp2px(context, 5.0f);
        badgeDrawable.setIntrinsicWidth(minSize);
        badgeDrawable.setIntrinsicHeight(minSize);
        badgeDrawable.getPaint().setColor(badgeColor);
        setBackgroundDrawable(badgeDrawable);

        setGravity(Gravity.CENTER);
        setTextColor(badgeTextColor);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
        setCount(0);
    }

    /**
     * Stores count as given, negatives included. For a positive count, the side is the larger of
     * the text's pixel width and height, plus 3. For example, "12" measuring 14 by 10 px gives 17,
     * so the view and the oval both become 17 by 17. Zero or below clears the text and falls back
     * to minSize.
     */
    public void setCount(int count) {
        this.count = count;
        if (count > 0) {
            this.count = count;
            String text = String.valueOf(count);
            setText(text);
            textBounds.setEmpty();
            // Bounds are measured with the view's own paint, so they follow the 10 sp size set in
            // the constructor or any later text size.
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            int textW = textBounds.width();
            int textH = textBounds.height();
            int size;
            if (textW > textH) {
                size = textW + 3;
            } else {
                size = textH + 3;
            }
            badgeDrawable.setIntrinsicWidth(size);
            badgeDrawable.setIntrinsicHeight(size);
            setWidth(size);
            setHeight(size);
        } else {
            setText("");
            badgeDrawable.setIntrinsicWidth(minSize);
            badgeDrawable.setIntrinsicHeight(minSize);
            setWidth(minSize);
            setHeight(minSize);
        }
    }

    public int getCount() {
        return count;
    }

    public void setBadgeColor(int badgeColor) {
        this.badgeColor = badgeColor;
        // The drawable's paint changed but the drawable was not replaced, so invalidate is needed
        // to redraw it.
        badgeDrawable.getPaint().setColor(badgeColor);
        invalidate();
    }

    public int getBadgeColor() {
        return badgeColor;
    }

    public void setBadgeTextColor(int badgeTextColor) {
        this.badgeTextColor = badgeTextColor;
    }

    public int getBadgeTextColor() {
        return badgeTextColor;
    }
}
