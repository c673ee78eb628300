/*
 * Shows a notification each time its alarm fires. scheduleAlarm sets that alarm to repeat about
 * weekly, with the first firing seven days after scheduling.
 */
package com.lanlalin.core.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanlalin.core.NotificationHelper;

/**
 * Periodically displays offline notifications
 *
 */
public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationHelper notificationHelper = new NotificationHelper(context);
		notificationHelper.showNotification();
	}

	public void scheduleAlarm(Context context) {
		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(context, NotificationReceiver.class);
		// Request code 0 with no flags matches any earlier identical PendingIntent, so calling
		// scheduleAlarm again replaces the existing alarm rather than adding a second one.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

		// Inexact repeating lets the system batch the alarm, and RTC_WAKEUP wakes the device. The
		// first trigger is now + 7 × 86,400,000 ms = now + 604,800,000 ms.
		alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY
				* 7, AlarmManager.INTERVAL_DAY * 7, alarmIntent);
	}
}
