// Stand-in for the push SDK lifecycle hooks: records the config and logs each call.
package com.batch.android;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class Batch {
    public static Config config;

    public static void setConfig(Config value) {
        config = value;
        Log.i("Batch", "config: " + value.apiKey);
    }

    public static void onStart(Activity activity) {
        Log.i("Batch", "start: " + activity.getClass().getSimpleName());
    }

    public static void onStop(Activity activity) {
        Log.i("Batch", "stop: " + activity.getClass().getSimpleName());
    }

    public static void onDestroy(Activity activity) {
        Log.i("Batch", "destroy: " + activity.getClass().getSimpleName());
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Log.i("Batch", "new intent: " + activity.getClass().getSimpleName());
    }
}
