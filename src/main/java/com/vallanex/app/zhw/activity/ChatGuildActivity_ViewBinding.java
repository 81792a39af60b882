/*
 * Extends the shared binding with ChatGuildActivity's three views. The constructor lets the base
 * bind the shared views first, then finds these. unbind clears its own fields and then calls the
 * base unbind, which throws if it runs twice.
 */
package com.vallanex.app.zhw.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.vallanex.app.zhw.R;

public class ChatGuildActivity_ViewBinding extends BaseChatActivity_ViewBinding {
    /**
     * Its own reference to the activity, separate from the base one, so each level detects a
     * repeated unbind by itself.
     */
    private ChatGuildActivity target;

    public ChatGuildActivity_ViewBinding(ChatGuildActivity chatGuildActivity, View view) {
        super(chatGuildActivity, view);
        this.target = chatGuildActivity;
        chatGuildActivity.tvKaihei = Utils.findRequiredViewAsType(view, R.id.tv_kaihei, "field 'tvKaihei'", TextView.class);
        chatGuildActivity.noteLayout = Utils.findRequiredViewAsType(view, R.id.note_layout, "field 'noteLayout'", RelativeLayout.class);
        chatGuildActivity.tvNote = Utils.findRequiredViewAsType(view, R.id.tv_guild_note, "field 'tvNote'", TextView.class);
    }

    @Override
    public void unbind() {
        ChatGuildActivity chatGuildActivity = this.target;
        if (chatGuildActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        chatGuildActivity.tvKaihei = null;
        chatGuildActivity.noteLayout = null;
        chatGuildActivity.tvNote = null;
        super.unbind();
    }
}
