/*
 * Handles a pick in the pay method dialog: it closes the dialog if it is open, stores the picked
 * method as selectedBank and passes it to updateBagInfo.
 */
package com.zalrivel.pay.sdk.app.ui.view;

import com.zalrivel.pay.sdk.app.entity.model.PayMethodInfo;
import com.zalrivel.pay.sdk.app.ui.view.widget.PayMethodPicker;

class PayMethodSelectListener implements PayMethodPicker.PayMethodSelectCallback{
		final PayListActivity activity;

		PayMethodSelectListener(PayListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPayMethodSelected(int position, PayMethodInfo item) {
			if (activity.payMethodDialog.isShowing())
				activity.payMethodDialog.dismiss();
			activity.selectedBank = item;
			activity.updateBagInfo(activity.selectedBank);
		}
	}
