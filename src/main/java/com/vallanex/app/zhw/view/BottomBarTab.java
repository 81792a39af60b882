/*
 * A single bottom-bar tab: an icon stacked above a label, with a BadgeView at the top-right of the
 * icon area inside a FrameLayout. initView builds the views, reads the label text, colour, size
 * and top margin, the badge colour and the icon from the styled attributes, and hides the badge.
 * setBadgeCount updates the badge number and pads the icon by half the badge's width. The
 * setTabImage methods swap the icon, moving the drawable callback from the old drawable to the new
 * one.
 */
package com.vallanex.app.zhw.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallanex.app.zhw.ViewIdHolder;

/**
 * 底部解析工具Tab 适配menu的icon与text
 */
public class BottomBarTab extends LinearLayout {

    public BottomBarTab(Context context) {
        super(context);
        initView(null, 0);
    }

    public BottomBarTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public BottomBarTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    private ImageView iconView;
    private BadgeView badgeView;
    private TextView labelView;
    private LinearLayout iconLayout;
    private FrameLayout iconContainer;
    private String tabText;
    /**
     * Used as the badge colour; these field values are the fallbacks when the attributes are
     * absent.
     */
    private int normalColor = Color.RED;
    private float textSize = 24;
    private int textColor = Color.BLACK;
    private int badgeCount = 0;
    private Drawable tabImage;

    private void initView(AttributeSet attrs, int defStyle) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(getContext());
        labelView = new TextView(getContext());
        labelView.setGravity(Gravity.CENTER);
        badgeView = new BadgeView(getContext());
        // The badge starts GONE; only setBadgeVisible(true) shows it.
        setBadgeVisible(false);

        iconContainer = new FrameLayout(getContext());
        iconLayout = new LinearLayout(getContext());
        iconLayout.setGravity(Gravity.CENTER);
        iconLayout.addView(iconView);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(iconContainer, params);
        // The label gets its own params because its top margin is changed below through
        // getLayoutParams; a shared object would move the icon container too.
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        FrameLayout.LayoutParams frameLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Wrapping the icon in iconLayout lets setBadgeCount pad the icon without touching
        // iconView.
        iconContainer.addView(iconLayout, frameLp);
        frameLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        frameLp.gravity = Gravity.RIGHT;
        iconContainer.addView(badgeView, frameLp);

        TypedArray a = getContext().obtainStyledAttributes(attrs, ViewIdHolder.Styleable.BottomBarTab, defStyle, 0);

        tabText = a.getString(0);
        labelView.setText(tabText);
        textColor = a.getColor(2, textColor);
        labelView.setTextColor(textColor);
        // getDimension returns pixels, hence the pixel unit on the next line; the fallback is the
        // 24 pixels from the field.
        textSize = a.getDimension(3, textSize);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        int labelMarginTop = a.getDimensionPixelSize(5, 0);
        // The cast holds because the label was added to this LinearLayout with LinearLayout
        // params.
        LayoutParams layoutParams = (LayoutParams) labelView.getLayoutParams();
        layoutParams.topMargin = labelMarginTop;
        normalColor = a.getColor(1, normalColor);
        badgeView.setBadgeColor(normalColor);

        if(a.hasValue(4)) {
            tabImage = a.getDrawable(4);
            tabImage.setCallback(this);
            iconView.setImageDrawable(tabImage);
        }

        a.recycle();
    }


    public void setBadgeCount(int count) {
        badgeCount = count;
        badgeView.setCount(badgeCount);
        if (count > 0) {
            // getWidth is the badge's last laid-out width, so before the first layout it is 0 and
            // no padding results; a 20-pixel badge gives 10 pixels on each side.
            iconLayout.setPadding(badgeView.getWidth() / 2, 0, badgeView.getWidth()/2, 0);
        }else {
            iconLayout.setPadding(0, 0, 0, 0);
        }
    }

    public int getBadgeCount() {
        // Returns the count held by the BadgeView, which setBadgeCount keeps equal to badgeCount.
        return badgeView.getCount();
    }

    public void setBadgeVisible(boolean visible) {
        if (visible) {
            badgeView.setVisibility(VISIBLE);
        }else {
            badgeView.setVisibility(GONE);
        }
    }

    public void setTabText(String text) {
        tabText = text;
        labelView.setText(tabText);
    }

    public void setTabTextColor(int color) {
        textColor = color;
        labelView.setTextColor(textColor);
    }

    /**
     * Unlike the pixel size read from the attributes, this size is in sp, and the textSize field
     * is not updated.
     */
    public void setTabTextSize(float sp) {
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * The colour list is not stored in textColor.
     */
    public void setTabTextColor(ColorStateList colorStateList) {
        labelView.setTextColor(colorStateList);
    }

    public String getTabText() {
        return tabText;
    }

    /**
     * Clearing the old drawable's callback stops it from invalidating this tab once replaced; the
     * new drawable must not be null.
     */
    public void setTabImage(Drawable drawable) {
        if (this.tabImage != null) {
            this.tabImage.setCallback(null);
        }
        this.tabImage = drawable;
        this.tabImage.setCallback(this);
        iconView.setImageDrawable(tabImage);
    }

    public void setTabImage(int resId) {
        if (this.tabImage != null) {
            this.tabImage.setCallback(null);
        }
        this.tabImage = getResources().getDrawable(resId);
        this.tabImage.setCallback(this);
        iconView.setImageDrawable(tabImage);
    }
}
