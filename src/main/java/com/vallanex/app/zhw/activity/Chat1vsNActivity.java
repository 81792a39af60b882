/*
 * Chat screen whose action bar closes it from the left button and opens MemberListActivity from
 * the right. The listener is set after super.onCreate, because actionBar is bound only inside the
 * base onCreate. Loading and sending come from BaseChatActivity.
 */
package com.vallanex.app.zhw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.app.GlobalState;
import com.vallanex.app.zhw.view.ActionBar;

import io.rong.imlib.model.Conversation;

public class Chat1vsNActivity extends BaseChatActivity {
    /**
     * Bound by Chat1vsNActivity_ViewBinding, so the layout must contain this view or binding
     * fails.
     */
    @BindView(R.id.tv_kaihei)
    TextView tvKaihei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.actionBar.setActionbarListener(new ActionBar.SimpleActionBarListener() {
            @Override
            public void onButtonClick(int id) {
                if (id == R.id.left_button) {
                    Chat1vsNActivity.this.finish();
                } else if (id == R.id.right_button) {
                    // The member list is opened with no extras.
                    Intent intent = new Intent(Chat1vsNActivity.this, MemberListActivity.class);
                    Chat1vsNActivity.this.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_1vsn;
    }

    /**
     * A chat of the guild's members (its right button lists them), so it is the guild's GROUP
     * conversation with the guild's portrait and name, as in ChatGuildActivity.
     */
    @Override
    protected Conversation.ConversationType getConversationType() {
        return Conversation.ConversationType.GROUP;
    }

    @Override
    protected String getPortraitUrl() {
        // Falls back to an empty string while GlobalState has no guild group.
        return GlobalState.guildGroup == null ? "" : GlobalState.guildGroup.getPortrait();
    }

    @Override
    protected String getConversationTitle() {
        return GlobalState.guildInfo == null ? "" : GlobalState.guildInfo.getName();
    }
}
