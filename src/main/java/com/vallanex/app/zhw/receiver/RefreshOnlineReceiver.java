/*
 * On each broadcast it reports the signed-in user as online through updateOnlineGuildMemberTime,
 * passing a bare OnlineRefreshCallback.
 */
package com.vallanex.app.zhw.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.base.android.util.Logger;
import com.vallanex.app.zhw.api.ApiClient;
import com.vallanex.app.zhw.app.GlobalState;

public final class RefreshOnlineReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a profile or a uid there is no user to report, so the call is skipped.
        if (GlobalState.userProfile == null || GlobalState.userProfile.uid == null) return;

        Logger.debug("set online!");
        ApiClient.getInstance().updateOnlineGuildMemberTime(GlobalState.userProfile.uid,
                new OnlineRefreshCallback(context, context, false));
    }
}
