package com.vallanex.app.zhw.activity;

import android.os.Bundle;

import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.event.MessagePositionEvent;

import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One-to-one chat, fixed to the PRIVATE conversation type.
 */
public class Chat1vs1Activity extends BaseChatActivity {
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessagePositionEvent event) {
        // Matches PRIVATE directly instead of calling getConversationType(); the effect is the
        // same, because that method returns PRIVATE.
        if (event.message.getConversationType() == Conversation.ConversationType.PRIVATE && event.message.getTargetId().equals(this.targetId)) {
            this.messages.add(event.message);
            int index = this.messages.size() - 1;
            this.adapter.d(index);
            this.list.a(index);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_1vs1;
    }

    @Override
    protected Conversation.ConversationType getConversationType() {
        return Conversation.ConversationType.PRIVATE;
    }

    /**
     * The base onCreate calls this through updateConversationInfo2, so launching this screen as
     * written throws.
     */
    @Override
    protected String getPortraitUrl() {
        throw new RuntimeException("TODO");
    }

    @Override
    protected String getConversationTitle() {
        throw new RuntimeException("TODO");
    }
}
