/*
 * Lists the guild's members with paged loading and a nickname search. On each load-more, a page of
 * 100 comes from the server by auth token and is sorted by role level. The page is appended to the
 * full list, and its members that match the keyword in force are appended to the shown list. A
 * search rebuilds the shown list from everything loaded so far, and clearing the search shows
 * everyone again. Without an auth token the screen posts a ReloginEvent and closes.
 */
package com.vallanex.app.zhw.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.android.util.ListUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.adapter.MemberListAdapter;
import com.vallanex.app.zhw.api.ApiCallback;
import com.vallanex.app.zhw.api.ApiClient;
import com.vallanex.app.zhw.api.response.GuildMemberResponse;
import com.vallanex.app.zhw.app.EventBusActivity;
import com.vallanex.app.zhw.app.GlobalState;
import com.vallanex.app.zhw.bean.GuildMember;
import com.vallanex.app.zhw.bean.MemberDao;
import com.vallanex.app.zhw.event.ReloginEvent;
import com.vallanex.app.zhw.view.ActionBar;
import com.vallanex.app.zhw.view.SearchBar;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.eventbus.EventBus;

public class MemberListActivity extends EventBusActivity {

  @BindView(R.id.action_bar)
  ActionBar actionBar;
  @BindView(R.id.search_bar)
  SearchBar searchBar;
  @BindView(R.id.list)
  XRecyclerView list;
  @BindView(R.id.tv_count)
  TextView countTv;
  private MemberDao memberDao;
  private Query<GuildMember> memberQuery;

  /**
   * Every member loaded so far, in page order. Each page is sorted by role level on its own, so
   * the whole list is not kept in one sorted order.
   */
  private List<GuildMember> allMembers = new ArrayList<>();
  /**
   * The list given to the adapter. It is changed in place and never reassigned, and each change in
   * the listeners is followed by notifyDataChanged.
   */
  private List<GuildMember> displayedMembers = new ArrayList<>();
  /** The keyword of the search in force, or null when none is. */
  private String keyword;

  private MemberListAdapter adapter;

  /**
   * Index of the next page to ask for, starting at 0.
   */
  private int currentPage = 0;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_member);
    ButterKnife.bind(this);

    memberDao = app.getDaoSession().getMemberDao();
    memberQuery = memberDao.queryBuilder().orderAsc(MemberDao.Properties.roleLevel).build();

    displayedMembers.addAll(allMembers);
    // Starts at the guild's total. The label switches to the shown count only when a search is in
    // force or cleared.
    countTv.setText(String.valueOf(GlobalState.guildInfo.getMemberCount()));
    adapter = new MemberListAdapter(displayedMembers);
    list.setAdapter(adapter);
    list.setHasFixedSize(true);
    list.addItemDecoration(
        new HorizontalDividerItemDecoration.Builder(this)
            .color(getResources().getColor(R.color.colorDivider))
            .sizeResId(R.dimen.divider)
            .build());
    actionBar.setActionbarListener(
        new ActionBar.SimpleActionBarListener() {
          @Override public void onButtonClick(int id) {
            if (R.id.left_button == id) {
              finish();
            }
          }
        });
    list.setLoadingListener(
        new XRecyclerView.LoadingListener() {
          @Override public void onRefresh() {
          }

          @Override public void onLoadMore() {
            loadMembers();
          }
        });
    searchBar.setSearchBarListener(
        new SearchBar.SearchBarListener() {
          @Override public void onCleared() {
            keyword = null;
            displayedMembers.clear();
            displayedMembers.addAll(allMembers);
            adapter.notifyDataChanged();
            countTv.setText(String.valueOf(displayedMembers.size()));
          }

          @Override public void onKeywordChanged(String keyword) {
          }

          @Override public void onSearch(String keyword) {
            MemberListActivity.this.keyword = keyword;
            displayedMembers.clear();
            for (GuildMember member : allMembers) {
              // The search is case-sensitive; pages loaded later are filtered as they arrive. An
              // empty keyword matches every member.
              if (member.getNickname().contains(keyword)) {
                displayedMembers.add(member);
              }
            }
            adapter.notifyDataChanged();
            countTv.setText(String.valueOf(displayedMembers.size()));
          }
        });
    // Pull-to-refresh is off, so after the first call below only load-more calls loadMembers.
    list.setPullRefreshEnabled(false);
    loadMembers();
  }

  private void loadMembers() {
    if (!TextUtils.isEmpty(GlobalState.authToken)) {
      // currentPage++ sends the current index and moves on: the first call asks for page 0 and
      // leaves 1. onError undoes the step, so the same page is asked for again.
      ApiClient.getInstance()
          .getGuildMembers(
              GlobalState.authToken, currentPage++, 100, new ApiCallback<GuildMemberResponse>(this,
                  false) {
                @Override public void onSuccess(GuildMemberResponse response) {
                  if (response.data != null) {
                    // Sorted ascending by role level within this page only.
                    Collections.sort(response.data, new Comparator<GuildMember>() {
                      @Override public int compare(GuildMember first, GuildMember second) {
                        return compareMembers(first, second);
                      }

                      public int compareMembers(GuildMember first, GuildMember second) {
                        return first.getRoleLevel() - second.getRoleLevel();
                      }
                    });
                    allMembers.addAll(response.data);
                    for (GuildMember member : response.data) {
                      if (keyword == null || member.getNickname().contains(keyword)) {
                        displayedMembers.add(member);
                      }
                    }
                    adapter.notifyDataChanged();
                    // With no search in force, the count label is left at the guild total.
                    if (keyword != null) {
                      countTv.setText(String.valueOf(displayedMembers.size()));
                    }
                    // A short page marks the end. With 237 members the pages hold 100, 100 and 37,
                    // and the third turns load-more off.
                    if (response.data.size() < 100) {
                      list.setNoMore(true);
                    }
                  }
                  // Runs on every success, even when data is null, so the load-more footer always
                  // finishes.
                  list.loadMoreComplete();
                }

                @Override public void onError(String msg) {
                  list.loadMoreComplete();
                  currentPage--;
                }
              });
    } else {
      // Without a token no request is made. The relogin event goes to whichever subscriber is
      // registered, and this screen closes.
      EventBus.getDefault().post(new ReloginEvent());
      finish();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    ListUtil.release(allMembers);
    ListUtil.release(displayedMembers);
  }
}
