package com.zalrivel.pay.sdk.app.common.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zalrivel.pay.sdk.app.common.view.wheel.adapter.WheelAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮视图
 * <p>Shows visibleItems rows of the adapter around the current item, which sits in the middle;
 * dragging or flinging moves the current item row by row.
 */
public class WheelView extends View {

    public interface OnWheelScrollListener {
        void onScrollingStarted(WheelView wheel);

        void onScrollingFinished(WheelView wheel);
    }

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int firstItem;
    private LinearLayout itemsLayout;
    private final DataSetObserver dataObserver = new WheelDataObserver(this);
    private final List<OnWheelScrollListener> scrollListeners = new LinkedList<>();

    int scrollOffset;
    boolean isScrolling;
    WheelScroller scroller;

    public WheelView(Context context) {
        super(context);
        scroller = new WheelScroller(context, new WheelViewScrollListener(this));
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new WheelScroller(context, new WheelViewScrollListener(this));
    }

    public void setAdapter(WheelAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        rebuild(true);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild(true);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index != currentItem) {
            currentItem = index;
            scrollOffset = 0;
            rebuild(false);
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollListeners.remove(listener);
    }

    void notifyScrollStart() {
        for (OnWheelScrollListener listener : scrollListeners) {
            listener.onScrollingStarted(this);
        }
    }

    void notifyScrollEnd() {
        for (OnWheelScrollListener listener : scrollListeners) {
            listener.onScrollingFinished(this);
        }
    }

    /**
     * Rebuilds the shown rows; invalidated drops the data's old rows first (the data set was
     * invalidated), otherwise rows are rebuilt around the current item.
     */
    void rebuild(boolean invalidated) {
        if (invalidated) {
            itemsLayout = null;
            scrollOffset = 0;
        }
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        buildItems();
        requestLayout();
        invalidate();
    }

    private void buildItems() {
        itemsLayout = new LinearLayout(getContext());
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        if (adapter == null) {
            return;
        }
        int half = visibleItems / 2 + 1;
        firstItem = currentItem - half;
        for (int i = firstItem; i <= currentItem + half; i++) {
            View view = i >= 0 && i < adapter.getItemsCount() ? adapter.getItemView(i, null, itemsLayout)
                    : adapter.getEmptyItem(null, itemsLayout);
            if (view == null) {
                view = new View(getContext());
            }
            itemsLayout.addView(view);
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    private int getItemHeight() {
        if (itemsLayout != null && itemsLayout.getChildCount() > 0) {
            int height = itemsLayout.getChildAt(0).getMeasuredHeight();
            for (int i = 1; height == 0 && i < itemsLayout.getChildCount(); i++) {
                height = itemsLayout.getChildAt(i).getMeasuredHeight();
            }
            if (height > 0) {
                return height;
            }
        }
        return Math.max(1, getHeight() / visibleItems);
    }

    /**
     * Moves the rows by delta pixels; every whole row passed changes the current item, within the
     * adapter's range.
     */
    void applyScrollOffset(int delta) {
        scrollOffset += delta;
        int itemHeight = getItemHeight();
        int count = scrollOffset / itemHeight;
        int position = currentItem - count;
        int itemsCount = adapter == null ? 0 : adapter.getItemsCount();
        if (position < 0) {
            count = currentItem;
            position = 0;
        } else if (position >= itemsCount) {
            count = currentItem - itemsCount + 1;
            position = Math.max(0, itemsCount - 1);
        }
        int offset = scrollOffset;
        if (position != currentItem) {
            setCurrentItem(position);
        }
        scrollOffset = offset - count * itemHeight;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemsLayout == null) {
            buildItems();
        }
        int width = resolveSize(itemsLayout.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(getItemHeight() * visibleItems, heightMeasureSpec);
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemsLayout == null || adapter == null) {
            return;
        }
        itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
        int itemHeight = getItemHeight();
        canvas.save();
        int top = (getHeight() - itemHeight) / 2 - (currentItem - firstItem) * itemHeight + scrollOffset;
        canvas.translate(0, top);
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            return true;
        }
        return scroller.onTouchEvent(event);
    }
}
