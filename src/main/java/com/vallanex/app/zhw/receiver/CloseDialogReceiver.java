package com.vallanex.app.zhw.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallanex.app.zhw.service.FloatViewService;

/**
 * FloatViewService's float window is a system window: when the system asks its temporary dialogs
 * to close (ACTION_CLOSE_SYSTEM_DIALOGS, e.g. on the home or recent-apps key), the float closes
 * with them by stopping the service, which removes the view.
 */
public class CloseDialogReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, and stopping a service that is not running does nothing.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            context.stopService(new Intent(context, FloatViewService.class));
        }
    }
}
