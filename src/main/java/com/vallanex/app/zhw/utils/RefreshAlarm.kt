/*
 * Starts and stops a repeating wakeup alarm that broadcasts to RefreshOnlineReceiver, with both
 * functions building an identical PendingIntent.
 */
package com.vallanex.app.zhw.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.vallanex.app.zhw.receiver.RefreshOnlineReceiver

/** Repeats the online refresh broadcast every four minutes. */
fun scheduleRefreshAlarm(context: Context) {
    val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    val intent = Intent(context, RefreshOnlineReceiver::class.java)
    val sender = PendingIntent.getBroadcast(context, 0, intent, 0)
    // The 240000 ms interval is four minutes, and the wakeup alarm type fires even while the
    // device sleeps.
    am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 60000L, 240000L, sender)
}

fun cancelRefreshAlarm(context: Context) {
    val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    val intent = Intent(context, RefreshOnlineReceiver::class.java)
    val sender = PendingIntent.getBroadcast(context, 0, intent, 0)
    // This finds the scheduled alarm only while the intent target and request code 0 stay the same
    // as in scheduleRefreshAlarm.
    am.cancel(sender)
}
