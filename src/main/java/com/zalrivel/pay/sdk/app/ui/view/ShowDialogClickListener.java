/*
 * Opens the pay method dialog of the pay list screen when its view is clicked.
 */
package com.zalrivel.pay.sdk.app.ui.view;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener
{
	final PayListActivity activity;
	
	ShowDialogClickListener(PayListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.payMethodDialog.show();
	}
	
}
