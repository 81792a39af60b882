/*
 * Closes the pay list screen: finishes the activity first, then tells it the payment was
 * cancelled.
 */
package com.zalrivel.pay.sdk.app.ui.view;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
	final PayListActivity activity;
	
	CloseClickListener(PayListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.onPayCancelled();
	}

}
