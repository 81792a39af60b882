/*
 * Shows a chat's messages in a RecyclerView as four row kinds: received or sent, text or voice.
 * getItemViewType picks a kind from the content type and the sender, inflateViewHolder builds the
 * matching holder, and bindHolder lets the holder fill itself through bindMessage before deciding
 * whether its time label shows. Sent rows also show a progress bar or a retry icon according to
 * the send status, and tapping retry posts an event on the default EventBus.
 */
package com.vallanex.app.zhw.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.common.util.LogUtil;
import com.base.common.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.app.GlobalState;
import com.vallanex.app.zhw.event.MessageViewHolderEvent;
import com.vallanex.app.zhw.utils.ImageUrlUtils;
import com.vallanex.app.zhw.utils.MediaPlayerHelper;
import com.vallanex.app.zhw.utils.TimeFormatter;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RCMessageListAdapter extends RecyclerView.Adapter<RCMessageListAdapter.BaseViewHolder> {

    /**
     * The caller's list is held by reference, not copied; positions and counts are read straight
     * from it on every call.
     */
    private List<Message> messages;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public RCMessageListAdapter(Context context, List<Message> messages) {
        super();
        this.messages = messages;
    }

    /**
     * The case numbers must match what getItemViewType returns: 1 received text, 2 sent text, 3
     * received voice, 4 sent voice. Any other value throws, so a new row kind needs a case here
     * and a value there.
     */
    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case 1: {
                holder = new TxtMsgLeftHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_txt_msg_receive, parent, false));
                break;
            }
            case 2: {
                holder = new TxtMsgRightHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_txt_msg_send, parent, false));
                break;
            }
            case 3: {
                holder = new VoiceMsgLeftHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_msg_receive, parent, false));
                break;
            }
            case 4: {
                holder = new VoiceMsgRightHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_msg_send, parent, false));
                break;
            }
            default:
                throw new RuntimeException("no such type");
        }
        return holder;
    }

    /**
     * A row shows its time only when it is first or at least 300,000 ms after the previous
     * message. For example, with the previous message at 1,000,000 and this one at 1,299,999, the
     * gap is 299,999 and the label is hidden; at 1,300,000 it shows. Both branches set the
     * visibility because a recycled holder keeps the state its last message left.
     */
    public void bindHolder(final BaseViewHolder holder, int position) {
        Message message = messages.get(position);
        holder.bindMessage(message);
        //必须要有时间显示且不能和上一条信息隔的太远
        if (position == 0) {
            holder.tvTime.setVisibility(View.VISIBLE);
        } else {
            Message pre = messages.get(position - 1);
            if (message.getSentTime() - pre.getSentTime() >= 300_000) { //5分钟间隔
                holder.tvTime.setVisibility(View.VISIBLE);
            } else {
                holder.tvTime.setVisibility(View.GONE);
            }
        }
        holder.tvTime.setText(TimeFormatter.format(message.getSentTime(), false));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * FAILED hides the progress bar and shows retry, SENT hides both, and every other status shows
     * the progress bar. The retry click posts a MessageViewHolderEvent carrying this holder and
     * message, so its subscriber knows which row and message to act on. The listener is installed
     * only on failure, and retry is GONE in the other branches, so it can be tapped only while the
     * failure state shows.
     */
    private static void showSendStatus(final BaseViewHolder holder, final Message message, ProgressBar progressBar, ImageView retryView) {
        if (message.getSentStatus() == Message.SentStatus.FAILED) {
            progressBar.setVisibility(View.GONE);
            retryView.setVisibility(View.VISIBLE);
            retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new MessageViewHolderEvent(holder, message));
                }
            });
        } else if (message.getSentStatus() == Message.SentStatus.SENT) {
            progressBar.setVisibility(View.GONE);
            retryView.setVisibility(View.GONE);
        } else { //其他状态均显示为复在发送中
            progressBar.setVisibility(View.VISIBLE);
            retryView.setVisibility(View.GONE);
        }
    }

    /**
     * The sender id is compared against GlobalState.imUserId to decide between left and right. A
     * null sender id throws here. Any content that is not voice is treated as text.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        Message message = messages.get(position);
        // The content check comes first, so voice messages never get the text types 1 and 2.
        if (message.getContent() instanceof VoiceMessage) {
            if (!message.getSenderUserId().equals(GlobalState.imUserId)) {
                type = 3;
            } else {
                type = 4;
            }
        } else {
            if (!message.getSenderUserId().equals(GlobalState.imUserId)) {
                type = 1;
            } else {
                type = 2;
            }
        }
        LogUtil.log(message.getSenderUserId() + " type " + type);
        return type;
    }

    /**
     * Implemented by both sent-row holders; showSending puts their status views into the
     * in-progress state without waiting for a rebind.
     */
    public interface SendProgressListener {
        void showSending();
    }

    public static class VoiceMsgRightHolder extends VoiceMsgLeftHolder implements SendProgressListener {
        @BindView(R.id.iv_retry)
        public ImageView ivRetry;
        @BindView(R.id.progress)
        public ProgressBar progressBar;

        public VoiceMsgRightHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Runs after the superclass constructor has stored the left-side drawables, so these
            // assignments replace them. The click callback reads the fields at play time, so it
            // uses the right-side ones.
            animationResId = R.drawable.play_anim_right;
            voiceIconResId = R.drawable.voice_right3;
        }

        @Override
        public void bindMessage(Message message) {
            super.bindMessage(message);
            // Replaces the avatar that the base class set from the message's user info with the
            // current user's own profile avatar.
            head.setImageURI(ImageUrlUtils.thumbnailUrl(GlobalState.userProfile.avatar));
            showSendStatus(this, message, progressBar, ivRetry);
        }

        @Override
        public void showSending() {
            progressBar.setVisibility(View.VISIBLE);
            ivRetry.setVisibility(View.GONE);
        }
    }

    public static class VoiceMsgLeftHolder extends BaseViewHolder {
        @BindView(R.id.tv_duration)
        public TextView tvDuration;
        @BindView(R.id.iv_voice)
        public ImageView voice;
        @BindView(R.id.tv_name)
        public TextView tvName;

        /**
         * Drawable ids used by the playback callback: animationResId while the audio plays and
         * voiceIconResId once it completes. Subclasses overwrite them in their constructor.
         */
        int animationResId;
        int voiceIconResId;

        public VoiceMsgLeftHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            animationResId = R.drawable.play_anim_left;
            voiceIconResId = R.drawable.voice_left3;
        }

        @Override
        public void bindMessage(Message message) {
            super.bindMessage(message);
            // The cast relies on getItemViewType giving VoiceMessage content only types 3 and 4.
            final VoiceMessage voiceMessage = (VoiceMessage) message.getContent();
            // The duration gets a double-prime suffix, so 12 shows as 12″.
            tvDuration.setText(voiceMessage.getDuration() + "″");
            voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // MediaPlayerHelper reports back through this callback, which switches the
                    // icon's background between the animation and the still image.
                    MediaPlayerHelper.play(voiceMessage.getUri().toString(), new MediaPlayerHelper.PlayerCallback() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            voice.setBackgroundResource(voiceIconResId);
                        }

                        @Override
                        public void onPrepared() {
                            // The background resource must be an animation drawable, because the
                            // next line casts it to AnimationDrawable in order to start it.
                            voice.setBackgroundResource(animationResId);
                            ((AnimationDrawable) voice.getBackground()).start();
                        }

                        @Override
                        public void onError() {
                            ToastUtil.show("无法播放该语音");
                        }
                    });
                }
            });
            // tvName is null-checked because its lookup is optional; a message without user info
            // leaves the name text unchanged.
            if (voiceMessage.getUserInfo() != null && tvName != null) {
                tvName.setText(voiceMessage.getUserInfo().getName());
            }
        }
    }

    /**
     * Sent text row: shows the text as a received row does, then replaces the avatar with the
     * current user's and adds the send-status views.
     */
    public static class TxtMsgRightHolder extends TxtMsgLeftHolder implements SendProgressListener {
        @BindView(R.id.iv_retry)
        public ImageView ivRetry;
        @BindView(R.id.progress)
        public ProgressBar progressBar;

        public TxtMsgRightHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bindMessage(Message message) {
            super.bindMessage(message);
            head.setImageURI(ImageUrlUtils.thumbnailUrl(GlobalState.userProfile.avatar));
            TextMessage txtMessage = (TextMessage) message.getContent();
            showSendStatus(this, message, progressBar, ivRetry);
        }

        @Override
        public void showSending() {
            progressBar.setVisibility(View.VISIBLE);
            ivRetry.setVisibility(View.GONE);
        }
    }

    /**
     * Received text row; the cast to TextMessage relies on getItemViewType giving non-voice
     * content types 1 and 2.
     */
    public static class TxtMsgLeftHolder extends BaseViewHolder {
        @BindView(R.id.tv_content)
        public TextView tvContent;
        @BindView(R.id.tv_name)
        public TextView tvName;

        public TxtMsgLeftHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bindMessage(Message message) {
            super.bindMessage(message);
            TextMessage textMessage = (TextMessage) message.getContent();
            tvContent.setText(textMessage.getContent());
            if (textMessage.getUserInfo() != null && tvName != null) {
                tvName.setText(textMessage.getUserInfo().getName());
            }
        }
    }

    /**
     * Avatar and time label common to every row. The fields are package-private so that the
     * binding classes in the same package can assign them.
     */
    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_head)
        SimpleDraweeView head;
        @BindView(R.id.tv_time)
        TextView tvTime;

        public BaseViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Sets the avatar from the portrait of the user info attached to the content, as a
         * thumbnail URL; without user info the avatar keeps what it already shows. Subclasses call
         * this first and then fill their own views.
         */
        public void bindMessage(Message message) {
            UserInfo userInfo = message.getContent().getUserInfo();
            if (userInfo != null) {
                head.setImageURI(ImageUrlUtils.thumbnailUrl(userInfo.getPortraitUri().toString()));
            }
            tvTime.setText(TimeFormatter.format(message.getSentTime(), false));
        }
    }
}
