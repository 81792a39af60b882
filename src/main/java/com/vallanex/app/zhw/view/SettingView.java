/*
 * Builds a settings row in code. On the left sit an optional icon and a title. On the right, a
 * horizontal group holds a subtitle, an optional icon and an optional check box. All content comes
 * from XML attributes read in init, and setters change the texts and the check state afterwards.
 * Check box changes reach a CheckedChangeListener together with this view, so one listener can
 * serve several rows.
 */
package com.vallanex.app.zhw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.util.DensityUtils;
import com.vallanex.app.zhw.Attrs;

/**
 * 设置控件，有左右两边的TextView和CheckBox，
 */
public class SettingView extends RelativeLayout {

    private ImageView iconView;
    private Drawable iconDrawable;
    private Drawable rightIconDrawable;
    private TextView titleView;
    private ImageView rightIconView;
    private CheckBox checkBox;
    private String title;
    /**
     * Colors default to opaque black. Sizes default to 15, used as pixels, since they are applied
     * with COMPLEX_UNIT_PX.
     */
    private int titleColor = 0xFF000000;
    private float titleSize = 15;
    private String subtitle;
    private int subtitleColor = 0xFF000000;
    private float subtitleSize = 15;
    private TextView subtitleView;
    private Drawable checkDrawable;
    private CheckedChangeListener listener;

    public SettingView(Context context) {
        super(context);
        init(null, 0);
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Works even while the check box is hidden. As CompoundButton does for programmatic changes,
     * it fires the listener when the state actually changes.
     */
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The "right" text is the subtitle view and the "left" text is the title view.
     */
    public void setRightText(String text) {
        subtitleView.setText(text);
    }

    public void setRightText(int resId) {
        subtitleView.setText(resId);
    }

    public void setLeftText(String text) {
        titleView.setText(text);
    }

    public void setLeftText(int resId) {
        titleView.setText(resId);
    }

    private void init(AttributeSet attrs, int defStyle) {
        iconView = new ImageView(getContext());
        titleView = new TextView(getContext());
        // The title's RIGHT_OF rule needs an id on the icon; the object's hashCode serves as that
        // id.
        iconView.setId(iconView.hashCode());
        checkBox = new CheckBox(getContext());
        // The check box and the right icon start hidden and are shown only when init finds their
        // drawable attribute.
        checkBox.setVisibility(GONE);
        subtitleView = new TextView(getContext());
        rightIconView = new ImageView(getContext());
        rightIconView.setVisibility(GONE);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onCheckedChanged(SettingView.this, isChecked);
                }
            }
        });

        LinearLayout rightLayout = new LinearLayout(getContext());
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Gravity.CENTER lines up the subtitle, right icon and check box against each other inside
        // the group.
        rightLayout.setGravity(Gravity.CENTER);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.rightMargin = DensityUtils.dp2px(getContext(), 10);
        params.addRule(CENTER_VERTICAL);
        addView(rightLayout, params);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_VERTICAL);
        params.addRule(ALIGN_PARENT_LEFT);
        params.leftMargin = DensityUtils.dp2px(getContext(), 10);
        addView(iconView, params);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_VERTICAL);
        params.addRule(RIGHT_OF, iconView.getId());
        params.leftMargin = DensityUtils.dp2px(getContext(), 10);
        addView(titleView, params);

        // The subtitle has no margin; the right icon and the check box share params with a 5 dp
        // left margin.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightLayout.addView(subtitleView, itemParams);
        itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.leftMargin = DensityUtils.dp2px(getContext(), 5);
        rightLayout.addView(rightIconView, itemParams);
        rightLayout.addView(checkBox, itemParams);

        final TypedArray a = getContext().obtainStyledAttributes(attrs, Attrs.Styleable.SettingView, defStyle, 0);
        // Attribute indices: 0 title, 1 title size, 2 title color, 3 right icon, 4 left icon, 5
        // check drawable, 6 subtitle, 7 subtitle size, 8 subtitle color. A missing title or
        // subtitle gives null, which shows empty text.
        title = a.getString(0);
        titleView.setText(title);
        subtitle = a.getString(6);
        subtitleView.setText(subtitle);
        titleColor = a.getColor(2, titleColor);
        titleView.setTextColor(titleColor);
        subtitleColor = a.getColor(8, subtitleColor);
        subtitleView.setTextColor(subtitleColor);

        titleSize = a.getDimension(1, titleSize);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

        subtitleSize = a.getDimension(7, subtitleSize);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleSize);

        // Only the left icon is hidden explicitly when absent; the right icon and the check box
        // are already hidden from the start.
        if (a.hasValue(4)) {
            iconDrawable = a.getDrawable(4);
            iconDrawable.setCallback(this);
            iconView.setImageDrawable(iconDrawable);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }

        if (a.hasValue(3)) {
            rightIconDrawable = a.getDrawable(3);
            rightIconDrawable.setCallback(this);
            rightIconView.setImageDrawable(rightIconDrawable);
            rightIconView.setVisibility(VISIBLE);
        }
        // The check box is shown only when a custom button drawable is given. Without one the row
        // shows no check box, though setChecked still updates its hidden state.
        if (a.hasValue(5)) {
            checkDrawable = a.getDrawable(5);
            checkDrawable.setCallback(this);

            checkBox.setButtonDrawable(checkDrawable);
            checkBox.setVisibility(VISIBLE);
        }

        a.recycle();
    }

    /**
     * Receives the row that changed and its new checked state.
     */
    public interface CheckedChangeListener {
        void onCheckedChanged(SettingView settingView, boolean isChecked);
    }
}
