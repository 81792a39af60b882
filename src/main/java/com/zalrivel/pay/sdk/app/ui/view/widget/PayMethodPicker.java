/*
 * ListView of pay methods, backed by a BankSelectorAdapter it creates itself. setPayMethods hands
 * the list to the adapter. The click listener installed in the constructor moves the adapter's
 * selected position and then reports the position and the method to whatever callback
 * setSelectCallback stored, which may be none.
 */
package com.zalrivel.pay.sdk.app.ui.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalrivel.pay.sdk.app.bank.BankSelectorAdapter;
import com.zalrivel.pay.sdk.app.entity.model.PayMethodInfo;

import java.util.List;

/**
 * List of pay methods (BankSelectorAdapter rows); a click on a shown method marks it and tells the
 * callback.
 */
public class PayMethodPicker extends ListView {
	private final BankSelectorAdapter adapter;
	private PayMethodSelectCallback callback;

	public PayMethodPicker(Context context) {
		super(context);
		adapter = new BankSelectorAdapter(context);
		setAdapter(adapter);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PayMethodInfo item = adapter.getItem(position);
				// A row with no item, or with show false, does nothing: it neither moves the
				// selection nor reaches the callback.
				if (item == null || !item.show) {
					return;
				}
				adapter.setSelectedPosition(position);
				// Redrawing the rows after changing the selected position moves the mark from the
				// old row to the new one before the callback runs.
				adapter.notifyDataSetChanged();
				if (callback != null) {
					callback.onPayMethodSelected(position, item);
				}
			}
		});
	}

	public void setPayMethods(List<PayMethodInfo> methods) {
		adapter.setItems(methods);
	}

	public void setSelectCallback(PayMethodSelectCallback callback) {
		this.callback = callback;
	}

	public interface PayMethodSelectCallback {
		void onPayMethodSelected(int position, PayMethodInfo item);
	}
}
