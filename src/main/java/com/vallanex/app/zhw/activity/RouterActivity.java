/*
 * Opens a screen chosen by the host of the link it was started with, then closes itself. Links for
 * my_download and setting open those screens; any other link opens the main screen.
 */
package com.vallanex.app.zhw.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.base.lib.util.LogUtil;
import com.vallanex.app.zhw.app.BaseActivity;

public class RouterActivity extends BaseActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    handleIntent(getIntent());
  }

  private void handleIntent(Intent intent) {
    Uri uri = intent.getData();
    if (uri != null) {
      String host = uri.getHost();
      LogUtil.d("HOST:" + host + " SCHEME:" + uri.getScheme());
      // A link with no host gives a null host, which counts as unknown. Unknown hosts open the
      // main screen.
      switch (host == null ? "" : host) {
        case "my_download":
          startActivity(new Intent(this, MyDownloadActivity.class));
          break;
        case "setting":
          startActivity(new Intent(this, SettingActivity.class));
          break;
        default:
          startActivity(new Intent(this, MainActivity.class));
          break;
      }
    }
    // Runs even when the intent has no data, so in that case this screen closes without opening
    // anything.
    finish();
  }

  /**
   * A new link delivered to a running instance is routed the same way.
   */
  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    handleIntent(intent);
  }
}
