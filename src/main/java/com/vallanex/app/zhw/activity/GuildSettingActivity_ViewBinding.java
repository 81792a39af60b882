/*
 * Assigns GuildSettingActivity's seven bound views from the layout by id, and forwards debounced
 * taps on the members row to target.onViewClicked. Each lookup is required, so a view missing from
 * the layout fails during binding rather than leaving a null field. unbind clears all seven fields
 * and the listener, and works only once.
 */
package com.vallanex.app.zhw.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.view.ActionBar;
import com.vallanex.app.zhw.view.SettingView;

public class GuildSettingActivity_ViewBinding implements Unbinder {
  private GuildSettingActivity target;

  /**
   * Keeps the members row so unbind can detach its click listener.
   */
  private View clickedView;

  public GuildSettingActivity_ViewBinding(GuildSettingActivity target, View source) {
    this.target = target;

    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", ActionBar.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", SimpleDraweeView.class);
    target.ivGuildName = Utils.findRequiredViewAsType(source, R.id.iv_guild_name, "field 'ivGuildName'", TextView.class);
    target.ivChairmanName = Utils.findRequiredViewAsType(source, R.id.iv_chairman_name, "field 'ivChairmanName'", TextView.class);
    target.tvGuildNote = Utils.findRequiredViewAsType(source, R.id.tv_guild_note, "field 'tvGuildNote'", TextView.class);
    // The members row is found once as a View and then cast to SettingView, so the field and the
    // click listener share one instance.
    clickedView = Utils.findRequiredView(source, R.id.rl_members, "field 'rlMembers' and method 'onViewClicked'");
    target.rlMembers = Utils.castView(clickedView, R.id.rl_members, "field 'rlMembers'", SettingView.class);
    // The debouncing listener from ButterKnife drops quick repeat taps, so one burst of taps opens
    // MemberListActivity once.
    clickedView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.guildNotifySetting = Utils.findRequiredViewAsType(source, R.id.item_close_notify_guild, "field 'guildNotifySetting'", SettingView.class);
  }

  /**
   * The target is nulled first, so a second call throws IllegalStateException instead of touching
   * the fields again.
   */
  @Override
  public void unbind() {
    GuildSettingActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.actionBar = null;
    target.ivHead = null;
    target.ivGuildName = null;
    target.ivChairmanName = null;
    target.tvGuildNote = null;
    target.rlMembers = null;
    target.guildNotifySetting = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
