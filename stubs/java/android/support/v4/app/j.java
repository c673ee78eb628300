// Stands in for the support library's fragment activity: an activity with a fragment manager.
package android.support.v4.app;

import android.app.Activity;

public class j extends Activity {
    private final l fragmentManager = new l();

    public l f() {
        return fragmentManager;
    }
}
