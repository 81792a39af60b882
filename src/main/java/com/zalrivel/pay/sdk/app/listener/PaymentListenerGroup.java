/*
 * A PaymentListener that fans each outcome out to the listeners registered through addListener and
 * removeListener, so one object can be handed to code that takes a single listener.
 */
package com.zalrivel.pay.sdk.app.listener;

import com.zalrivel.pay.sdk.app.entity.PayResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes each result on to every added listener, in the order they were added.
 */
public class PaymentListenerGroup implements PaymentListener {
	private final List<PaymentListener> listeners = new ArrayList<PaymentListener>();

	public void addListener(PaymentListener listener) {
		// Null is ignored, and a listener already present by equals is not added again, so each
		// listener is called at most once per event.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(PaymentListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onCancel() {
		// Iterating over a copy lets a listener add or remove listeners inside its own callback
		// without a ConcurrentModificationException; such changes take effect from the next event.
		for (PaymentListener listener : new ArrayList<PaymentListener>(listeners)) {
			listener.onCancel();
		}
	}

	@Override
	public void onPayFail(PayResult payResult) {
		for (PaymentListener listener : new ArrayList<PaymentListener>(listeners)) {
			listener.onPayFail(payResult);
		}
	}

	@Override
	public void onPaySuccess(PayResult payResult) {
		for (PaymentListener listener : new ArrayList<PaymentListener>(listeners)) {
			listener.onPaySuccess(payResult);
		}
	}
}
