package com.zalrivel.pay.sdk.app.ui.view;

import android.view.View;
import android.widget.ImageView;

/**
 * A click on a bank row checks that row's check icon (the row's view with id 2).
 */
class BankItemClickListener implements View.OnClickListener
{
	final PayListActivity activity;

	BankItemClickListener(PayListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		View checkIcon = v.findViewById(2);
		// A row without an ImageView of id 2 does nothing on click.
		if (checkIcon instanceof ImageView) {
			activity.checkItem((ImageView) checkIcon);
		}
	}

}
