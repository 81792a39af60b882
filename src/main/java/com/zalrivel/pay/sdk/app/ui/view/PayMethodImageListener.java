/*
 * Post-processes a pay method icon after the image loader has fetched it; the start, cancel and
 * failure callbacks do nothing.
 */
package com.zalrivel.pay.sdk.app.ui.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zalrivel.pay.sdk.app.entity.model.PayMethodInfo;
import com.zalrivel.pay.sdk.app.util.ImageUtils;

class PayMethodImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
		private final PayMethodInfo payMethod;
		final PayListActivity activity;

		PayMethodImageListener(PayListActivity activity,
				PayMethodInfo payMethod) {
			this.activity = activity;
			this.payMethod = payMethod;
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Icons flagged showOriginalIcon are left untouched by this listener; the others are
			// resized with 40, corner-rounded with 5 and set on the view, which must be an
			// ImageView for the cast to hold.
			if (!payMethod.showOriginalIcon) {
				loadedImage = ImageUtils.resize(loadedImage,
						40);
				loadedImage = ImageUtils.roundCorners(loadedImage,
						5);
				((ImageView) view).setImageBitmap(loadedImage);
			}			

		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

		}
	}
