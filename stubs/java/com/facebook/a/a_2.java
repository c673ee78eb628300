// Stand-in for the social SDK app events (activate/deactivate): only logs.
package com.facebook.a;

import android.content.Context;
import android.util.Log;

public class a_2 {
    public static void a(Context context) {
        Log.i("AppEvents", "activate: " + context.getClass().getSimpleName());
    }

    public static void b(Context context) {
        Log.i("AppEvents", "deactivate: " + context.getClass().getSimpleName());
    }
}
