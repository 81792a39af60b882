/*
 * Shows three on/off settings and a clear-cache action. onCreate loads each switch's state from
 * AppSettings before registering this activity as their listener, so the initial setChecked calls
 * run with no listener set. Later toggles are written back through onCheckedChanged, which tells
 * the switches apart by identity.
 */
package com.vallanex.app.zhw.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.lib.util.ToastUtil;
import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.app.EventBusActivity;
import com.vallanex.app.zhw.utils.AppSettings;
import com.vallanex.app.zhw.view.ActionBar;
import com.vallanex.app.zhw.view.SettingView;

import java.io.File;

public class CommonSettingActivity extends EventBusActivity implements SettingView.CheckedChangeListener {

    @BindView(R.id.action_bar)
    ActionBar actionBar;
    @BindView(R.id.item_receive_community_msg)
    SettingView itemReceiveCommunityMsg;
    @BindView(R.id.item_chat_notification)
    SettingView itemChatNotification;
    @BindView(R.id.item_save_data_traffic)
    SettingView itemSaveDataTraffic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_setting);
        ButterKnife.bind(this);
        actionBar.setActionbarListener(new ActionBar.SimpleActionBarListener() {
            @Override
            public void onButtonClick(int buttonId) {
                switch (buttonId) {
                    case R.id.left_button:
                        finish();
                        break;
                }
            }
        });

        itemReceiveCommunityMsg.setChecked(AppSettings.getInstance().isReceiveCommunityMsg());
        itemChatNotification.setChecked(AppSettings.getInstance().isChatMsgNotification());
        itemSaveDataTraffic.setChecked(AppSettings.getInstance().isSaveDataTraffic());

        itemReceiveCommunityMsg.setOnCheckedChangeListener(this);
        itemChatNotification.setOnCheckedChangeListener(this);
        itemSaveDataTraffic.setOnCheckedChangeListener(this);
    }

    /**
     * Empties the app's cache folder and tells the user.
     */
    @OnClick(R.id.item_clear_cache)
    public void onClick() {
        deleteContents(getCacheDir());
        ToastUtil.show(R.string.cache_cleared);
    }

    /**
     * Depth-first: a directory's contents go before the directory itself, since File.delete fails
     * on a non-empty directory. Failed deletions are ignored, and a null listing does nothing.
     */
    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteContents(file);
                }
                // Runs for plain files and for the now-emptied subdirectories alike; the top-level
                // directory passed in is never deleted, so the cache folder itself remains.
                file.delete();
            }
        }
    }

    @Override
    public void onCheckedChanged(SettingView view, boolean checked) {
        if (view == itemReceiveCommunityMsg) {
            AppSettings.getInstance().setReceiveCommunityMsg(checked);
        } else if (view == itemChatNotification) {
            AppSettings.getInstance().setChatMsgNotification(checked);
        } else if (view == itemSaveDataTraffic) {
            AppSettings.getInstance().setSaveDataTraffic(checked);
        }
    }
}
