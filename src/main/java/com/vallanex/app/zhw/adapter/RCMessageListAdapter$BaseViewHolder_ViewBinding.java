/*
 * Looks up the avatar and time views shared by every message row and stores them in the holder's
 * fields, then clears them again on unbind. Subclass bindings call this constructor first and this
 * unbind last, so the base fields are filled before the subclass's own fields and cleared after
 * them.
 */
package com.vallanex.app.zhw.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallanex.app.zhw.R;

public class RCMessageListAdapter$BaseViewHolder_ViewBinding implements Unbinder {
    private RCMessageListAdapter.BaseViewHolder target;

    public RCMessageListAdapter$BaseViewHolder_ViewBinding(RCMessageListAdapter.BaseViewHolder target, View source) {
        this.target = target;

        target.head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'head'", SimpleDraweeView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    }

    @Override
    public void unbind() {
        RCMessageListAdapter.BaseViewHolder target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head = null;
        target.tvTime = null;
    }
}
