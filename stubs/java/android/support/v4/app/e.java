// Stands in for the support library's activity options; hands on to android.app.ActivityOptions.
package android.support.v4.app;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Bundle;
import android.support.v4.f.g;
import android.util.Pair;
import android.view.View;

public class e {
    private final ActivityOptions options;

    private e(ActivityOptions options) {
        this.options = options;
    }

    @SuppressWarnings("unchecked")
    public static e a(Activity activity, g<View, String>... sharedElements) {
        Pair<View, String>[] pairs = new Pair[sharedElements.length];
        for (int i = 0; i < pairs.length; i++) {
            pairs[i] = sharedElements[i].pair;
        }
        return new e(ActivityOptions.makeSceneTransitionAnimation(activity, pairs));
    }

    public static e a(View source, int startX, int startY, int width, int height) {
        return new e(ActivityOptions.makeScaleUpAnimation(source, startX, startY, width, height));
    }

    public Bundle a() {
        return options.toBundle();
    }
}
