/*
 * Builds a toast whose custom view is a spinner followed by optional text, centred on screen. show
 * displays it, then cancels it after durationMillis from the main looper. The toast is set to the
 * long duration so it stays up while waiting; the delayed cancel can only end it sooner, never
 * make it longer.
 */
package com.zalrivel.pay.sdk.app.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A centred toast showing a spinner and an optional text for the given number of milliseconds.
 */
public class ProgressToast {
	private final Toast toast;
	private final int durationMillis;

	private ProgressToast(Toast toast, int durationMillis) {
		this.toast = toast;
		this.durationMillis = durationMillis;
	}

	public static ProgressToast make(Context context, CharSequence text, int durationMillis) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(new ProgressBar(context));
		// isEmpty treats both null and "" as no text, leaving the spinner alone.
		if (!TextUtils.isEmpty(text)) {
			TextView textView = new TextView(context);
			textView.setText(text);
			layout.addView(textView);
		}
		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		return new ProgressToast(toast, durationMillis);
	}

	public void show() {
		toast.show();
		// The delayed cancel is posted to the main looper, so it runs on the UI thread whichever
		// thread called show.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, durationMillis);
	}
}
