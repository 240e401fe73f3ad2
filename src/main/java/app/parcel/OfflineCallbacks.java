package app.parcel;

/**
 * Calls from the offline screens to the offline controller (OfflineContentFragment).
 */
public interface OfflineCallbacks extends LibraryCallbacks {
    void onStateCleared();

    /**
     * downloadId is the library _id of the row whose licence is taken again.
     */
    void onLoadRequested(int downloadId);

    /**
     * True lets the user page again; false holds the pager.
     */
    void onStateChanged(boolean state);

    void onInitializeRequested();

    /** The lists' names for the same calls: a swipe asks for the library to be rebuilt. */
    @Override
    default void onRefreshRequested() {
        onInitializeRequested();
    }

    @Override
    default void onPageShown() {
        onStateCleared();
    }

    /** A licence the list found unusable is taken again. */
    @Override
    default void onLicenseInvalid(int itemId) {
        onLoadRequested(itemId);
    }

    /** Both lists turn the paging off while their action mode is up. */
    @Override
    default void setInteractionEnabled(boolean enabled) {
        onStateChanged(enabled);
    }

    @Override
    default void setPagingEnabled(boolean enabled) {
        // Same effect as setInteractionEnabled: both land in onStateChanged.
        onStateChanged(enabled);
    }
}
