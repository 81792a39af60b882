/*
 * Reacts to the payment outcome for the pay list screen: success and failure finish the activity,
 * while a cancel leaves it open.
 */
package com.zalrivel.pay.sdk.app.ui.view;

import com.zalrivel.pay.sdk.app.entity.PayResult;
import com.zalrivel.pay.sdk.app.listener.PaymentListener;

class PayListPaymentListener implements PaymentListener
{
	final PayListActivity activity;
	
	PayListPaymentListener(PayListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {

	}

	@Override
	public void onPayFail(PayResult payResult) {
		activity.finish();
	}

	@Override
	public void onPaySuccess(PayResult payResult) {
		activity.finish();
	}
	
}
