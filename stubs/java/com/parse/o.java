// Stand-in for the push service SDK set-up: only logs.
package com.parse;

import android.content.Context;
import android.util.Log;

public class o {
    public static void a(Context context, String applicationId, String clientKey) {
        Log.i("Push", "initialized: " + applicationId);
    }
}
