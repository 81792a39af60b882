/*
 * Shows the download and install preferences screen. onCreate loads three switches from the shared
 * AppSettings singleton, and onCheckedChanged writes each later toggle straight back to it.
 * Tapping the download-path row opens ChooseDirectoryActivity, and the action bar's left button
 * closes the screen.
 */
package com.vallanex.app.zhw.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.app.EventBusActivity;
import com.vallanex.app.zhw.utils.AppSettings;
import com.vallanex.app.zhw.view.ActionBar;
import com.vallanex.app.zhw.view.SettingView;

public class DownloadInstallSettingActivity extends EventBusActivity implements
        SettingView.CheckedChangeListener {
    @BindView(R.id.action_bar)
    ActionBar actionBar;
    @BindView(R.id.item_mobile_download_alert)
    SettingView itemMobileDownloadAlert;
    @BindView(R.id.item_download_path)
    SettingView itemDownloadPath;
    @BindView(R.id.item_auto_install_apk)
    SettingView itemAutoInstallApk;
    @BindView(R.id.item_auto_delete_apk)
    SettingView itemAutoDeleteApk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_setting);
        ButterKnife.bind(this);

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

        // The initial states are restored before any listener is attached at the lines below. Any
        // change callback SettingView might raise while they are being set therefore reaches
        // nobody and writes nothing back.
        itemMobileDownloadAlert.setChecked(AppSettings.getInstance().isNoWifiDownloadNotify());

        itemAutoInstallApk.setChecked(AppSettings.getInstance().isAutoInstall());
        itemAutoDeleteApk.setChecked(AppSettings.getInstance().isAutoDelete());

        // One listener, this activity, serves all three switches. The download-path row gets none
        // because it is handled only by the click binding.
        itemMobileDownloadAlert.setOnCheckedChangeListener(this);
        itemAutoInstallApk.setOnCheckedChangeListener(this);
        itemAutoDeleteApk.setOnCheckedChangeListener(this);
    }

    /**
     * Reached through the generated binding's debounced listener on the download-path row. Each
     * tap pushes a new ChooseDirectoryActivity.
     */
    @OnClick(R.id.item_download_path)
    public void onClick() {
        startActivity(new Intent(this, ChooseDirectoryActivity.class));
    }

    /**
     * Dispatches by reference identity against the bound fields. A SettingView that matches none
     * of the three is ignored, so nothing is written for it.
     */
    @Override
    public void onCheckedChanged(SettingView settingView, boolean isCheck) {
        if (settingView == itemMobileDownloadAlert) {
            AppSettings.getInstance().setNoWifiDownloadNotify(isCheck);
        } else if (settingView == itemAutoInstallApk) {
            AppSettings.getInstance().setAutoInstall(isCheck);
        } else if (settingView == itemAutoDeleteApk) {
            AppSettings.getInstance().setAutoDelete(isCheck);
        }
    }
}
