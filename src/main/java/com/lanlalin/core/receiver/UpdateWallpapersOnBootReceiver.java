/*
 * After boot, re-creates the wallpaper update alarm only when the stored
 * WALLPAPERS_UPDATE_SERVICE_STATE flag is true. The flag defaults to false, so nothing is
 * scheduled until it has been set.
 */
package com.lanlalin.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanlalin.core.c.PreferenceStore;

public class UpdateWallpapersOnBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PreferenceStore store = new PreferenceStore(context);
		if (store.getBoolean("WALLPAPERS_UPDATE_SERVICE_STATE", false)) {
			new UpdateWallpapersReceiver().scheduleUpdates(context);
		}
	}

}
