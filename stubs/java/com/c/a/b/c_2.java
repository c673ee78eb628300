// Stands in for image display options and their builder; hands on to Universal Image Loader.
package com.c.a.b;

import android.graphics.drawable.Drawable;

import com.c.a.b.a.d;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class c_2 {
    final DisplayImageOptions options;

    private c_2(DisplayImageOptions options) {
        this.options = options;
    }

    public static class a_2 {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        public a_2 a(boolean cache) {
            builder.cacheInMemory(cache).cacheOnDisk(cache);
            return this;
        }

        public a_2 a(int placeholderRes) {
            builder.showImageOnLoading(placeholderRes);
            return this;
        }

        public a_2 a(Drawable placeholder) {
            builder.showImageOnLoading(placeholder);
            return this;
        }

        public a_2 a(d scaleType) {
            builder.imageScaleType(scaleType.type);
            return this;
        }

        public c_2 a() {
            return new c_2(builder.build());
        }
    }
}
