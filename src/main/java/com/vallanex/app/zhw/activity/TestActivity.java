/*
 * Shows a text of build and screen facts, with the action bar's left button closing the screen.
 */
package com.vallanex.app.zhw.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.base.android.util.AppUtil;
import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.app.BaseActivity;
import com.vallanex.app.zhw.app.GlobalState;
import com.vallanex.app.zhw.view.ActionBar;

/**
 * The hidden screen AboutActivity opens after many taps on the version: it only shows the
 * version and a few device facts.
 */
public class TestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holds the text filled below from the test_info format with the version name,
        // GlobalState.appVersionCode and the screen width and height in pixels, in that order.
        setContentView(R.layout.activity_test);

        ((ActionBar) findViewById(R.id.action_bar)).setActionbarListener(new ActionBar.SimpleActionBarListener() {
            @Override
            public void onButtonClick(int id) {
                // Only the left button closes; other buttons are ignored.
                if (id == R.id.left_button) {
                    finish();
                }
            }
        });
        ((TextView) findViewById(R.id.tv_test_info)).setText(getString(R.string.test_info,
                AppUtil.getVersionName(this), GlobalState.appVersionCode,
                getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels));
    }
}
