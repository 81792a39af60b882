/*
 * Binds ConversationListFragment's views into its fields and gives each of the community,
 * gift-package and latest-message views a debounced click listener that passes the clicked view to
 * onViewClicked. unbind undoes all of this and can succeed only once. The fragment's async
 * callbacks treat the nulled fields as the sign that the view is gone and skip their UI updates.
 */
package com.vallanex.app.zhw.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.view.BadgeText;
import com.vallanex.app.zhw.view.SearchBar;

public class ConversationListFragment_ViewBinding implements Unbinder {
  private ConversationListFragment target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners.
   */
  private View communityView;
  private View giftPackageView;
  private View latestMsgView;

  public ConversationListFragment_ViewBinding(final ConversationListFragment target,
      View source) {
    this.target = target;

    View view;
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", SearchBar.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", SimpleDraweeView.class);
    // Each clickable view is found once, cast into its field, and then reused as the click source.
    view = Utils.findRequiredView(source, R.id.btn_community, "field 'btnCommunity' and method 'onViewClicked'");
    target.btnCommunity = Utils.castView(view, R.id.btn_community, "field 'btnCommunity'", BadgeText.class);
    communityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so that onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gift_package, "field 'btnGiftPackage' and method 'onViewClicked'");
    target.btnGiftPackage = Utils.castView(view, R.id.btn_gift_package, "field 'btnGiftPackage'", BadgeText.class);
    giftPackageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lastest_msg, "field 'tvLastestMsg' and method 'onViewClicked'");
    target.tvLastestMsg = Utils.castView(view, R.id.tv_lastest_msg, "field 'tvLastestMsg'", TextView.class);
    latestMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRanking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'tvRanking'", TextView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mNetworkError = Utils.findRequiredViewAsType(source, R.id.network_error, "field 'mNetworkError'", TextView.class);
    // No type check for these two, because the fields are plain Views.
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.contentLayout = Utils.findRequiredView(source, R.id.content, "field 'contentLayout'");
  }

  @Override
  public void unbind() {
    ConversationListFragment target = this.target;
    // target is nulled on the first call, so a repeated unbind throws instead of touching views
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchBar = null;
    target.ivHead = null;
    target.btnCommunity = null;
    target.btnGiftPackage = null;
    target.tvLastestMsg = null;
    target.tvRanking = null;
    target.mList = null;
    target.mNetworkError = null;
    // The fragment's callbacks test emptyView and tvRanking for null to detect that the view has
    // been destroyed.
    target.emptyView = null;
    target.contentLayout = null;

    // Removing the listeners stops the detached views from calling into the fragment.
    communityView.setOnClickListener(null);
    communityView = null;
    giftPackageView.setOnClickListener(null);
    giftPackageView = null;
    latestMsgView.setOnClickListener(null);
    latestMsgView = null;
  }
}
