/*
 * Keeps decoded bitmaps in memory, keyed by URL, for Volley's ImageLoader, and lets LruCache evict
 * the least recently used ones once their summed size passes the limit.
 */
package com.zenneren.mobile.ta.android.volley;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache of downloaded images for Volley's ImageLoader, sized to an eighth of the heap and
 * counted in kilobytes.
 */
public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public LruBitmapCache() {
        // The limit is in KB. A 256 MB maximum heap gives 262144 KB / 8 = 32768 KB.
        super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Uses the same unit as the limit, so a bitmap under 1 KB counts as 0.
        return value.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
