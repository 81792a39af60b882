/*
 * Starts payment with the method the user picked, after showing a toast and stopping when the
 * network is down or nothing is selected.
 */
package com.zalrivel.pay.sdk.app.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalrivel.pay.sdk.app.payment.PayManager;
import com.zalrivel.pay.sdk.app.entity.model.PayMethodInfo;
import com.zalrivel.pay.sdk.app.util.NetworkUtils;

class ConfirmPayClickListener implements View.OnClickListener
{
	final PayListActivity activity;
	
	ConfirmPayClickListener(PayListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			Toast.makeText(activity, "网络异常，请检查网络情况", 1000).show();
			return;
		}

		// A negative selectedIndex means no method has been chosen yet.
		if (activity.selectedIndex < 0) {
			Toast.makeText(activity, "请选择支付方式", 1000).show();
			return;
		}
		// The chosen ImageView carries its PayMethodInfo as its tag, and that method's numeric id
		// goes to startPay as a string, together with the order number.
		ImageView view = activity.checkedViews.get(activity.selectedIndex);
		PayMethodInfo info = (PayMethodInfo) view.getTag();
		PayManager.getInstance().startPay(activity, activity.orderNumber, String.valueOf(info.id));
	}

}
