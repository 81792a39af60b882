/*
 * Base activity that keeps references to itself and the application object from onCreate until
 * onDestroy, and tints the status bar each time a layout resource is set. It also records the
 * class name of the most recently started activity in a field shared by all instances.
 */
package com.vallanex.app.zhw.app;

import android.app.Activity;
import android.os.Bundle;

import com.base.lib.util.LogUtil;
import com.vallanex.app.zhw.R;

import ui.statusbar.StatusBarUtil;

public class BaseActivity extends android.support.v7.app.AppCompatActivity {

    protected Activity activity;
    protected ZHWApplication app;
    private static String activityName;

    public BaseActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        app = (ZHWApplication) getApplication();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity = null;
        app = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // activityName is static, so getActivityName on any instance returns the last started
        // activity's name, not necessarily its own.
        activityName = getClass().getName();
        LogUtil.d("top activity:" + activityName);
    }

    public String getActivityName() {
        return activityName;
    }
}
