package app.parcel;

/**
 * Calls from the offline screens to the offline controller (OfflineContentFragment).
 */
public interface OfflineCallbacks {
    void onStateCleared();

    void onLoadRequested(int downloadId);

    void onStateChanged(boolean state);

    void onInitializeRequested();
}
