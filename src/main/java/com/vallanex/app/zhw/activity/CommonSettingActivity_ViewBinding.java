/*
 * Binds CommonSettingActivity's action bar and three setting views into its fields and wires the
 * clear-cache item to onClick; unbind clears them and can succeed only once.
 */
package com.vallanex.app.zhw.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.view.ActionBar;
import com.vallanex.app.zhw.view.SettingView;

public class CommonSettingActivity_ViewBinding implements Unbinder {
  private CommonSettingActivity target;

  /**
   * The clear-cache item has no field on the activity, so this reference is unbind's only handle
   * for removing its listener.
   */
  private View clearCacheView;

  public CommonSettingActivity_ViewBinding(final CommonSettingActivity target, View source) {
    this.target = target;

    View view;
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", ActionBar.class);
    target.itemReceiveCommunityMsg = Utils.findRequiredViewAsType(source, R.id.item_receive_community_msg, "field 'itemReceiveCommunityMsg'", SettingView.class);
    target.itemChatNotification = Utils.findRequiredViewAsType(source, R.id.item_chat_notification, "field 'itemChatNotification'", SettingView.class);
    target.itemSaveDataTraffic = Utils.findRequiredViewAsType(source, R.id.item_save_data_traffic, "field 'itemSaveDataTraffic'", SettingView.class);
    // A method-only binding: the view is found but not cast or stored on the activity.
    view = Utils.findRequiredView(source, R.id.item_clear_cache, "method 'onClick'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CommonSettingActivity target = this.target;
    // target is nulled on the first call, so a repeated unbind throws instead of touching stale
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.itemReceiveCommunityMsg = null;
    target.itemChatNotification = null;
    target.itemSaveDataTraffic = null;

    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
  }
}
