// Stand-in for the push service: records the activity that handles notifications.
package com.parse;

import android.content.Context;
import android.util.Log;

public class PushService {
    public static Class<?> defaultActivity;

    public static void a(Context context, Class<?> activity) {
        defaultActivity = activity;
        Log.i("Push", "default activity: " + activity.getName());
    }
}
