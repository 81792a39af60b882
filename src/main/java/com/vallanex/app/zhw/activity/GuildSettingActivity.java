/*
 * Shows the current guild's details and a per-user notification switch. onCreate binds the views
 * and opens a PreferenceStore keyed by the logged-in user's uid. populateGuildInfo then fills the
 * views from GlobalState's guildGroup and guildInfo, so those must be set before this screen
 * opens. The "guild_notify" flag is read from and written to that store, and tapping the members
 * row opens MemberListActivity.
 */
package com.vallanex.app.zhw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.app.EventBusActivity;
import com.vallanex.app.zhw.app.GlobalState;
import com.vallanex.app.zhw.utils.ImageUrlUtils;
import com.vallanex.app.zhw.utils.PreferenceStore;
import com.vallanex.app.zhw.view.ActionBar;
import com.vallanex.app.zhw.view.SettingView;

public class GuildSettingActivity extends EventBusActivity {

    @BindView(R.id.action_bar)
    ActionBar actionBar;
    @BindView(R.id.iv_head)
    SimpleDraweeView ivHead;
    @BindView(R.id.iv_guild_name)
    TextView ivGuildName;
    @BindView(R.id.iv_chairman_name)
    TextView ivChairmanName;
    @BindView(R.id.tv_guild_note)
    TextView tvGuildNote;
    @BindView(R.id.rl_members)
    SettingView rlMembers;
    @BindView(R.id.item_close_notify_guild)
    SettingView guildNotifySetting;

    /**
     * Keyed by uid, so each user keeps a separate flag. It is created in onCreate before
     * populateGuildInfo uses it.
     */
    private PreferenceStore prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guild_setting);
        ButterKnife.bind(this);

        prefs = new PreferenceStore(this, GlobalState.userProfile.uid);

        populateGuildInfo();
    }

    private void populateGuildInfo() {
        ivHead.setImageURI(ImageUrlUtils.thumbnailUrl(GlobalState.guildGroup.getPortrait()));
        tvGuildNote.setText(GlobalState.guildGroup.getNotice());
        ivGuildName.setText(GlobalState.guildInfo.getName());
        // Prefixes the chairman's name with a fixed label.
        ivChairmanName.setText("会长:" + GlobalState.guildInfo.getChairmanName());
        // Shows count over limit. For example, 12 members with a limit of 50 reads "12/50".
        rlMembers.setRightText(GlobalState.guildInfo.getMemberCount() + "/" + GlobalState.guildInfo.getMemberLimit());

        actionBar.setActionbarListener(new ActionBar.SimpleActionBarListener() {
            @Override
            public void onButtonClick(int buttonid) {
                switch (buttonid) {
                    case R.id.left_button:
                        finish();
                        break;
                }
            }
        });

        // The listener is attached before setChecked below. If SettingView raises a change on
        // setChecked, the restored value is simply written back unchanged.
        guildNotifySetting.setOnCheckedChangeListener(new SettingView.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(SettingView settingView, boolean isCheck) {
                prefs.putBoolean("guild_notify", isCheck);
            }
        });

        // A missing key defaults to true, so notifications start enabled for a user who never
        // toggled the switch.
        guildNotifySetting.setChecked(prefs.getBoolean("guild_notify", true));
    }

    /**
     * Bound to the members row by the generated binding, which debounces repeated taps.
     */
    @OnClick(R.id.rl_members)
    public void onViewClicked() {
        startActivity(new Intent(this, MemberListActivity.class));
    }
}
