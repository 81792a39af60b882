/*
 * Assigns GameInfoActivity's action bar, H5View and download button from the layout by id, and
 * forwards debounced button clicks to target.onViewClicked. unbind may run only once: it nulls the
 * three fields and detaches the click listener.
 */
package com.vallanex.app.zhw.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.view.ActionBar;
import com.vallanex.app.zhw.view.H5View;

public class GameInfoActivity_ViewBinding implements Unbinder {
  private GameInfoActivity target;

  /**
   * Holds the button so unbind can remove the listener it attached.
   */
  private View clickedView;

  public GameInfoActivity_ViewBinding(GameInfoActivity target, View source) {
    this.target = target;

    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", ActionBar.class);
    target.h5view = Utils.findRequiredViewAsType(source, R.id.h5view, "field 'h5view'", H5View.class);
    // Looked up once as a View and then cast to Button, so the field and the listener share one
    // instance.
    clickedView = Utils.findRequiredView(source, R.id.button, "field 'btnDownload' and method 'onViewClicked'");
    target.btnDownload = Utils.castView(clickedView, R.id.button, "field 'btnDownload'", Button.class);
    clickedView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  /**
   * The target is cleared first, so a repeated call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    GameInfoActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.actionBar = null;
    target.h5view = null;
    target.btnDownload = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
