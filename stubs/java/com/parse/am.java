// Stand-in for the push service installation record: saving only logs.
package com.parse;

import android.util.Log;

public class am {
    private static final am instance = new am();

    public static am b() {
        return instance;
    }

    public void A() {
        Log.i("Push", "installation saved");
    }
}
