package download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Picks the reason shown for a download's status.
 */
public class ReasonResolver {
    private final Context context;
    private final DownloadSettings.SettingsReader settings;

    public ReasonResolver(Context context, DownloadSettings.SettingsReader settings) {
        this.context = context;
        this.settings = settings;
    }

    /**
     * A download waiting for network while a mobile network it may not use is connected is shown
     * as queued for Wi-Fi. Any other reason is returned as it is.
     */
    public int resolveReason(DownloadContract.Status status, int reason) {
        // Only a pause for network is rewritten, and only when the settings do not allow the
        // mobile network.
        if (status == DownloadContract.Status.PAUSED
                && reason == DownloadContract.PauseReason.WAITING_FOR_NETWORK.toInt()
                && !settings.isNetwork3g()) {
            // Needs the ACCESS_NETWORK_STATE permission. The result is null with no active
            // network, and then the reason is kept.
            NetworkInfo info = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // For example, with 3g off while on a mobile network, the shown reason becomes
            // QUEUED_FOR_WIFI.
            if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return DownloadContract.PauseReason.QUEUED_FOR_WIFI.toInt();
            }
        }
        return reason;
    }
}
