package app.download;

import androidx.fragment.app.FragmentManager;

/**
 * Finds the retained DownloadFragment of a fragment manager, adding it when it is not there yet.
 */
public final class DownloadFactory {
    public static DownloadFactory MODULE$ = null;

    static {
        new DownloadFactory();
    }

    private DownloadFactory() {
        MODULE$ = this;
    }

    public DownloadFragment getOrCreate(final FragmentManager fm) {
        // The simple class name is the tag, so each manager holds at most one such fragment.
        final String tag = DownloadFragment.class.getSimpleName();
        DownloadFragment fragment = (DownloadFragment) fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new DownloadFragment();
            // commit runs later, so findFragmentByTag sees the fragment only after the transaction
            // has executed.
            fm.beginTransaction().add(fragment, tag).commit();
        }
        return fragment;
    }
}
