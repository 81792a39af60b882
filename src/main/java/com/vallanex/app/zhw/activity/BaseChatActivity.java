/*
 * Base of the chat screens: it binds the shared views, loads the conversation's messages from
 * RongIMClient, sends text and voice messages, and keeps the RecyclerView adapter in step with one
 * shared message list. Subclasses choose the layout, conversation type, title and portrait.
 * onCreate reads the target id from the intent, builds the sender's UserInfo from GlobalState, and
 * sets up the views before loading, so the adapter exists when results arrive. Messages are kept
 * oldest first: loads prepend, sends and incoming events append, and send results replace the
 * entry with the same message id. Recording callbacks drive a VoicePlayer's state, and a touch
 * outside the focused EditText hides the keyboard.
 */
package com.vallanex.app.zhw.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.android.util.ListUtil;
import com.base.android.util.LogUtil;
import com.base.android.util.ToastUtil;
import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.adapter.RCMessageListAdapter;
import com.vallanex.app.zhw.app.EventBusActivity;
import com.vallanex.app.zhw.app.GlobalState;
import com.vallanex.app.zhw.event.MessagePositionEvent;
import com.vallanex.app.zhw.event.MessageViewHolderEvent;
import com.vallanex.app.zhw.view.ActionBar;
import com.vallanex.app.zhw.view.ChatToolbar;
import com.vallanex.app.zhw.voice.AudioRecorderButton;
import com.vallanex.app.zhw.voice.VoicePlayer;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseChatActivity extends EventBusActivity implements AudioRecorderButton.RecordListener {
    @BindView(R.id.action_bar)
    ActionBar actionBar;
    @BindView(R.id.chatbar)
    ChatToolbar chatbar;
    /**
     * Guards updateConversationInfo so the title and portrait are pushed once per activity
     * instance.
     */
    private boolean conversationInfoUpdated = false;
    /**
     * Adapter over messages. It is created in setupViews, so every path that notifies it needs
     * setupViews to have run.
     */
    protected RCMessageListAdapter adapter;
    /**
     * Created in onCreate; used to stop the voice player one second after a too-short recording.
     */
    protected Handler handler;
    @BindView(R.id.list)
    RecyclerView list;
    /**
     * Index 0 holds the oldest message and the end the newest; the loaders, the send callback and
     * replaceMessage lock on this list while changing it.
     */
    protected ArrayList<Message> messages = new ArrayList();
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Conversation partner or group id, taken from the intent extra "targetId"; every load, send
     * and incoming-message match uses it.
     */
    protected String targetId;
    /**
     * The signed-in user's id, nickname and avatar, attached to each outgoing message; a blank
     * avatar gives a null portrait Uri.
     */
    protected UserInfo userInfo;
    /**
     * Set when a recording starts and null before that, which is why each recording callback
     * checks it.
     */
    private VoicePlayer voicePlayer;

    /**
     * Used for every load, send and incoming-message match, so it must return the same value for
     * the life of the activity.
     */
    protected abstract Conversation.ConversationType getConversationType();

    /**
     * Layout passed to setContentView; it must contain the four views that
     * BaseChatActivity_ViewBinding requires.
     */
    public abstract int getLayoutId();

    /**
     * updateConversationInfo sends this and the title once to the client as the conversation's
     * portrait and title.
     */
    protected abstract String getPortraitUrl();

    protected abstract String getConversationTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        this.handler = new Handler();
        this.targetId = getIntent().getStringExtra("targetId");
        this.userInfo = new UserInfo(GlobalState.userProfile.uid, GlobalState.userProfile.nickname, TextUtils.isEmpty(GlobalState.userProfile.avatar) ? null : Uri.parse(GlobalState.userProfile.avatar));
        // setupViews must come before loadLatestMessages, because the load callbacks notify the
        // adapter it creates.
        setupViews();
        loadLatestMessages();
        updateConversationInfo();
    }

    private void loadLatestMessages() {
        // Asks for the 10 newest messages. They arrive newest first, so they are reversed, put in
        // front of anything already listed, and the list jumps to the last row.
        RongIMClient.getInstance().getLatestMessages(getConversationType(), this.targetId, 10, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                onMessagesLoaded((List) obj);
            }

            public void onMessagesLoaded(List<Message> messages) {
                if (messages != null && messages.size() > 0) {
                    Collections.reverse(messages);
                    synchronized (BaseChatActivity.this.messages) {
                        BaseChatActivity.this.messages.addAll(0, messages);
                        BaseChatActivity.this.adapter.notifyItemRangeInserted(0, messages.size());
                        BaseChatActivity.this.list.scrollToPosition(BaseChatActivity.this.adapter.getItemCount() - 1);
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    private void loadHistoryMessages(final int lastMessageId) {
        // Fetches up to 10 messages older than lastMessageId; onRefresh passes -1 when the list is
        // empty.
        RongIMClient.getInstance().getHistoryMessages(getConversationType(), this.targetId, lastMessageId, 10, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                onMessagesLoaded((List) obj);
            }

            public void onMessagesLoaded(List<Message> messages) {
                if (messages != null && messages.size() > 0) {
                    Collections.reverse(messages);
                    synchronized (BaseChatActivity.this.messages) {
                        BaseChatActivity.this.messages.addAll(0, messages);
                        BaseChatActivity.this.adapter.notifyItemRangeInserted(0, messages.size());
                        // After older messages load, the view stays at the top where the user
                        // pulled. For the -1 case, the view goes to the newest row, as on the
                        // first load.
                        if (lastMessageId != -1) {
                            BaseChatActivity.this.list.scrollToPosition(0);
                        } else {
                            BaseChatActivity.this.list.scrollToPosition(BaseChatActivity.this.adapter.getItemCount() - 1);
                        }
                    }
                }
                // The refresh spinner stops on every outcome, including a null or empty result.
                BaseChatActivity.this.refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                ToastUtil.show(e.getMessage());
                BaseChatActivity.this.refreshLayout.setRefreshing(false);
            }
        });
    }

    private void updateConversationInfo() {
        // Runs once per instance. The flag is set right after the request is made, without waiting
        // for its result, so a failure is not retried.
        if (!this.conversationInfoUpdated) {
            RongIMClient.getInstance().updateConversationInfo(getConversationType(), this.targetId, getConversationTitle(), getPortraitUrl(), new RongIMClient.ResultCallback() {
                @Override
                public void onSuccess(Object obj) {
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                }
            });
            this.conversationInfoUpdated = true;
        }
    }

    private void setupViews() {
        this.chatbar.setChatToolbarListener(new ChatToolbar.ChatToolbarListener() {
            @Override
            public void onMessageSend(String content) {
                BaseChatActivity.this.sendMessage(BaseChatActivity.this.targetId, BaseChatActivity.this.buildTextMessage(content));
            }
        });
        // Voice input starts disabled, and sending is enabled only when GlobalState says the user
        // is logged in.
        this.chatbar.setVioceEnable(false);
        this.chatbar.setSendEnable(GlobalState.loggedIn);
        this.adapter = new RCMessageListAdapter(this, this.messages);
        this.list.setAdapter(this.adapter);
        // Pull-to-refresh pages backward from the oldest shown message. For example, if
        // messages.get(0) has id 120, the next page is up to 10 messages before 120.
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (BaseChatActivity.this.messages.size() > 0) {
                    BaseChatActivity.this.loadHistoryMessages(BaseChatActivity.this.messages.get(0).getMessageId());
                } else {
                    BaseChatActivity.this.loadHistoryMessages(-1);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ListUtil.release(this.messages);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageViewHolderEvent event) {
        sendMessage(this.targetId, event.message.getContent());
        if (event.viewHolder instanceof RCMessageListAdapter.SendProgressListener) {
            ((RCMessageListAdapter.SendProgressListener) event.viewHolder).showSending();
        }
    }

    private MessageContent buildTextMessage(String content) {
        TextMessage textMessage = TextMessage.obtain(content);
        textMessage.setUserInfo(this.userInfo);
        return textMessage;
    }

    private MessageContent buildVoiceMessage(String file, int duration) {
        VoiceMessage voiceMessage = VoiceMessage.obtain(Uri.fromFile(new File(file)), duration);
        voiceMessage.setUserInfo(this.userInfo);
        return voiceMessage;
    }

    private void sendMessage(String targetId, MessageContent messageContent) {
        Message message = Message.obtain(targetId, getConversationType(), messageContent);
        // The client calls onAttached once the message has an id, then onSuccess or onError with
        // the updated message; replaceMessage swaps that message in by its id.
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                synchronized (BaseChatActivity.this.messages) {
                    // Appended at once, before the send result arrives, so the outgoing message
                    // shows right away.
                    BaseChatActivity.this.messages.add(message);
                    BaseChatActivity.this.adapter.notifyItemChanged(BaseChatActivity.this.adapter.getItemCount());
                    BaseChatActivity.this.list.scrollToPosition(BaseChatActivity.this.adapter.getItemCount() - 1);
                }
                LogUtil.log("sendMessage onAttached");
            }

            @Override
            public void onSuccess(Message message) {
                BaseChatActivity.this.replaceMessage(message);
                LogUtil.log("sendMessage onSuccess");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode e) {
                BaseChatActivity.this.replaceMessage(message);
                LogUtil.log("sendMessage onError");
            }
        });
    }

    /**
     * Searches from the newest end. The first entry with the same message id is replaced and its
     * row redrawn; an id not in the list changes nothing.
     */
    private void replaceMessage(Message message) {
        synchronized (this.messages) {
            int i = this.messages.size() - 1;
            while (i >= 0) {
                if (message.getMessageId() != this.messages.get(i).getMessageId()) {
                    i--;
                } else {
                    this.messages.remove(i);
                    this.messages.add(i, message);
                    this.adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessagePositionEvent event) {
        // Only messages matching this activity's conversation type and target id are appended and
        // scrolled to; all others are ignored.
        if (event.message.getConversationType() == getConversationType() && event.message.getTargetId().equals(this.targetId)) {
            this.messages.add(event.message);
            int index = this.messages.size() - 1;
            this.adapter.notifyItemInserted(index);
            this.list.smoothScrollToPosition(index);
        }
    }

    @Override
    public void onRecordStart() {
        // A new player is created for each recording, and any earlier one is no longer referenced
        // here.
        this.voicePlayer = VoicePlayer.create(this);
    }

    @Override
    public void onRecordFinished(float time, String file) {
        if (this.voicePlayer != null && this.voicePlayer.isPlaying()) {
            this.voicePlayer.stop();
        }
        // The length is rounded to the nearest integer before sending; for example, 2.6 becomes 3.
        sendMessage(this.targetId, buildVoiceMessage(file, Math.round(time)));
    }

    @Override
    public void onRecordStop() {
        if (this.voicePlayer != null && this.voicePlayer.isPlaying()) {
            this.voicePlayer.stop();
        }
    }

    @Override
    public void onRecordGoingCancel() {
        LogUtil.log("onRecordGoingCancel");
        if (this.voicePlayer != null && this.voicePlayer.isPlaying()) {
            this.voicePlayer.setState(VoicePlayer.VoiceState.CANCEL);
        }
    }

    @Override
    public void onVoiceLevelChanged(int level) {
        LogUtil.log("change voice level\uff1a" + level);
        if (this.voicePlayer != null && this.voicePlayer.isPlaying()) {
            this.voicePlayer.setVoiceLevel(level);
        }
    }

    @Override
    public void onRecordResume() {
        LogUtil.log("onRecordResume");
        if (this.voicePlayer != null && this.voicePlayer.isPlaying()) {
            this.voicePlayer.setState(VoicePlayer.VoiceState.RECORDING);
        }
    }

    @Override
    public void onRecordShort() {
        if (this.voicePlayer != null && this.voicePlayer.isPlaying()) {
            this.voicePlayer.setState(VoicePlayer.VoiceState.SHORT);
            // The short-recording state stays shown for 1000 ms, and then the player is stopped.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseChatActivity.this.voicePlayer.stop();
                }
            }, 1000);
        }
    }

    /**
     * Returns false when no view has focus or the focused view is not an EditText. Only y is
     * tested: for an EditText with top 500 and height 100, y 450, 500 or 600 counts as outside and
     * y 550 as inside, whatever x is.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        boolean outside = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = new int[]{0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            outside = !(event.getY() > top) || !(event.getY() < bottom);
        }
        return outside;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard is hidden once per gesture, on ACTION_DOWN, and the event is
        // still dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, ev)) {
                hideSoftInput(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void hideSoftInput(IBinder token) {
        // Nothing happens without a window token.
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
            if (imm != null) {
                imm.hideSoftInputFromWindow(token, 0);
            }
        }
    }
}
