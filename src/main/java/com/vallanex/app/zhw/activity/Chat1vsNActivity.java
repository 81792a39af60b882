package com.vallanex.app.zhw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.view.ActionBar;

import io.rong.imlib.model.Conversation;

/**
 * Group-style chat whose right action button opens the member list.
 */
public class Chat1vsNActivity extends BaseChatActivity {
    @BindView(R.id.tv_kaihei)
    TextView tvKaihei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.actionBar.setActionbarListener(new ActionBar.ActionBarListener2() {
            @Override
            public void onActionClick(int id) {
                if (id == R.id.left_button) {
                    Chat1vsNActivity.this.finish();
                } else if (id == R.id.right_button) {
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
     * The base onCreate needs this for message loading and conversation info, so this screen
     * throws during creation.
     */
    @Override
    protected Conversation.ConversationType getConversationType() {
        throw new RuntimeException("TODO");
    }

    @Override
    protected String getPortraitUrl() {
        throw new RuntimeException("TODO");
    }

    @Override
    protected String getConversationTitle() {
        throw new RuntimeException("TODO");
    }
}
