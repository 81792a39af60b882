/*
 * A horizontal row of a text label followed by a small badge ImageView whose background is an oval
 * ShapeDrawable. initView builds both children in code, applies text and badge styling from the
 * attributes and hides the badge. The public setters either forward to the TextView or change the
 * shared drawable's paint colour or intrinsic size.
 */
package com.vallanex.app.zhw.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.social.sdk.util.DimenUtil;
import com.vallanex.app.zhw.ViewIdHolder;

/**
 * 带有纯色徽章的文字
 */
public class BadgeText extends LinearLayout {

    public BadgeText(Context context) {
        super(context);
        initView(null, 0);
    }

    public BadgeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public BadgeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextColor(ColorStateList stateList) {
        textView.setTextColor(stateList);
    }

    /**
     * This overload uses the TextView's default unit; setTextSizeUnit lets the caller choose, as
     * initView does with pixels.
     */
    public void setTextSize(float textSize) {
        textView.setTextSize(textSize);
    }

    public void setTextSizeUnit(int unit, float textSize) {
        textView.setTextSize(unit, textSize);
    }

    public void setBadgeColor(int badgeColor) {
        Paint paint = badgeBackground.getPaint();
        paint.setColor(badgeColor);
    }

    /**
     * Only the drawable's intrinsic size changes; the ImageView takes its size from it through its
     * background.
     */
    public void setBadgeSize(int size) {
        badgeBackground.setIntrinsicWidth(size);
        badgeBackground.setIntrinsicHeight(size);
    }

    /**
     * GONE removes the badge from layout, so the row shrinks to the text alone.
     */
    public void hideBadge() {
        badgeView.setVisibility(View.GONE);
    }

    private TextView textView;
    private ImageView badgeView;
    private ShapeDrawable badgeBackground;

    private void initView(AttributeSet attrs, int defStyle) {
        setOrientation(HORIZONTAL);
        textView = new TextView(getContext());
        badgeView = new ImageView(getContext());

        // One params object serves both children; both wrap their content and share no margins.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(textView, params);
        addView(badgeView, params);

        int padding = DimenUtil.dpToPx(getContext(), 2.0f);
        // The text has no left padding; its right padding separates it from the badge.
        textView.setPadding(0, padding, padding, padding);

        badgeBackground = new ShapeDrawable(new OvalShape());

        TypedArray a = getContext().obtainStyledAttributes(attrs, ViewIdHolder.Styleable.BadgeText, defStyle, 0);

        int fontColor = a.getColor(2, Color.BLACK);
        setTextColor(fontColor);

        int badgeColor = a.getColor(3, Color.RED);
        Paint paint = badgeBackground.getPaint();
        paint.setColor(badgeColor);

        // The fallback of 30 is in pixels, matching the pixel unit passed next.
        float fontSize = a.getDimension(1, 30);
        setTextSizeUnit(TypedValue.COMPLEX_UNIT_PX, fontSize);

        // The badge diameter falls back to 14 pixels.
        int badgeSize = a.getDimensionPixelSize(4, 14);
        badgeBackground.setIntrinsicWidth(badgeSize);
        badgeBackground.setIntrinsicHeight(badgeSize);

        // A missing text attribute gives null, shown as empty text.
        String text = a.getString(0);
        setText(text);

        a.recycle();

        // With no image set, the wrap_content ImageView measures to its background's minimum size,
        // which here is the drawable's intrinsic size.
        badgeView.setBackground(badgeBackground);

        hideBadge();
    }
}
