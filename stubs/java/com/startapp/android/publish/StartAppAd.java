// Stand-in for the second ad network: pause and resume only log.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public void onPause() {
        Log.i("Ads", "pause");
    }

    public void onResume() {
        Log.i("Ads", "resume");
    }
}
