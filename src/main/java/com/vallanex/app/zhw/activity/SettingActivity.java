/*
 * Opens one of three settings screens from a menu; each item row starts its own activity, and the
 * action bar's left button closes the menu.
 */
package com.vallanex.app.zhw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.app.EventBusActivity;
import com.vallanex.app.zhw.view.ActionBar;

/**
 * The settings menu (the deep link's "setting" host): common settings, download and install
 * settings, and the about screen.
 */
public class SettingActivity extends EventBusActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        ((ActionBar) findViewById(R.id.action_bar)).setActionbarListener(new ActionBar.SimpleActionBarListener() {
            @Override
            public void onButtonClick(int id) {
                // Only the left button is handled; other action bar buttons do nothing here.
                if (id == R.id.left_button) {
                    finish();
                }
            }
        });
        findViewById(R.id.item_common_setting).setOnClickListener(this);
        findViewById(R.id.item_install_setting).setOnClickListener(this);
        findViewById(R.id.item_about).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each menu row maps to one screen; this activity stays below it, so leaving that screen
        // returns here.
        switch (view.getId()) {
            case R.id.item_common_setting:
                startActivity(new Intent(this, CommonSettingActivity.class));
                break;
            case R.id.item_install_setting:
                startActivity(new Intent(this, DownloadInstallSettingActivity.class));
                break;
            case R.id.item_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }
}
