/*
 * Guild group chat screen: a GROUP conversation with the guild's portrait and name, plus a notice
 * panel toggled from the action bar. The left button and the back key first close an open notice
 * panel, and only finish the screen when the panel is hidden. The extra button toggles the panel
 * and fills it with the current guild notice. onCreate also makes this activity the toolbar's
 * record listener and fetches the guild group if GlobalState has none. On destroy, the newest
 * message is posted as a sticky event so a later subscriber can read it.
 */
package com.vallanex.app.zhw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.base.android.util.ToastUtil;
import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.api.ApiCallback;
import com.vallanex.app.zhw.api.ApiClient;
import com.vallanex.app.zhw.api.response.GuildGroupResponse;
import com.vallanex.app.zhw.app.GlobalState;
import com.vallanex.app.zhw.event.MessageEvent;
import com.vallanex.app.zhw.event.ReloginEvent;
import com.vallanex.app.zhw.view.ActionBar;

import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;

public class ChatGuildActivity extends BaseChatActivity {
    @BindView(R.id.note_layout)
    RelativeLayout noteLayout;
    @BindView(R.id.tv_kaihei)
    TextView tvKaihei;
    @BindView(R.id.tv_guild_note)
    TextView tvNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.actionBar.setActionbarListener(new ActionBar.SimpleActionBarListener() {
            @Override
            public void onButtonClick(int id) {
                if (id == R.id.left_button) {
                    // 0 is View.VISIBLE, so an open notice panel is hidden instead of the screen
                    // closing.
                    if (ChatGuildActivity.this.noteLayout.getVisibility() == 0) {
                        ChatGuildActivity.this.noteLayout.setVisibility(View.GONE);
                    } else {
                        ChatGuildActivity.this.finish();
                    }
                } else if (id == R.id.right_button) {
                    // Settings open only once the guild group is known.
                    if (GlobalState.guildGroup != null) {
                        Intent intent = new Intent(ChatGuildActivity.this, GuildSettingActivity.class);
                        ChatGuildActivity.this.startActivity(intent);
                    }
                } else if (id == R.id.extra_button) {
                    if (ChatGuildActivity.this.noteLayout.getVisibility() == 0) {
                        ChatGuildActivity.this.noteLayout.setVisibility(View.GONE);
                        return;
                    }
                    ChatGuildActivity.this.noteLayout.setVisibility(View.VISIBLE);
                    // The panel opens even without guild data, and then keeps whatever text it had
                    // before.
                    if (GlobalState.guildGroup != null) {
                        ChatGuildActivity.this.tvNote.setText(GlobalState.guildGroup.getNotice());
                    }
                }
            }
        });
        // Routes the toolbar's recording states to the BaseChatActivity recording callbacks.
        this.chatbar.setOnRecordStateChangeListener(this);
        // The guild group is global state; if it is missing it is fetched with the auth token, and without
        // one a re-login is requested instead.
        if (GlobalState.guildGroup == null) {
            if (!TextUtils.isEmpty(GlobalState.authToken)) {
                ApiClient.getInstance().getGuildGroup(GlobalState.authToken, new ApiCallback<GuildGroupResponse>(this, false) {
                    @Override
                    public void onSuccess(GuildGroupResponse resp) {
                        // Only stored in GlobalState; later reads, such as the settings button and
                        // the notice panel, see it.
                        GlobalState.guildGroup = resp.data;
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.show("无法获取公会信息");
                        // A failed fetch closes the chat.
                        ChatGuildActivity.this.finish();
                    }
                });
            } else {
                // Posted on the default bus, and this screen stays open meanwhile.
                EventBus.getDefault().post(new ReloginEvent());
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_guild;
    }

    @Override
    protected Conversation.ConversationType getConversationType() {
        return Conversation.ConversationType.GROUP;
    }

    @Override
    protected String getPortraitUrl() {
        return GlobalState.guildGroup == null ? "" : GlobalState.guildGroup.getPortrait();
    }

    @Override
    protected String getConversationTitle() {
        return GlobalState.guildInfo == null ? "" : GlobalState.guildInfo.getName();
    }

    @Override
    public void onDestroy() {
        // The sticky post comes before super.onDestroy, which passes the list to ListUtil.release,
        // so the last message is read while the list still holds it.
        if (this.messages.size() > 0) {
            EventBus.getDefault().postSticky(new MessageEvent(this.messages.get(this.messages.size() - 1)));
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Same rule as the left button: back first closes the notice panel.
        if (this.noteLayout.getVisibility() == 0) {
            this.noteLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
