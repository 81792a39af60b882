/*
 * Shows the app's about screen: the version name, a back button, and rows for checking updates,
 * functions and feedback. onCreate wires every view through findCachedView, which fills a lazily
 * created map so each id goes through findViewById once. onClick then routes taps by view id.
 * Tapping the version counts toward opening a test screen, and the update row asks UpdateChecker,
 * then either shows a toast or shows its update dialog.
 */
package com.vallanex.app.zhw.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.android.util.AppUtil;
import com.base.android.util.ToastUtil;
import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.ViewIdHolder;
import com.vallanex.app.zhw.app.EventBusActivity;
import com.vallanex.app.zhw.bean.AppVersion;
import com.vallanex.app.zhw.update.UpdateCallback;
import com.vallanex.app.zhw.update.UpdateChecker;
import com.vallanex.app.zhw.view.ActionBar;
import com.vallanex.app.zhw.view.SettingView;

import java.util.HashMap;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class AboutActivity extends EventBusActivity implements View.OnClickListener {
    /**
     * Map from view id to the View found for it; null until findCachedView first runs.
     */
    private HashMap viewCache;
    /**
     * Taps on the version text so far; it is never reset while this activity lives.
     */
    private int clickCount;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about);
        ((ActionBar) findCachedView(ViewIdHolder.ViewId.action_bar)).setActionbarListener(new ActionBar.SimpleActionBarListener() {
            @Override
            public void onButtonClick(int id) {
                // Only the left button is handled, and it closes the screen.
                if (id == R.id.left_button) {
                    AboutActivity.this.finish();
                }
            }
        });
        ((TextView) findCachedView(ViewIdHolder.ViewId.tv_version)).setOnClickListener(this);
        ((TextView) findCachedView(ViewIdHolder.ViewId.tv_version)).setText(AppUtil.getVersionName(this));
        ((SettingView) findCachedView(ViewIdHolder.ViewId.item_check_update)).setOnClickListener(this);
        ((SettingView) findCachedView(ViewIdHolder.ViewId.item_function)).setOnClickListener(this);
        ((SettingView) findCachedView(ViewIdHolder.ViewId.item_feedback)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_version:
                // Repeated taps on the version open the test screen.
                if (this.clickCount >= 10) {
                    AnkoInternals.internalStartActivity(this, TestActivity.class, new Pair[0]);
                }
                this.clickCount++;
                return;
            case R.id.item_check_update:
                // The answer comes back through UpdateCallback: either there is no newer version,
                // or there is a version to offer.
                UpdateChecker.checkUpdate(this, new UpdateCallback() {
                    @Override
                    public void onNoUpdate() {
                        ToastUtil.show("\u5df2\u662f\u6700\u65b0\u7248");
                    }

                    @Override
                    public void onUpdateAvailable(AppVersion version) {
                        // The inherited activity field is the dialog's host, not the anonymous
                        // callback.
                        UpdateChecker.showUpdateDialog(version, AboutActivity.this.activity);
                    }
                });
                return;
            // Any other id returns with no action.
            default:
                return;
        }
    }

    // Looks up views by id once and caches them.
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        // findViewById gives null for an id not in the layout. That null is stored, but the null
        // check above treats it as not cached, so such an id is looked up again on every call.
        view = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), view);
        return view;
    }
}
