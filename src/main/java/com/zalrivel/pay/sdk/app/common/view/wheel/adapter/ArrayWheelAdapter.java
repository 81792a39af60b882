/*
 * Text wheel adapter over an array, in which each element's text is its CharSequence value or its
 * toString.
 */
package com.zalrivel.pay.sdk.app.common.view.wheel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮数组适配器
 *
 * @see WheelAdapter
 */
public class ArrayWheelAdapter<T> extends AbstractTextWheelAdapter {

    private T[] items;
    /**
     * When non-null, it is appended to each item's text in getItemView.
     */
    private String label;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    /**
     * Same as the superclass method, except that a label, when set, is appended to every item, e.g.
     * item "5" with label "月" shows "5月".
     */
    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        View view = null;
        if (index >= 0 && index < getItemsCount()) {
            view = convertView;
            if (view == null) {
                view = createItemView(itemResourceId, parent);
            }
            TextView textView = getTextView(view, itemTextResourceId);
            if (textView != null) {
                CharSequence text = getItemText(index);
                if (text == null) {
                    text = "";
                }
                if (label != null) {
                    // String concatenation turns the text into a plain String, so styling spans on
                    // a CharSequence item do not survive once a label is added.
                    text = text + label;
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

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            // CharSequence elements are returned as they are, so their spans are kept. Any other
            // type is converted with toString, for example Integer 5 becomes "5".
            return item instanceof CharSequence ? (CharSequence) item : item.toString();
        }
        // Out-of-range indexes give null, which getItemView shows as an empty string.
        return null;
    }
}
