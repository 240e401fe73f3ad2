/*
 * Releases a wrapped OfflineLicenseHelper when closed, as in a try-with-resources block.
 * takeHelper swaps the field to null under the lock, so only the first close releases the helper
 * and later closes do nothing.
 */
package app.parcel;

import com.google.android.exoplayer2.drm.ExoMediaCrypto;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;

public class LicenseHelperHolder<T extends ExoMediaCrypto> implements AutoCloseable {
    private OfflineLicenseHelper helper;

    public LicenseHelperHolder(OfflineLicenseHelper helper) {
        this.helper = helper;
    }

    private synchronized OfflineLicenseHelper takeHelper() {
        OfflineLicenseHelper current = helper;
        helper = null;
        return current;
    }

    public static <T extends ExoMediaCrypto> LicenseHelperHolder<T> wrap(OfflineLicenseHelper helper) {
        return new LicenseHelperHolder<>(helper);
    }

    @Override
    public void close() {
        OfflineLicenseHelper current = takeHelper();
        if (null != current) {
            current.release();
        }
    }
}
