/*
 * Receives media-scan completion for FileUtil.scanMedia and logs the scanned path at verbose
 * level.
 */
package com.zalrivel.pay.sdk.app.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanListener implements MediaScannerConnection.OnScanCompletedListener {
	@Override
	public void onScanCompleted(String path, Uri uri) {
		Logger.logVerbose("lhjtianji", "本地文件扫描后显示的路径" + path);
	}
}
