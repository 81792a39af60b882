/*
 * Adds the retry icon and progress bar of sent voice rows to the received-voice binding, which
 * already covers duration, icon, name, avatar and time. Construction runs the base level first and
 * this level last; unbind clears these two fields first and then walks up, so each level nulls the
 * fields it assigned.
 */
package com.vallanex.app.zhw.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.vallanex.app.zhw.R;

public class RCMessageListAdapter$VoiceMsgRightHolder_ViewBinding extends RCMessageListAdapter$VoiceMsgLeftHolder_ViewBinding {
    private RCMessageListAdapter.VoiceMsgRightHolder target;

    public RCMessageListAdapter$VoiceMsgRightHolder_ViewBinding(RCMessageListAdapter.VoiceMsgRightHolder target, View source) {
        super(target, source);

        this.target = target;

        target.ivRetry = Utils.findRequiredViewAsType(source, R.id.iv_retry, "field 'ivRetry'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        RCMessageListAdapter.VoiceMsgRightHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivRetry = null;
        target.progressBar = null;

        super.unbind();
    }
}
