package app.parcel;

/**
 * Calls from the library and download lists to the offline controller (OfflineContentFragment),
 * which gets them through OfflineCallbacks.
 */
public interface LibraryCallbacks {
    void onRefreshRequested();

    void onPageShown();

    /**
     * itemId is the library _id of the row.
     */
    void onLicenseInvalid(int itemId);

    void setInteractionEnabled(boolean enabled);

    void setPagingEnabled(boolean enabled);
}
