package app.download;

/**
 * The launch modes handed to OfflineHub.launch for the download signals; PlaybackSource reads them
 * back as LaunchMode.DOWNLOAD and LaunchMode.OFFLINE.
 */
public final class OfflineSchemes {
    /**
     * Assigned when the class loads. Both modes are fixed strings.
     */
    public static OfflineSchemes INSTANCE = null;

    static {
        new OfflineSchemes();
    }

    private OfflineSchemes() {
        INSTANCE = this;
    }

    public String enterScheme() {
        return "download";
    }

    public String anyScheme() {
        return "offline";
    }
}
