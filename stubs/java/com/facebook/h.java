// Stand-in for the social SDK set-up: only logs.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class h {
    public static void a(Context context) {
        Log.i("SocialSdk", "initialized");
    }
}
