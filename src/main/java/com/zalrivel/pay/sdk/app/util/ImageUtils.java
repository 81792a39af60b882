package com.zalrivel.pay.sdk.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class ImageUtils {
	/**
	 * Scales the bitmap to size x size pixels; a null bitmap stays null.
	 */
	public static Bitmap resize(Bitmap bitmap, int size) {
		if (bitmap == null) {
			return null;
		}
		// Both sides become size, so a non-square bitmap is stretched.
		return Bitmap.createScaledBitmap(bitmap, size, size, true);
	}

	/**
	 * A copy of the bitmap with its corners rounded by radius pixels.
	 */
	public static Bitmap roundCorners(Bitmap bitmap, int radius) {
		if (bitmap == null) {
			return null;
		}
		// ARGB_8888 keeps an alpha channel, so the cut corners stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// SRC_IN keeps the bitmap only where the rounded rect was painted, so this must follow
		// that draw.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
