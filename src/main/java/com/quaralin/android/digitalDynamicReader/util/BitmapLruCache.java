/*
 * LRU cache of decoded bitmaps keyed by glyph name; capacity and each entry's size are both in
 * kilobytes, so eviction tracks bitmap memory.
 */
package com.quaralin.android.digitalDynamicReader.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache {
    BitmapLruCache(int cacheSizeKb) {
        super(cacheSizeKb);
    }

    protected int sizeOfBitmap(String key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return sizeOfBitmap((String) key, (Bitmap) value);
    }
}
