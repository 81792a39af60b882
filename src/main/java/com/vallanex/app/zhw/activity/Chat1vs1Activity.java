/*
 * One-to-one chat screen: a PRIVATE conversation on its own layout, with its title and portrait
 * read from the intent. Loading, sending and recording all come from BaseChatActivity.
 */
package com.vallanex.app.zhw.activity;

import android.os.Bundle;

import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.event.MessagePositionEvent;

import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Chat1vs1Activity extends BaseChatActivity {
    /**
     * Same filter as the base class, with the type fixed to PRIVATE, which is what
     * getConversationType returns here. Incoming private messages for this target are appended and
     * scrolled to.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessagePositionEvent event) {
        if (event.message.getConversationType() == Conversation.ConversationType.PRIVATE && event.message.getTargetId().equals(this.targetId)) {
            this.messages.add(event.message);
            int index = this.messages.size() - 1;
            this.adapter.notifyItemInserted(index);
            this.list.smoothScrollToPosition(index);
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
     * The other user's portrait and name come with the intent that opens the chat; an empty
     * portrait stands in when none is given, and the target id when no name is.
     */
    @Override
    protected String getPortraitUrl() {
        String portraitUrl = getIntent().getStringExtra("portraitUrl");
        return portraitUrl == null ? "" : portraitUrl;
    }

    @Override
    protected String getConversationTitle() {
        String title = getIntent().getStringExtra("title");
        // A chat opened with only a targetId extra shows that id as its title.
        return title == null ? this.targetId : title;
    }
}
