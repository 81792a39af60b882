/*
 * Binds Chat1vsNActivity's extra view after the base binding has filled the shared ones. On unbind
 * it clears that view before letting the base clear the rest. ButterKnife picks this class for
 * Chat1vsNActivity instances.
 */
package com.vallanex.app.zhw.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.vallanex.app.zhw.R;

public class Chat1vsNActivity_ViewBinding extends BaseChatActivity_ViewBinding {
    private Chat1vsNActivity target;

    public Chat1vsNActivity_ViewBinding(Chat1vsNActivity chat1vsNActivity, View view) {
        super(chat1vsNActivity, view);
        this.target = chat1vsNActivity;
        chat1vsNActivity.tvKaihei = Utils.findRequiredViewAsType(view, R.id.tv_kaihei, "field 'tvKaihei'", TextView.class);
    }

    @Override
    public void unbind() {
        Chat1vsNActivity chat1vsNActivity = this.target;
        if (chat1vsNActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        chat1vsNActivity.tvKaihei = null;
        super.unbind();
    }
}
