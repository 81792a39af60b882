/*
 * Forwards every touch on a bank row to the adapter's touchListener, if one is set, and returns
 * false so the event still reaches other handling.
 */
package com.zalrivel.pay.sdk.app.bank;

import android.view.MotionEvent;
import android.view.View;

class ItemTouchListener implements View.OnTouchListener {
	final BankSelectorAdapter.BankItemViewHolder holder;

	ItemTouchListener(BankSelectorAdapter.BankItemViewHolder holder) {
		this.holder = holder;
	}

	@Override public boolean onTouch(View v, MotionEvent event) {
		if (holder.adapter.touchListener != null) {
			holder.adapter.touchListener.onItemTouch(v);
		}
		return false;
	}
}
