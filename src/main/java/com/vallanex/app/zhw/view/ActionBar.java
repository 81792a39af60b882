/*
 * A toolbar row built in code, with a left button, a right button, an extra button placed just
 * left of the right one, and a centred bold single-line title. Each constructor runs initViews,
 * which creates and positions the children, hides all three buttons, then reads the styled
 * attributes and shows a button only when its drawable is supplied. Clicks on any child reach
 * onClick, which matches the clicked view and forwards either its resource id or a title click to
 * the ActionBarListener given to setActionbarListener. With no listener set, clicks are ignored.
 */
package com.vallanex.app.zhw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.social.sdk.util.DimenUtil;
import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.ViewIdHolder;

/**
 * 程序页面的工具条
 */
public class ActionBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Holds the last text passed to setTitle or read from the attributes; getTitle returns this
     * field, not the TextView's current text, and it can be null when the attribute is absent.
     */
    private String title = "";
    private ImageView leftButton;
    private ImageView rightButton;
    private ImageView extraButton;
    private TextView titleView;

    private ActionBarListener listener;

    public ActionBar(Context context) {
        super(context);
        initViews(null, 0);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs, 0);
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs, defStyle);
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(this.title);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Registering this bar as the drawable's callback lets the drawable's invalidation requests
     * reach this view.
     */
    public void setTitleDrawable(Drawable drawable) {
        titleView.setBackground(drawable);
        drawable.setCallback(this);
    }

    private void initViews(AttributeSet attrs, int defStyle) {

        // Children are created and added before any attribute is read, so the attribute block
        // below only restyles existing views. The ids are set so the extra button's LEFT_OF rule
        // can refer to R.id.right_button and so onClick can report them.
        setMinimumHeight(DimenUtil.dpToPx(getContext(), 55.0f));
        leftButton = new ImageView(getContext());
        leftButton.setId(R.id.left_button);

        rightButton = new ImageView(getContext());
        rightButton.setId(R.id.right_button);

        extraButton = new ImageView(getContext());
        extraButton.setId(R.id.extra_button);

        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTypeface(null, Typeface.BOLD);

        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftLp.addRule(ALIGN_PARENT_LEFT);
        leftLp.addRule(CENTER_VERTICAL);
        leftLp.leftMargin = DimenUtil.dpToPx(getContext(), 15.0f);
        addView(leftButton, leftLp);

        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        rightLp.addRule(CENTER_VERTICAL);
        rightLp.rightMargin = DimenUtil.dpToPx(getContext(), 15.0f);
        addView(rightButton, rightLp);

        LayoutParams extraLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Anchoring to the right button rather than to the parent keeps the extra button beside
        // it, 10 units of spacing from whatever position the right button takes.
        extraLp.addRule(LEFT_OF, R.id.right_button);
        extraLp.addRule(CENTER_VERTICAL);
        extraLp.rightMargin = DimenUtil.dpToPx(getContext(), 10.0f);
        addView(extraButton, extraLp);

        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.addRule(CENTER_IN_PARENT);
        addView(titleView, titleLp);

        // Long titles stay on one line and are cut with an ellipsis at the end instead of
        // wrapping.
        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        // Every button starts GONE; only the attribute blocks below make them visible, each one
        // only when its drawable is present.
        leftButton.setOnClickListener(this);
        leftButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.GONE);
        extraButton.setOnClickListener(this);
        extraButton.setVisibility(View.GONE);
        titleView.setOnClickListener(this);

        // attrs is null for the one-argument constructor; then hasValue finds no view attributes
        // and each getter falls back to its default.
        TypedArray a = getContext().obtainStyledAttributes(attrs, ViewIdHolder.Styleable.ActionBar, defStyle, 0);

        // A missing attribute gives null here, which the TextView shows as empty text.
        title = a.getString(28);

        titleView.setText(title);

        // Use getDimensionPixelSize or getDimensionPixelOffset when dealing with
        // values that should fall on pixel boundaries.

        // font color
        int fontColor = a.getColor(30, Color.WHITE);
        titleView.setTextColor(fontColor);

        // font size
        float fontSize = a.getDimensionPixelSize(29, 23);
        // The fallback of 23 is already in pixels and is passed on unchanged as a pixel size.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        // left button image
        if (a.hasValue(31)) {
            Drawable leftDrawable = a.getDrawable(31);
            leftButton.setBackground(leftDrawable);
            leftDrawable.setCallback(this);
            leftButton.setVisibility(View.VISIBLE);
        }

        if (a.hasValue(32)) {
            Drawable rightDrawable = a.getDrawable(32);
            rightButton.setBackground(rightDrawable);
            rightDrawable.setCallback(this);
            rightButton.setVisibility(View.VISIBLE);
        }

        if (a.hasValue(33)) {
            Drawable extraDrawable = a.getDrawable(33);
            extraButton.setBackground(extraDrawable);
            extraDrawable.setCallback(this);

            // The extra button appears only when the right button was already made visible, so
            // this block must run after the right-button block, and an extra drawable with no
            // right drawable stays hidden.
            if (rightButton.getVisibility() != View.GONE) {
                extraButton.setVisibility(View.VISIBLE);
            }
        }

        if (a.hasValue(34)) {
            Drawable backgroundTitle = a.getDrawable(34);
            titleView.setBackground(backgroundTitle);
            backgroundTitle.setCallback(this);
        }

        // Recycling must come after the last read; the array may not be used afterwards.
        a.recycle();
    }

    public void setActionbarListener(ActionBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity; each button branch reports the id assigned in initViews,
        // and the title branch calls onTitleClick instead.
        if (v == leftButton) {
            if (listener != null) {
                listener.onButtonClick(R.id.left_button);
            }
        } else if (v == rightButton) {
            if (listener != null) {
                listener.onButtonClick(R.id.right_button);
            }
        } else if (v == extraButton) {
            if (listener != null) {
                listener.onButtonClick(R.id.extra_button);
            }
        } else if (v == titleView) {
            if (listener != null) {
                listener.onTitleClick();
            }
        }
    }

    public interface ActionBarListener {
        void onTitleClick();

        void onButtonClick(int id);
    }

    /**
     * Gives empty bodies for both callbacks so a subclass overrides only the one it needs.
     */
    public static abstract class SimpleActionBarListener implements ActionBarListener {

        @Override
        public void onTitleClick() {

        }

        @Override
        public void onButtonClick(int id) {
        }
    }
}
