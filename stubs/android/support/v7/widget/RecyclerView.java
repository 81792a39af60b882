// Stand-in for the support library's RecyclerView (not served as a jar): a framework ListView that
// shows a RecyclerView.Adapter's rows through an adapter bridge (holders are made and bound as
// the list lays its rows out) and draws its item decorations over the rows.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerView extends ListView {

    private final List<ItemDecoration> itemDecorations = new ArrayList<>();
    /** A scroll asked for before the next layout; data changes until then keep it. */
    private int pendingScroll = -1;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Rows are separated by item decorations only, as in a RecyclerView.
        setDivider(null);
    }

    public void setAdapter(Adapter<?> adapter) {
        super.setAdapter(adapter == null ? null : new AdapterBridge(adapter, this));
    }

    /** The list always lays its rows out top to bottom in one column (a vertical linear layout). */
    public void setLayoutManager(LayoutManager layoutManager) {
    }

    /** A size hint only: the list lays its rows out the same either way. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        itemDecorations.add(decoration);
        invalidate();
    }

    /** A position outside the adapter's rows, as they are now, is ignored. */
    public void scrollToPosition(int position) {
        if (isRow(position)) setSelection(pendingScroll = position);
    }

    /** After a data change, which would hold the list at its first row, the pending scroll stands. */
    private void keepPendingScroll() {
        if (isRow(pendingScroll)) setSelection(pendingScroll);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        pendingScroll = -1;
    }

    /** A position outside the adapter's rows is ignored. */
    @Override
    public void smoothScrollToPosition(int position) {
        if (isRow(position)) super.smoothScrollToPosition(position);
    }

    private boolean isRow(int position) {
        return getAdapter() != null && position >= 0 && position < getAdapter().getCount();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (ItemDecoration decoration : itemDecorations) {
            decoration.onDrawOver(canvas, this);
        }
    }

    /** Makes, keeps and binds the holders of one adapter for this list. */
    private static final class AdapterBridge extends BaseAdapter {

        private static final int MAX_VIEW_TYPES = 16;

        private final Adapter<ViewHolder> adapter;
        private final Map<View, ViewHolder> holders = new HashMap<>();
        private final Map<Integer, Integer> typeIndexes = new HashMap<>();
        private final RecyclerView list;

        @SuppressWarnings("unchecked")
        AdapterBridge(Adapter<?> adapter, RecyclerView list) {
            this.adapter = (Adapter<ViewHolder>) adapter;
            this.list = list;
            this.adapter.bridges.add(this);
        }

        @Override
        public int getCount() {
            return adapter.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return MAX_VIEW_TYPES;
        }

        /** Maps the adapter's view types, whatever their values, to the list's 0..n-1 types. */
        @Override
        public int getItemViewType(int position) {
            int type = adapter.getItemViewType(position);
            Integer index = typeIndexes.get(type);
            if (index == null) {
                // Past 16 distinct types, rows are never recycled; the library has no such cap.
                if (typeIndexes.size() == MAX_VIEW_TYPES) return IGNORE_ITEM_VIEW_TYPE;
                index = typeIndexes.size();
                typeIndexes.put(type, index);
            }
            return index;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = convertView == null ? null : holders.get(convertView);
            int type = adapter.getItemViewType(position);
            if (holder == null || holder.itemViewType != type) {
                holder = adapter.onCreateViewHolder(parent, type);
                holder.itemViewType = type;
                holders.put(holder.itemView, holder);
            }
            adapter.onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        private final List<AdapterBridge> bridges = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (AdapterBridge bridge : bridges) {
                bridge.notifyDataSetChanged();
                bridge.list.keepPendingScroll();
            }
        }

        /**
         * These redo every row, without the library's per-item change animations.
         */
        public final void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int itemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class ItemDecoration {

        /** Draws over the laid-out rows of the list. */
        public void onDrawOver(Canvas canvas, RecyclerView parent) {
        }
    }

    public abstract static class LayoutManager {
    }
}
