/*
 * A short-lived activity that requests the permissions passed as a string array in the "data"
 * extra and then finishes. If the first entry is SYSTEM_ALERT_WINDOW, a dialog asks first. On OK
 * it opens the system overlay settings for this package, and on return it starts FloatViewService
 * when overlays may be drawn. Any other array goes to the runtime permission request, and the
 * activity finishes once the results arrive. A null or empty array finishes at once.
 */
package com.vallanex.app.zhw.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.base.lib.util.ToastUtil;
import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.app.BaseActivity;
import com.vallanex.app.zhw.service.FloatViewService;

public class GrantPermissionActivity extends BaseActivity {

    /**
     * Taken from the "data" extra in onCreate and not read afterwards.
     */
    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra("data");
        if (permissions != null && permissions.length > 0) {
            // Only the first entry decides the path. For example, an array that starts with
            // SYSTEM_ALERT_WINDOW takes the dialog path, and its other entries are not requested.
            if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permissions[0])) {
                new AlertDialog.Builder(this).setMessage(R.string.request_alert_window_permission)
                  .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                  .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialogInterface, int i) {
                          requestOverlayPermission();
                      }
                  }).show();
            } else {
                // Request code 2 is never compared when the result arrives.
                ActivityCompat.requestPermissions(this, permissions, 2);
            }
        } else {
            finish();
        }
    }

    /**
     * Finishes whether each permission was granted or denied. The result arrays are passed to
     * super and not inspected here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        finish();
    }


    /**
     * The "package:" URI points the overlay settings screen at this app, and request code 0x01 is
     * matched in onActivityResult.
     */
    private void requestOverlayPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 0x01);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x01) {
            // Above API 24 the grant is checked with canDrawOverlays. On API 24 and below the
            // service is started without a check.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                if (Settings.canDrawOverlays(this)) {
                    //允许画在表面
                    Log.i("GrantPermissionActivity", "onActivityResult granted");
                    startService(new Intent(this, FloatViewService.class));
                } else {
                    //取消授权
                    ToastUtil.show(getString(R.string.cancel_grant));
                }
            } else {
                //7.0及以下
                startService(new Intent(this, FloatViewService.class));
            }
        }
        // Runs for every request code and outcome, so the activity always closes after returning
        // from settings.
        finish();
    }
}
