/*
 * Builds wheel item views whose text comes from the subclass's getItemText. Each view is reused
 * from the cache or created from a resource id, where -1 means a plain TextView, 0 means no view,
 * and any other value is inflated. The label TextView is found through itemTextResourceId, or is
 * the item itself when that id is 0. Only plain TextViews get the built-in style of centered,
 * single-line, ellipsized text.
 */
package com.zalrivel.pay.sdk.app.common.view.wheel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮文本项适配器实现
 */
public abstract class AbstractTextWheelAdapter extends AbstractWheelAdapter {

    // Text settings
    private int textColor = 0xFF101010;
    private int textSize = 24;

    protected LayoutInflater inflater;
    protected Context context;
    /**
     * Defaults to 0, so empty items have no view unless a subclass sets this id.
     */
    protected int emptyItemResourceId;
    protected int itemResourceId;
    /**
     * A value of 0 means the item view itself must be the TextView.
     */
    protected int itemTextResourceId;

    /** Items are plain TextViews. */
    protected AbstractTextWheelAdapter(Context context) {
        this.context = context;
        // -1 makes items plain TextViews until a subclass picks a layout.
        itemResourceId = -1;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        View view = null;
        // An index outside 0 to count-1 returns null without touching convertView.
        if (index >= 0 && index < getItemsCount()) {
            view = convertView;
            if (view == null) {
                view = createItemView(itemResourceId, parent);
            }
            TextView textView = getTextView(view, itemTextResourceId);
            if (textView != null) {
                CharSequence text = getItemText(index);
                if (text == null) {
                    // Null text is shown as an empty string, so a reused view never keeps stale
                    // text.
                    text = "";
                }
                textView.setText(text);

                if (itemResourceId == -1) {
                    // plain TextView item, apply the default text style
                    configureTextView(textView);
                }
            }
        }
        return view;
    }

    /**
     * 创建项目视图
     *
     * @param itemResourceId 项目资源（-1 为普通文本视图，0 为无视图）
     * @return 项目视图
     */
    public View createItemView(int itemResourceId, ViewGroup parent) {
        View view;
        switch (itemResourceId) {
            case 0:
                view = null;
                break;
            case -1:
                view = new TextView(context);
                break;
            default:
                // attachToRoot is false so the parent's layout params apply without adding the
                // view to the parent.
                view = inflater.inflate(itemResourceId, parent, false);
                break;
        }
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = createItemView(emptyItemResourceId, parent);
        }
        // The default style is applied on every call, so a reused view gets it again.
        if (emptyItemResourceId == -1 && view instanceof TextView) {
            configureTextView((TextView) view);
        }
        return view;
    }

    /**
     * 获取文本视图
     *
     * @param view              项视图
     * @param itemTextResourceId 项的标签资源
     * @return 项的标签文本视图
     */
    public TextView getTextView(View view, int itemTextResourceId) {
        TextView textView = null;
        try {
            if (itemTextResourceId == 0 && view instanceof TextView) {
                textView = (TextView) view;
            } else if (itemTextResourceId != 0) {
                // The generic findViewById casts at this assignment, so an id that names a
                // non-TextView throws here and is rethrown as IllegalStateException.
                textView = view.findViewById(itemTextResourceId);
            }
        } catch (ClassCastException e) {
            Log.e("AbstractWheelAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }
        return textView;
    }

    /**
     * 获取指定位置的项文本
     *
     * @param index 项目索引
     * @return 项目文本
     */
    protected abstract CharSequence getItemText(int index);

    /**
     * 配置文本视图
     *
     * @param view 文本视图
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        // setTextSize(float) reads the value as scaled pixels, so 24 means 24sp. The padding below
        // is in raw pixels.
        view.setTextSize(textSize);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setLines(1);
        view.setPadding(0, 20, 0, 20);
    }
}
