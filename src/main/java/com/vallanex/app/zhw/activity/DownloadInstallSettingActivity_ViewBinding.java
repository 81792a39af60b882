/*
 * Fills DownloadInstallSettingActivity's annotated fields by looking up each view by id in the
 * source view, and routes clicks on the download-path row to target.onClick. It must be
 * constructed before the activity touches those fields. unbind reverses all of it once.
 */
package com.vallanex.app.zhw.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.view.ActionBar;
import com.vallanex.app.zhw.view.SettingView;

public class DownloadInstallSettingActivity_ViewBinding implements Unbinder {
    private DownloadInstallSettingActivity target;

    /**
     * Keeps the download-path row so that unbind can detach the click listener it attached.
     */
    private View clickedView;

    public DownloadInstallSettingActivity_ViewBinding(DownloadInstallSettingActivity target,
            View source) {
        this.target = target;

        target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", ActionBar.class);
        target.itemMobileDownloadAlert = Utils.findRequiredViewAsType(source, R.id.item_mobile_download_alert, "field 'itemMobileDownloadAlert'", SettingView.class);
        // The row is looked up once as a plain View and then cast for the field, so the same
        // instance both fills itemDownloadPath and carries the listener.
        clickedView = Utils.findRequiredView(source, R.id.item_download_path, "field 'itemDownloadPath' and method 'onClick'");
        target.itemDownloadPath = Utils.castView(clickedView, R.id.item_download_path, "field 'itemDownloadPath'", SettingView.class);
        // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession,
        // so a double tap opens one screen.
        clickedView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick();
            }
        });
        target.itemAutoInstallApk = Utils.findRequiredViewAsType(source, R.id.item_auto_install_apk, "field 'itemAutoInstallApk'", SettingView.class);
        target.itemAutoDeleteApk = Utils.findRequiredViewAsType(source, R.id.item_auto_delete_apk, "field 'itemAutoDeleteApk'", SettingView.class);
    }

    /**
     * The first call nulls target, so a second call throws IllegalStateException instead of
     * clearing the fields twice. Clearing the fields and the listener drops the references to the
     * views.
     */
    @Override
    public void unbind() {
        DownloadInstallSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.actionBar = null;
        target.itemMobileDownloadAlert = null;
        target.itemDownloadPath = null;
        target.itemAutoInstallApk = null;
        target.itemAutoDeleteApk = null;

        clickedView.setOnClickListener(null);
        clickedView = null;
    }
}
