/*
 * Adds the text content and sender-name views for received text rows on top of the base avatar and
 * time lookup. The name lookup is optional, so tvName stays null when the layout has no tv_name,
 * and bindMessage checks for that before using it. Unbind clears these two fields before handing
 * off to the base unbind.
 */
package com.vallanex.app.zhw.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.vallanex.app.zhw.R;

public class RCMessageListAdapter$TxtMsgLeftHolder_ViewBinding extends RCMessageListAdapter$BaseViewHolder_ViewBinding {
    private RCMessageListAdapter.TxtMsgLeftHolder target;

    public RCMessageListAdapter$TxtMsgLeftHolder_ViewBinding(RCMessageListAdapter.TxtMsgLeftHolder target, View source) {
        super(target, source);

        this.target = target;

        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvName = Utils.findOptionalViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    }

    @Override
    public void unbind() {
        RCMessageListAdapter.TxtMsgLeftHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContent = null;
        target.tvName = null;

        super.unbind();
    }
}
