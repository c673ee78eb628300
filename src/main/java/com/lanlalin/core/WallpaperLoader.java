/*
 * Fetches the image at a URL and hands the decoded bitmap to WallpaperManager, inside a thread
 * that the caller must start.
 */
package com.lanlalin.core;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads an image and sets it as the wallpaper, off the main thread.
 */
public class WallpaperLoader {

    private Context context;

    public WallpaperLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns the thread unstarted; CropImageActivity calls start() on it.
     */
    public Thread createWallpaperThread(final String url) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream stream = new URL(url).openStream();
                    WallpaperManager.getInstance(context).setBitmap(BitmapFactory.decodeStream(stream));
                    stream.close();
                } catch (IOException e) {
                    // An I/O failure is only logged, so the wallpaper stays as it was and the
                    // caller is not told.
                    Log.d("WallpaperLoader", "cannot set " + url + ": " + e);
                }
            }
        });
    }
}
