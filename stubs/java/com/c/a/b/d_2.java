// Stands in for an image loader singleton; hands every call on to Universal Image Loader.
package com.c.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.c.a.b.f.a_2;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();
    private final ImageLoader loader = ImageLoader.getInstance();

    public static d_2 a() {
        return INSTANCE;
    }

    public void a(e_2 config) {
        loader.init(config.configuration);
    }

    public Bitmap a(String uri) {
        return loader.loadImageSync(uri);
    }

    public Bitmap a(String uri, c_2 options) {
        return loader.loadImageSync(uri, options.options);
    }

    public void a(String uri, ImageView view, c_2 options, a_2 listener) {
        loader.displayImage(uri, view, options.options, wrap(listener));
    }

    public void a(String uri, a_2 listener) {
        loader.loadImage(uri, wrap(listener));
    }

    public MemoryCache b() {
        return loader.getMemoryCache();
    }

    /**
     * The listener must not be null here, because every callback calls it directly, whereas
     * Universal Image Loader replaces a null listener with an empty one.
     */
    private static ImageLoadingListener wrap(final a_2 listener) {
        return new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String uri, View view) {
                listener.a(uri, view);
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason reason) {
                listener.a(uri, view, new com.c.a.b.a.b(reason));
            }

            @Override
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                listener.a(uri, view, bitmap);
            }

            @Override
            public void onLoadingCancelled(String uri, View view) {
                listener.b(uri, view);
            }
        };
    }
}
