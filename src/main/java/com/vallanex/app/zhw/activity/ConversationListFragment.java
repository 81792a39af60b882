/*
 * Shows the user's guild: its ranking, its avatar, the group's latest message and the group
 * conversation, plus a banner for IM connection problems. refreshConversation chains two API
 * calls, guild info and then guild group, and then fetches the latest message and the group
 * conversation through RongIMClient. The results are stored in GlobalState.guildInfo and
 * guildGroup, which later handlers and click actions read. Sticky EventBus subscribers on the main
 * thread update the message text, the conversation row and the banner. Some async callbacks test a
 * bound view for null, because the unbind in onDestroyView nulls those fields while requests may
 * still be running.
 */
package com.vallanex.app.zhw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.base.android.util.ListUtil;
import com.base.app.util.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.adapter.ConversationListAdapter;
import com.vallanex.app.zhw.api.ApiCallback;
import com.vallanex.app.zhw.api.ApiClient;
import com.vallanex.app.zhw.api.response.GuildGroupResponse;
import com.vallanex.app.zhw.api.response.GuildInfoResponse;
import com.vallanex.app.zhw.app.EventBusFragment;
import com.vallanex.app.zhw.app.GlobalState;
import com.vallanex.app.zhw.bean.GuildInfo;
import com.vallanex.app.zhw.bean.MessageContentParser;
import com.vallanex.app.zhw.event.ConnectionStatusEvent;
import com.vallanex.app.zhw.event.MessageEvent;
import com.vallanex.app.zhw.event.MessagePositionEvent;
import com.vallanex.app.zhw.event.ReconnectEvent;
import com.vallanex.app.zhw.event.ReloginEvent;
import com.vallanex.app.zhw.utils.ImageUrlUtils;
import com.vallanex.app.zhw.view.BadgeText;
import com.vallanex.app.zhw.view.SearchBar;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationListFragment extends EventBusFragment {
    @BindView(R.id.search_bar)
    SearchBar searchBar;
    @BindView(R.id.iv_head)
    SimpleDraweeView ivHead;
    @BindView(R.id.btn_community)
    BadgeText btnCommunity;
    @BindView(R.id.btn_gift_package)
    BadgeText btnGiftPackage;
    @BindView(R.id.tv_lastest_msg)
    TextView tvLastestMsg;
    @BindView(R.id.tv_ranking)
    TextView tvRanking;
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.network_error)
    TextView mNetworkError;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.content)
    View contentLayout;

    /**
     * Set in onCreateView and used in onDestroyView to null the bound views.
     */
    Unbinder unbinder;
    private ConversationListAdapter adapter;
    /**
     * Shared with the adapter by reference; loadGroupConversation clears it before adding, so it
     * holds at most the one guild group conversation.
     */
    private List<Conversation> conversations;

    /**
     * Only GROUP messages update the latest-message text, and showLatestMessage further keeps only
     * the current guild's; every message then goes to updateConversation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MessagePositionEvent event){
        switch (event.message.getConversationType()) {
            case GROUP:
                showLatestMessage(event.message);
                break;
        }
        updateConversation(event.message);
    }

    /**
     * Matches by targetId and updates the first matching row in place with the message's content
     * and id; a message for a conversation not in the list changes nothing.
     */
    public void updateConversation(Message message){
        for (int i = 0 ; i < conversations.size() ; i++){
            if (message.getTargetId().equals(conversations.get(i).getTargetId())){
                conversations.get(i).setLatestMessage(message.getContent());
                conversations.get(i).setLatestMessageId(message.getMessageId());
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(ConnectionStatusEvent event) {
        // Each error status shows the banner with its own text; every other status hides it.
        switch (event.status) {
            case NETWORK_UNAVAILABLE:
                //网络不可用
                mNetworkError.setVisibility(View.VISIBLE);
                mNetworkError.setText(R.string.network_unavailable);
                break;
            case DISCONNECTED:
                //断开连接
                mNetworkError.setVisibility(View.VISIBLE);
                mNetworkError.setText(R.string.disconnected);
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                //被踢
                mNetworkError.setVisibility(View.VISIBLE);
                mNetworkError.setText(R.string.kicked_offline);
                break;
            case TOKEN_INCORRECT:
            case SERVER_INVALID:
                //token错误
                mNetworkError.setVisibility(View.VISIBLE);
                mNetworkError.setText(R.string.connect_rongcloud_faild);
                break;
            default:
                mNetworkError.setVisibility(View.GONE);
                break;
        }
    }

    private void showLatestMessage(Message message){
        // Does nothing until guildInfo is known, and ignores messages whose target is not the
        // current guild.
        if (GlobalState.guildInfo != null && message.getTargetId().equals(GlobalState.guildInfo.getGuildId())) {
            MessageContent content = message.getContent();
            tvLastestMsg.setText(MessageContentParser.getSummary(content));
        }
    }
    /**
     * Fetches the current guild's group conversation and replaces the list with it; a null result
     * or an error leaves the list unchanged, and with no guildInfo nothing is requested.
     */
    public void loadGroupConversation(){
        if (GlobalState.guildInfo != null) {
            RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, GlobalState.guildInfo.getGuildId(), new RongIMClient.ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    onConversationLoaded((Conversation) o);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }

                public void onConversationLoaded(Conversation conversation){
                    if (conversation != null) {
                        conversations.clear();
                        conversations.add(conversation);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ListUtil.release(conversations);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        // Created once per fragment, so the list and adapter persist when the view is destroyed
        // and recreated.
        conversations = new ArrayList<Conversation>();
        adapter = new ConversationListAdapter(conversations);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        searchBar.disable();

        mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(getResources().getColor(R.color.colorDivider))
                .margin(DensityUtils.dp2px(getContext(), 70.0F), 0)
                .sizeResId(R.dimen.divider)
                .build());
        mList.setAdapter(adapter);
        mList.setHasFixedSize(true);

        adapter.setContext(getContext());

        // When not logged in, the banner shows the connection error, and tapping it posts a
        // ReconnectEvent.
        if (!GlobalState.loggedIn) {
            mNetworkError.setText(R.string.connect_rongcloud_faild);
            mNetworkError.setVisibility(View.VISIBLE);
            mNetworkError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ReconnectEvent());
                }
            });
        }
        // 更新帮会会话信息，包括最新一条消息
        refreshConversation();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Every time the page becomes visible, both API calls run again.
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes when the page becomes visible.
        if (isVisibleToUser) {
            refreshConversation();
        }
    }

    /**
     * Loads guild info, then group info, then the latest message and conversation. With no
     * auth token, a re-login is requested.
     */
    private void refreshConversation() {
        // A null or empty token skips the API and asks for a re-login through EventBus.
        if (!TextUtils.isEmpty(GlobalState.authToken)) {
            ApiClient.getInstance().getGuildInfo(GlobalState.authToken, new ApiCallback<GuildInfoResponse>(getContext()) {
                @Override
                public void onSuccess(GuildInfoResponse response) {
                    // guildInfo is set before the group request, and that request's handlers read
                    // it.
                    GlobalState.guildInfo = response.data;
                    // The view was destroyed while the request ran.
                    if (emptyView == null) {
                        return;
                    }
                    // Requested only after guild info succeeds, so guildInfo has been assigned
                    // from the first response before this callback reads it.
                    ApiClient.getInstance().getGuildGroup(GlobalState.authToken, new ApiCallback<GuildGroupResponse>(ConversationListFragment.this.getContext(), false) {
                        @Override
                        public void onSuccess(GuildGroupResponse response) {
                            // The view was destroyed while the request ran.
                            if (emptyView == null) {
                                return;
                            }
                            // Switches from the empty state to the content layout, undoing what
                            // the no-guild branch of onError shows.
                            emptyView.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.VISIBLE);
                            showGuildInfo(GlobalState.guildInfo);

                            // Stored before updateConversationInfo reads its title and portrait,
                            // and before a tap on the latest message checks it.
                            GlobalState.guildGroup = response.data;

                            loadLatestMessage(GlobalState.guildInfo.getGuildId());
                            // Pushes the group's title and portrait into the IM client's
                            // conversation record; the result is ignored.
                            RongIMClient.getInstance().updateConversationInfo(Conversation.ConversationType.GROUP, GlobalState.guildInfo.getGuildId(), GlobalState.guildGroup.getTitle(),GlobalState.guildGroup.getPortrait(), new RongIMClient.ResultCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {

                                }
                            });

                            loadGroupConversation();
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    // Only an error whose text equals this exact message clears the guild state;
                    // any other error leaves the screen and GlobalState as they were.
                    if ("该用户还木有加入公会".equals(msg)) {
                        if (GlobalState.guildInfo != null) {
                            // The group conversation is removed from the IM client before
                            // guildInfo is cleared, since the call needs the guild id; the outcome
                            // is ignored.
                            RongIMClient.getInstance().removeConversation(Conversation.ConversationType.GROUP, GlobalState.guildInfo.getGuildId(), new RongIMClient.ResultCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    onRemoved((Boolean) o);
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {

                                }

                                public void onRemoved(Boolean aBoolean) {
                                }
                            });
                        }
                        GlobalState.guildInfo = null;
                        GlobalState.guildGroup = null;
                        // The list is cleared even if the view is gone, since it outlives the
                        // view; the adapter is notified below only when the views still exist.
                        conversations.clear();
                        // The view was destroyed while the request ran.
                        if (tvRanking == null) {
                            return;
                        }
                        // Resets the header to its empty state: ranking 0, a placeholder avatar
                        // and no message text.
                        tvRanking.setText("0");
                        ivHead.setImageResource(R.drawable.empty_avatar);
                        tvLastestMsg.setText("");
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            EventBus.getDefault().post(new ReloginEvent());
        }
    }

    public void loadLatestMessage(String targetId) {
        // Asks for just the newest message (count 1) in the group; a null or empty result leaves
        // the text unchanged.
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, targetId, 1, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                onMessagesLoaded((List) o);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }

            public void onMessagesLoaded(List<io.rong.imlib.model.Message> messageList) {
                if (messageList != null && messageList.size() > 0) {
                    showLatestMessage(messageList.get(0));
                }
            }
        });
    }

    private void showGuildInfo(GuildInfo info) {
        tvRanking.setText(String.valueOf(info.getRanking()));
        ivHead.setImageURI(ImageUrlUtils.thumbnailUrl(info.getAvatar()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; pending callbacks test emptyView or tvRanking for null to detect
        // this.
        unbinder.unbind();
        RongIMClient.setConnectionStatusListener(null);
    }

    @OnClick({R.id.btn_community, R.id.btn_gift_package, R.id.tv_lastest_msg})
    public void onViewClicked(View view) {
        // The community and gift buttons open a hybrid web page for the current guild with the
        // action bar hidden, and do nothing until guildInfo is loaded.
        switch (view.getId()) {
            case R.id.btn_community:
                if (GlobalState.guildInfo != null) {
                    Intent intent = new Intent(getContext(), H5HybirdActivity.class);
                    intent.putExtra("url", "http://app.example/#/union/unionCommunity?window=1&guild_id=" + GlobalState.guildInfo.getGuildId());
                    intent.putExtra("has_actionbar", false);
                    startActivity(intent);
                }
                break;
            case R.id.btn_gift_package:
                if (GlobalState.guildInfo != null) {
                    Intent intent = new Intent(getContext(), H5HybirdActivity.class);
                    intent.putExtra("url", "http://app.example/#/union/unionGift?window=1&guild_id=" + GlobalState.guildInfo.getGuildId());
                    intent.putExtra("has_actionbar", false);
                    startActivity(intent);
                }
                break;
            case R.id.tv_lastest_msg:
                // Only guildGroup is checked before reading guildInfo; the success path sets both,
                // the no-guild path clears both. Without it, the tap retries loading instead of
                // opening chat.
                if (GlobalState.guildGroup != null) {
                    Intent intent = new Intent(getContext(), ChatGuildActivity.class);
                    intent.putExtra("targetId", GlobalState.guildInfo.getGuildId());
                    startActivity(intent);
                } else {
                    refreshConversation();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MessageEvent event) {
        // Shows the message if it belongs to the current guild, then reloads the whole group
        // conversation instead of patching the row as updateConversation does.
        showLatestMessage(event.message);
        loadGroupConversation();
    }
}
