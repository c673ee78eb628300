/*
 * An alarm broadcast to this receiver starts UpdateWallpapersService. scheduleUpdates sets that
 * alarm at an interval picked from stored settings, and cancelUpdates removes it. Both methods
 * build the same PendingIntent (same component, request code 0), which is what lets cancel match
 * the alarm set earlier.
 */
package com.lanlalin.core.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanlalin.core.c.PreferenceStore;
import com.lanlalin.core.service.UpdateWallpapersService;

public class UpdateWallpapersReceiver extends BroadcastReceiver {

	/**
	 * Interval choices in days, indexed by the stored WALLPAPERS_UPDATE_SERVICE_INTERVAL setting,
	 * so valid settings are 0 to 4.
	 */
	public static final int[] INTERVAL_DAYS = { 1, 3, 7, 14, 28 };

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, UpdateWallpapersService.class));
	}

	public void scheduleUpdates(Context context) {
		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(context, UpdateWallpapersReceiver.class);
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

		PreferenceStore store = new PreferenceStore(context);
		int intervalSetting = store.getInt("WALLPAPERS_UPDATE_SERVICE_INTERVAL", 0);

		// The first update fires immediately. For example, setting 2 gives 86,400,000 × 7 =
		// 604,800,000 ms between updates.
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY
				* INTERVAL_DAYS[intervalSetting], alarmIntent);
	}

	public void cancelUpdates(Context context) {
		Intent intent = new Intent(context, UpdateWallpapersReceiver.class);
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmMgr.cancel(alarmIntent);
	}
}
