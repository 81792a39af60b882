/*
 * Binds ChooseDirectoryActivity's views by id into its fields and routes clicks on the button view
 * to the activity's onClick; unbind reverses both and can succeed only once.
 */
package com.vallanex.app.zhw.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.view.ActionBar;

public class ChooseDirectoryActivity_ViewBinding implements Unbinder {
  private ChooseDirectoryActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View buttonView;

  public ChooseDirectoryActivity_ViewBinding(final ChooseDirectoryActivity target, View source) {
    this.target = target;

    View view;
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", ActionBar.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.mCurrentPathTv = Utils.findRequiredViewAsType(source, R.id.tv_current_path, "field 'mCurrentPathTv'", TextView.class);
    // Looked up once as a plain View, so it serves both as the btnLogout field and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.button, "field 'btnLogout' and method 'onClick'");
    target.btnLogout = Utils.castView(view, R.id.button, "field 'btnLogout'", Button.class);
    buttonView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseDirectoryActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.list = null;
    target.mCurrentPathTv = null;
    target.btnLogout = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
