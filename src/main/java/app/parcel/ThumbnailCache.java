package app.parcel;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded row thumbnails of the offline lists, kept for the process and keyed by the caller
 * (universal name and revision, or the shared "no_thumbnail").
 */
public class ThumbnailCache {
    private static ThumbnailCache instance = null;

    /** Bounded by bitmap bytes: a quarter of what the process may use. */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 4)) {
        // Size is counted in bytes so the bound holds. For example, 256 MB of max memory gives a
        // 64 MB cache.
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // The size must not change while the entry is cached, because LruCache subtracts it on
            // removal.
            return value.getByteCount();
        }
    };

    public static synchronized ThumbnailCache getInstance(Context context) {
        if (null == instance) {
            // Made on the first call, under the class lock.
            instance = new ThumbnailCache();
        }
        return instance;
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    /** A thumbnail that did not decode is not kept, so the next row decodes it again. */
    public void put(String key, Bitmap bitmap) {
        if (null != bitmap) {
            cache.put(key, bitmap);
        }
    }
}
