// Stand-in for XRecyclerView (not served as a jar): the ListView-based RecyclerView stand-in that
// asks its LoadingListener for more rows when a scroll comes to rest on the last row (until
// loadMoreComplete() reports the load done, or setNoMore), and for a refresh when pulled down at its top.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;

public class XRecyclerView extends RecyclerView {

    private static final int PULL_DISTANCE_DP = 64;

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMore;
    private boolean noMore;
    private float downY;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && loadingListener != null && !loadingMore && !noMore
                        && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
                    loadingMore = true;
                    // No loading footer is shown here, unlike XRecyclerView.
                    loadingListener.onLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
    }

    /** The next scroll to the end may load more again. */
    public void loadMoreComplete() {
        loadingMore = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullRefreshEnabled && loadingListener != null
                && !canScrollVertically(-1)
                && ev.getY() - downY > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
            // No refresh header is pulled out here; XRecyclerView shows one and refreshes once it
            // is released past that header's height.
            loadingListener.onRefresh();
        }
        return super.onTouchEvent(ev);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
