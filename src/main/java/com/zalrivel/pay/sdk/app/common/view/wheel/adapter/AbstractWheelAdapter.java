/*
 * Base adapter that keeps the registered data-set observers in a list and supplies no empty item
 * by default.
 */
package com.zalrivel.pay.sdk.app.common.view.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * 抽象适配器实现
 */
public abstract class AbstractWheelAdapter implements WheelAdapter {

    /**
     * Created on the first registration, so an adapter that nobody observes holds no list.
     */
    private List<DataSetObserver> observers;

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList<>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            // Removes one matching entry. Removing an unregistered observer does nothing.
            observers.remove(observer);
        }
    }
}
