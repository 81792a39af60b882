/*
 * Shows the download list with an action bar whose left button closes the screen. The adapter is
 * registered after it is set on the list and unregistered in onDestroy, so the two calls pair one
 * to one over the screen's life.
 */
package com.vallanex.app.zhw.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.adapter.DownloadListAdapter;
import com.vallanex.app.zhw.app.EventBusActivity;
import com.vallanex.app.zhw.view.ActionBar;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class MyDownloadActivity extends EventBusActivity {

  @BindView(R.id.action_bar)
  ActionBar actionBar;
  @BindView(R.id.list)
  RecyclerView list;

  private DownloadListAdapter adapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_download);
    ButterKnife.bind(this);

    actionBar.setActionbarListener(
        new ActionBar.SimpleActionBarListener() {
          @Override public void onButtonClick(int id) {
            if (id == R.id.left_button) {
              finish();
            }
          }
        });
    adapter = new DownloadListAdapter(this);
    list.setHasFixedSize(true);
    list.addItemDecoration(
        new HorizontalDividerItemDecoration.Builder(this)
            .color(getResources().getColor(R.color.colorDivider))
            .sizeResId(R.dimen.divider)
            .build());
    list.setAdapter(adapter);
    adapter.register();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Undoes the register call made in onCreate.
    adapter.unregister();
  }
}
