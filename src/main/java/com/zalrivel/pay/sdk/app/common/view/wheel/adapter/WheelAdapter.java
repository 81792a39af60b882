package com.zalrivel.pay.sdk.app.common.view.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮适配器接口
 */
public interface WheelAdapter {

    /**
     * 获取可用项的数量
     *
     * @return 可用项数
     */
    int getItemsCount();

    /**
     * 获取项目的视图
     *
     * @param index       项目索引
     * @param cachedView  缓存视图包含文本视图
     * @param parent      父组件
     * @return 项目视图
     */
    View getItemView(int index, View cachedView, ViewGroup parent);

    /**
     * 获取空项目视图
     *
     * @param cachedView 缓存视图带有文本视图
     * @param parent     父组件
     * @return 空项视图
     */
    View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * 注册一个观察者，用于观察数据集中的变化
     * @param observer The object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer The object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
