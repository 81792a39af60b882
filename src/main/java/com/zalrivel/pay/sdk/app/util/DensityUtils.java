package com.zalrivel.pay.sdk.app.util;

import android.content.Context;

public class DensityUtils {
	/**
	 * dp to px at the display's density, rounded to the nearest pixel.
	 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds: 3dp at density 1.5 is 4.5, plus 0.5 truncates to 5.
		return (int) (dp * density + 0.5f);
	}
}
