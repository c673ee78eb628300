/*
 * Reads a JSON payload from the "com.parse.Data" extra of the incoming intent, takes its "url"
 * field, and shows a notification with that image and a fixed new-photo message.
 */
package com.lanlalin.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanlalin.R;
import com.lanlalin.core.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("=!= receiver");
		String imageUrl = null;
		try {
			JSONObject json = new JSONObject(intent.getExtras().getString("com.parse.Data"));
			imageUrl = json.getString("url");
			System.out.println("=!= " + imageUrl);
		} catch (JSONException e) {
			Log.d("SNR", e.getMessage());
		}

		NotificationHelper notificationHelper = new NotificationHelper(context);
		notificationHelper.notifyWithImage(imageUrl, context.getString(R.string.notification_new_photo));
	}
}
