/*
 * Finds the duration label, voice icon and optional sender-name view for received voice rows after
 * the base avatar and time lookup. Duration and icon are required, while tvName is left null when
 * the layout lacks tv_name. Unbind nulls all three fields and then lets the base unbind clear the
 * avatar and time fields.
 */
package com.vallanex.app.zhw.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.vallanex.app.zhw.R;

public class RCMessageListAdapter$VoiceMsgLeftHolder_ViewBinding extends RCMessageListAdapter$BaseViewHolder_ViewBinding {
    private RCMessageListAdapter.VoiceMsgLeftHolder target;

    public RCMessageListAdapter$VoiceMsgLeftHolder_ViewBinding(RCMessageListAdapter.VoiceMsgLeftHolder target, View source) {
        super(target, source);

        this.target = target;

        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        target.voice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'voice'", ImageView.class);
        target.tvName = Utils.findOptionalViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    }

    @Override
    public void unbind() {
        RCMessageListAdapter.VoiceMsgLeftHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDuration = null;
        target.voice = null;
        target.tvName = null;

        super.unbind();
    }
}
