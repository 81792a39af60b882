/*
 * Connects BaseChatActivity's four @BindView fields to views in the given tree, and clears them
 * again on unbind. ButterKnife.bind in BaseChatActivity.onCreate builds it with the activity. Each
 * lookup fails at once if the id is missing or the view has another type.
 */
package com.vallanex.app.zhw.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.view.ActionBar;
import com.vallanex.app.zhw.view.ChatToolbar;

public class BaseChatActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that is how a second unbind is detected and rejected.
     */
    private BaseChatActivity target;

    public BaseChatActivity_ViewBinding(BaseChatActivity baseChatActivity, View view) {
        this.target = baseChatActivity;
        baseChatActivity.actionBar = Utils.findRequiredViewAsType(view, R.id.action_bar, "field 'actionBar'", ActionBar.class);
        baseChatActivity.list = Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", RecyclerView.class);
        baseChatActivity.chatbar = Utils.findRequiredViewAsType(view, R.id.chatbar, "field 'chatbar'", ChatToolbar.class);
        baseChatActivity.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        BaseChatActivity baseChatActivity = this.target;
        if (baseChatActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so this instance can unbind only once.
        this.target = null;
        baseChatActivity.actionBar = null;
        baseChatActivity.list = null;
        baseChatActivity.chatbar = null;
        baseChatActivity.refreshLayout = null;
    }
}
