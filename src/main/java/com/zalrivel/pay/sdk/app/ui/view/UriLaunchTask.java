/*
 * Opens a stored URI with a VIEW intent in a new task; launchWeChat posts it to run shortly after
 * starting the app.
 */
package com.zalrivel.pay.sdk.app.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

class UriLaunchTask implements Runnable {
	private final Uri uri;
	private final Context context;
	final PayController payController;

	UriLaunchTask(PayController controller, Uri uri, Context context) {
		this.payController = controller;
		this.uri = uri;
		this.context = context;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		intent.setData(uri);
		intent.setAction(Intent.ACTION_VIEW);
		// The stored context is cast to Activity, so it must be an Activity when the task runs.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		((Activity) context).startActivity(intent);
	}
}
