package com.zalrivel.pay.sdk.app.common.view;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 加载进度框
 * <p>One progress dialog for the SDK's waits. It is built for an activity either at once
 * (LoadingDialog(activity, message)) or when first shown (show(activity[, message])); a finishing
 * activity gets no dialog.
 */
public class LoadingDialog {
	private Activity activity;
	private ProgressDialog dialog;
	private String message;

	public LoadingDialog() {
	}

	public LoadingDialog(Activity activity, String message) {
		this.message = message;
		create(activity);
	}

	private void create(Activity activity) {
		this.activity = activity;
		dialog = new ProgressDialog(activity);
		// Not cancelable, so it closes only through dismiss.
		dialog.setCancelable(false);
		dialog.setMessage(message);
	}

	public void show() {
		// Nothing shows until an activity is given, and a finishing activity is skipped.
		if (dialog != null && !activity.isFinishing() && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void show(Activity activity) {
		show(activity, message);
	}

	public void show(Activity activity, String message) {
		this.message = message;
		// A different activity gets a new dialog, and the old one is dismissed first.
		if (dialog == null || this.activity != activity) {
			dismiss();
			create(activity);
		} else {
			dialog.setMessage(message);
		}
		show();
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public void dismiss() {
		if (isShowing()) {
			dialog.dismiss();
		}
	}
}
