/*
 * Title-less dialog whose whole content is a PayMethodPicker. The setters pass the method list and
 * the selection callback straight to the picker, and the dialog keeps no state of its own and does
 * not close itself on a selection.
 */
package com.zalrivel.pay.sdk.app.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.zalrivel.pay.sdk.app.entity.model.PayMethodInfo;
import com.zalrivel.pay.sdk.app.ui.view.widget.PayMethodPicker;

import java.util.List;

/**
 * 支付方式选择框：a dialog holding a PayMethodPicker.
 */
public class PayMethodDialog extends Dialog {
	private final PayMethodPicker picker;

	public PayMethodDialog(Context context) {
		super(context);
		// The feature request has to come before setContentView, because Android throws if a
		// window feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		picker = new PayMethodPicker(context);
		setContentView(picker);
	}

	public void setPayMethods(List<PayMethodInfo> methods) {
		picker.setPayMethods(methods);
	}

	public void setSelectListener(PayMethodPicker.PayMethodSelectCallback callback) {
		picker.setSelectCallback(callback);
	}
}
