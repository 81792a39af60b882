/*
 * Binds chat conversations to list rows and routes taps to the right chat screen. The list passed
 * in is read directly at each bind, so changes show after the owner notifies the adapter.
 * setContext must provide the context the chat screens start from before any row is tapped. Group
 * conversations open ChatGuildActivity, every other type Chat1vs1Activity.
 */
package com.vallanex.app.zhw.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.activity.Chat1vs1Activity;
import com.vallanex.app.zhw.activity.ChatGuildActivity;
import com.vallanex.app.zhw.bean.MessageContentParser;
import com.vallanex.app.zhw.utils.ImageUrlUtils;
import com.vallanex.app.zhw.utils.TimeFormatter;
import com.vallanex.app.zhw.view.BadgeView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.util.List;

/**
 * Rows of the conversation list: portrait, title, the latest message's summary and time, and the
 * unread count. A tap opens the conversation's chat screen.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListAdapter.ConversationHolder> {

    /**
     * Held as given, not copied; getItemCount and onBindViewHolder read it each time.
     */
    private List<Conversation> conversations;
    private Context context;

    public ConversationListAdapter(List<Conversation> conversations) {
        this.conversations = conversations;
    }

    /** The context the chat screens are started from. */
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public ConversationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConversationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false));
    }

    @Override
    public void onBindViewHolder(ConversationHolder holder, int position) {
        final Conversation conversation = conversations.get(position);
        // The portrait is loaded through ImageUrlUtils.thumbnailUrl rather than as the full url.
        holder.head.setImageURI(ImageUrlUtils.thumbnailUrl(conversation.getPortraitUrl()));
        holder.tvTitle.setText(conversation.getConversationTitle());
        MessageContent latest = conversation.getLatestMessage();
        // The summary names the sender, so it needs the message's user info.
        holder.tvMessage.setText(latest != null && latest.getUserInfo() != null ? MessageContentParser.getSummary(latest) : "");
        // A sent time of 0 or less leaves the time blank instead of formatting it.
        holder.tvTime.setText(conversation.getSentTime() > 0 ? TimeFormatter.format(conversation.getSentTime(), true) : "");
        // Example: 3 unread sets the badge to 3 and shows it; 0 hides it, so read conversations
        // show no badge.
        holder.badge.setCount(conversation.getUnreadMessageCount());
        holder.badge.setVisibility(conversation.getUnreadMessageCount() > 0 ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind, so a recycled row opens the conversation it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat(conversation);
            }
        });
    }

    private void openChat(Conversation conversation) {
        Intent intent;
        // Only GROUP counts as a group; a one-to-one chat also receives the title and portrait,
        // which the group screen does not get, and every chat receives targetId.
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            intent = new Intent(context, ChatGuildActivity.class);
        } else {
            intent = new Intent(context, Chat1vs1Activity.class);
            intent.putExtra("title", conversation.getConversationTitle());
            intent.putExtra("portraitUrl", conversation.getPortraitUrl());
        }
        intent.putExtra("targetId", conversation.getTargetId());
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    /**
     * Looks up the row's views once per holder so binding does not search the layout again.
     */
    static class ConversationHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView head;
        TextView tvTitle;
        TextView tvMessage;
        TextView tvTime;
        BadgeView badge;

        ConversationHolder(View view) {
            super(view);
            head = (SimpleDraweeView) view.findViewById(R.id.iv_head);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvMessage = (TextView) view.findViewById(R.id.tv_message);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            badge = (BadgeView) view.findViewById(R.id.badge);
        }
    }
}
