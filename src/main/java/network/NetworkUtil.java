package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks used by the players, the stream sources and the news receiver.
 */
public final class NetworkUtil {
    private NetworkUtil() {}

    /**
     * True when the active network is connected; no active network counts as offline.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null. Both that case and no active network count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        // Same check as isConnected.
        return isConnected(context);
    }
}
