/*
 * Scala-style singleton that holds the fixed preference category keys. The static initialiser
 * creates it, and the constructor stores the instance in MODULE$.
 */
package app.storage3;

public final class PrefCategories {
    public PrefKeys.PrefKey getDownloadKey() {
        return this.downloadKey;
    }

    public PrefKeys.PrefKey getDefaultKey() {
        return this.defaultKey;
    }

    /**
     * The header and streaming keys have no getters, so outside code can reach only the download
     * and default keys.
     */
    private final PrefKeys.PrefKey headerKey;
    private final PrefKeys.PrefKey downloadKey;
    private final PrefKeys.PrefKey streamingKey;
    private final PrefKeys.PrefKey defaultKey;

    private PrefCategories() {
        MODULE$ = this;

        this.headerKey = new PrefKeys.PrefKey("header");
        this.downloadKey = new PrefKeys.PrefKey("download");
        this.streamingKey = new PrefKeys.PrefKey("streaming");
        this.defaultKey = new PrefKeys.PrefKey("");
    }

    public static PrefCategories MODULE$;

    static {
        new PrefCategories();
    }
}
