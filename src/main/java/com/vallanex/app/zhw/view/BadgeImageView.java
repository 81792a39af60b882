/*
 * An avatar view inflated from a layout, pairing a SimpleDraweeView with a small badge TextView
 * whose background is an oval ShapeDrawable. initView applies the badge colour, font and default
 * diameter badgeSize from the attributes, insets the avatar by half that diameter on every side,
 * and hides the badge. setCount resizes the oval to fit the number text, falling back to badgeSize
 * for zero or less. setBadgeSize changes the stored default and the drawable size but not the
 * TextView's width and height.
 */
package com.vallanex.app.zhw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.ViewIdHolder;

/**
 * URL头像带纯色徽章
 */
public class BadgeImageView extends RelativeLayout {

    private ShapeDrawable badgeBackground;
    private SimpleDraweeView avatarView;
    private TextView badgeText;
    /**
     * Stores the last value given to setCount, including zero and negative values.
     */
    private int count;
    /**
     * Default badge diameter in pixels; initView uses it for the avatar margins and setCount uses
     * it whenever the count is not positive.
     */
    private int badgeSize;

    public BadgeImageView(Context context) {
        super(context);
        initView(null, 0);
    }

    public BadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public BadgeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        // The side is the larger text bound plus 3: for bounds 20 wide and 14 high it becomes 23,
        // for 6 wide and 14 high it becomes 17. Width and height get the same value so the oval
        // stays a circle. Visibility is not changed here.
        if (count > 0) {
            this.count = count;
            String text = String.valueOf(count);
            badgeText.setText(text);
            TextPaint paint = badgeText.getPaint();
            Rect rect = new Rect();
            // getTextBounds measures the digits' drawn extent only, with no padding included.
            paint.getTextBounds(text, 0, text.length(), rect);
            int width = rect.width();
            int height = rect.height();
            if (width > height) {
                height = width + 3;
            } else {
                height = height + 3;
            }
            badgeBackground.setIntrinsicWidth(height);
            badgeBackground.setIntrinsicHeight(height);
            badgeText.setWidth(height);
            badgeText.setHeight(height);
        }else{
            badgeBackground.setIntrinsicWidth(badgeSize);
            badgeBackground.setIntrinsicHeight(badgeSize);
            badgeText.setWidth(badgeSize);
            badgeText.setHeight(badgeSize);
        }
    }

    public void setBadgeColor(int badgeColor) {
        Paint paint = badgeBackground.getPaint();
        paint.setColor(badgeColor);
    }

    public void setBadgeSize(int size) {
        badgeSize = size;
        badgeBackground.setIntrinsicWidth(size);
        badgeBackground.setIntrinsicHeight(size);
    }

    /**
     * INVISIBLE keeps the badge's space in the layout, unlike GONE.
     */
    public void hideBadge() {
        badgeText.setVisibility(View.INVISIBLE);
    }

    private void initView(AttributeSet attrs, int defStyle) {
        // The layout is attached to this view, so the findViewById calls below search its inflated
        // children.
        View.inflate(getContext(), R.layout.badge_imageview_layout, this);

        avatarView = (SimpleDraweeView) findViewById(R.id.iv_head);
        badgeText = (TextView) findViewById(R.id.tv_badge);
        badgeText.setIncludeFontPadding(false);
        badgeBackground = new ShapeDrawable(new OvalShape());

        // attrs is null for the one-argument constructor, in which case every getter below returns
        // its fallback.
        TypedArray a = getContext().obtainStyledAttributes(attrs, ViewIdHolder.Styleable.BadgetImageView, defStyle, 0);

        int fontColor = a.getColor(1, Color.WHITE);
        badgeText.setTextColor(fontColor);
        int badgeColor = a.getColor(2, Color.RED);
        Paint paint = badgeBackground.getPaint();
        paint.setColor(badgeColor);
        // With no font size attribute the size is 0 pixels.
        float fontSize = a.getDimension(0, 0);
        badgeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        // The default diameter is 18 pixels when the attribute is absent.
        badgeSize = a.getDimensionPixelSize(3, 18);
        badgeBackground.setIntrinsicWidth(badgeSize);
        badgeBackground.setIntrinsicHeight(badgeSize);

        // A new hierarchy replaces the view's current one only when an avatar drawable is given,
        // using it as the placeholder shown until an image is loaded.
        if (a.hasValue(4)) {
            Drawable avatar = a.getDrawable(4);
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources()).build();
            hierarchy.setPlaceholderImage(avatar);
            avatarView.setHierarchy(hierarchy);
        }

        LayoutParams params = (LayoutParams) avatarView.getLayoutParams();
        // With the default size of 18 the avatar gets a 9-pixel margin on each side.
        int margin = badgeSize / 2;
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.topMargin = margin;
        params.bottomMargin = margin;

        badgeText.setWidth(badgeSize);
        badgeText.setHeight(badgeSize);

        // The same ShapeDrawable instance stays the background, so later colour and size changes
        // in setBadgeColor, setBadgeSize and setCount act on what is shown.
        badgeText.setBackground(badgeBackground);

        a.recycle();

        hideBadge();
    }

    /**
     * Exposes the avatar so callers can load an image into it.
     */
    public SimpleDraweeView getSimpleDraweeView() {
        return avatarView;
    }
}
