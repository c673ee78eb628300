package com.lanlalin.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Special receiver makes sure, that even after system reboot, periodic offline
 * notifications will be displayed.
 *
 */
public class NotificationOnBootReceiver extends BroadcastReceiver {
	/**
	 * Alarms set through AlarmManager do not survive a reboot, so the weekly notification alarm is
	 * rescheduled here.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		new NotificationReceiver().scheduleAlarm(context);
	}
}
