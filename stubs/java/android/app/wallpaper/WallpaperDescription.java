// Stands in for SDK 36's wallpaper description: Robolectric 4.18.1's wallpaper shadow names it, the SDK 35 jar lacks it.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {
    public SparseArray<Rect> getCropHints() {
        return null;
    }
}
