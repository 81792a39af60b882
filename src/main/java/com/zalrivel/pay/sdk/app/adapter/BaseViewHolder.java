package com.zalrivel.pay.sdk.app.adapter;

import android.view.View;

/**
 * ViewHolder基类
 *
 */
public abstract class BaseViewHolder<T>
{
	
	// 绑定数据
	public abstract void bind(View convertView, int pos, T item);
}
