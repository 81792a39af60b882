/*
 * Extends the received-text binding with the retry icon and progress bar of sent text rows. The
 * constructor chain fills the base fields, then the text fields, then these; unbind runs the other
 * way, clearing these first. Each level keeps its own target reference and checks and clears it,
 * so a repeated unbind throws at this most derived level.
 */
package com.vallanex.app.zhw.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.vallanex.app.zhw.R;

public class RCMessageListAdapter$TxtMsgRightHolder_ViewBinding extends RCMessageListAdapter$TxtMsgLeftHolder_ViewBinding {
    private RCMessageListAdapter.TxtMsgRightHolder target;

    public RCMessageListAdapter$TxtMsgRightHolder_ViewBinding(RCMessageListAdapter.TxtMsgRightHolder target, View source) {
        super(target, source);

        this.target = target;

        target.ivRetry = Utils.findRequiredViewAsType(source, R.id.iv_retry, "field 'ivRetry'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        RCMessageListAdapter.TxtMsgRightHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivRetry = null;
        target.progressBar = null;

        super.unbind();
    }
}
