// Stand-in for the social SDK app events logger: only logs.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Context context) {
        Log.i("AppEvents", "activate: " + context.getClass().getSimpleName());
    }

    public static void deactivateApp(Context context) {
        Log.i("AppEvents", "deactivate: " + context.getClass().getSimpleName());
    }
}
