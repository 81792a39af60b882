/*
 * Assigns H5HybirdActivity's action bar and H5View from the layout by id and attaches no
 * listeners. unbind nulls both fields and throws IllegalStateException if called a second time.
 */
package com.vallanex.app.zhw.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.view.ActionBar;
import com.vallanex.app.zhw.view.H5View;

public class H5HybirdActivity_ViewBinding implements Unbinder {
  private H5HybirdActivity target;

  public H5HybirdActivity_ViewBinding(H5HybirdActivity target, View source) {
    this.target = target;

    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", ActionBar.class);
    target.mH5View = Utils.findRequiredViewAsType(source, R.id.h5view, "field 'mH5View'", H5View.class);
  }

  @Override
  public void unbind() {
    H5HybirdActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.actionBar = null;
    target.mH5View = null;
  }
}
