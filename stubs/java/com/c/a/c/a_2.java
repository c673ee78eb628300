// Stands in for an image loader's memory cache helper; hands on to Universal Image Loader's MemoryCacheUtils.
package com.c.a.c;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public class a_2 {
    public static void a(String key, MemoryCache cache) {
        MemoryCacheUtils.removeFromCache(key, cache);
    }
}
