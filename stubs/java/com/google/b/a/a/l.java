// Stand-in for the analytics tracker: logs activity starts, stops and hits with android.util.Log.
package com.google.b.a.a;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class l {
    private static final Tracker tracker = new Tracker();

    public static Tracker a(Context context) {
        return tracker;
    }

    public static class Tracker {
        public void a(Activity activity) {
            Log.i("Analytics", "activity start: " + activity.getClass().getSimpleName());
        }

        public void b(Activity activity) {
            Log.i("Analytics", "activity stop: " + activity.getClass().getSimpleName());
        }

        public void a(Map<String, String> hit) {
            Log.i("Analytics", "hit: " + hit);
        }
    }
}
