/*
 * Generic ListView adapter that keeps its rows in an internal list and leaves layout and binding
 * to subclasses. getView inflates getLayoutId() only for a row with no recycled view, keeps the
 * holder from createViewHolder in that view's tag, and on every call passes the row's item to the
 * holder's bind.
 */
package com.zalrivel.pay.sdk.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本列表适配器 
 *
 */
public abstract class BaseListAdapter<T> extends BaseAdapter
{
	public LayoutInflater inflater;// 布局构建器
	protected List<T> items;// 数据对象集合
	public Context context;// 上下文
	private final Object lock = new Object();

	public BaseListAdapter(Context c)
	{
		this.init(c, new ArrayList<T>());
	}

	private void init(Context c, List<T> items)
	{
		this.context = c;
		this.inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	// 适配器适配的布局文件ID
	public abstract int getLayoutId();

	// 创建ViewHolder
	public abstract BaseViewHolder<T> createViewHolder(int position, View convertView);

	// Replace all items of the list
	public void setItems(List<T> items)
	{
		// Copies the given elements into the adapter's own list rather than keeping the caller's
		// list, so later changes to that list are not seen; notifyDataSetChanged runs after the
		// lock is released.
		synchronized (lock)
		{
			if (this.items == null)
			{
				this.items = new ArrayList<T>();
			}
			this.items.clear();
			this.items.addAll(items);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public T getItem(int pos)
	{
		// An index outside the list is caught and yields null, e.g. pos 5 on a three-item list.
		T item = null;
		try
		{
			if (items != null)
				item = items.get(pos);
		}
		catch (Exception e)
		{
		}
		return item;
	}

	@Override
	public long getItemId(int pos)
	{
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent)
	{
		final BaseViewHolder<T> holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(getLayoutId(), null);
			holder = createViewHolder(pos, convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (BaseViewHolder<T>)convertView.getTag();
		}

		holder.bind(convertView, pos, getItem(pos));
		return convertView;
	}
}
