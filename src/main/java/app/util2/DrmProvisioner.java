/*
 * Runs Widevine device provisioning on API 28 and later, on a background thread. provisionAsync
 * hands the work to a fresh single-thread executor, which calls checkProvisioning. That method
 * asks OfflineStorage whether provisioning is still needed, runs tryProvision, and records success
 * back in OfflineStorage so that later checks skip it. tryProvision wraps provisionDrm, which
 * carries out the request and response exchange with the provisioning server.
 */
package app.util2;

import android.content.Context;
import android.media.DeniedByServerException;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.UUID;
import java.util.concurrent.Executors;

public class DrmProvisioner {
    /**
     * Gets a provisioning request from a Widevine MediaDrm session and sends it over HTTP to the
     * default URL carried in that request. It then hands the server's reply back to the same
     * session; try-with-resources closes the MediaDrm even when a step throws.
     */
    static void provisionDrm() throws DeniedByServerException, UnsupportedSchemeException, MediaDrmCallbackException {
        Log.d("ProvisioningTask", "try Provisioning");
        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(null, new DefaultHttpDataSource.Factory());
        UUID uuid = C.WIDEVINE_UUID;
        try (MediaDrm mediaDrm = new MediaDrm(uuid)) {
            MediaDrm.ProvisionRequest provisionRequest = mediaDrm.getProvisionRequest();
            byte[] provisionResponse = drmCallback.executeProvisionRequest(uuid, new ExoMediaDrm.ProvisionRequest(provisionRequest.getData(), provisionRequest.getDefaultUrl()));
            mediaDrm.provideProvisionResponse(provisionResponse);
        }
    }

    static void checkProvisioning(Context context) {
        Log.d("ProvisioningTask", "check is-needed-provisioning");
        // Below API 28 nothing is checked or marked; MediaDrm only implements AutoCloseable from
        // API 28, which the try-with-resources in provisionDrm depends on.
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }
        // The order of the short-circuit matters: the network attempt runs only when storage says
        // it is needed, and the marker is written only after a true result.
        if (OfflineStorage.shouldProvision(context) && tryProvision()) {
            OfflineStorage.markProvisioned(context);
        }
    }

    public static void provisionAsync(final Context context, final Callback callback) {
        // Each call builds a new executor. The callback runs on that worker thread, not the
        // caller's, and fires whether or not provisioning succeeded.
        Executors.newSingleThreadExecutor().execute(() -> runProvisioning(context, callback));
    }

    private static void runProvisioning(Context context, Callback callback) {
        checkProvisioning(context);
        if (callback != null) {
            callback.onFinished();
        }
    }

    // Errors that are not exceptions are treated as a successful attempt.
    public static boolean tryProvision() {
        try {
            provisionDrm();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } catch (Throwable th) {
            th.printStackTrace();
            return true;
        }
    }

    @FunctionalInterface
    public interface Callback {
        void onFinished();
    }
}
