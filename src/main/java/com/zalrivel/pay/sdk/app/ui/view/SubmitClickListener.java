/*
 * On click, runs the activity's checkItem on its bagCheckView rather than on the clicked view.
 */
package com.zalrivel.pay.sdk.app.ui.view;

import android.view.View;

class SubmitClickListener implements View.OnClickListener
{
	final PayListActivity activity;
	
	SubmitClickListener(PayListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.checkItem(activity.bagCheckView);
	}
	
}
