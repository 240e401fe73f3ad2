package app.download;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries out the fancy download requests of its fragment. A request is handed to the offline
 * download (launch mode "download") only while the fragment is resumed; one that arrives while it
 * is paused waits for the next resume.
 */
public final class DownloadPresenter {
    private final DownloadFragment host;
    private final List<String> pending = new ArrayList<String>();
    private boolean resumed;

    public DownloadPresenter(DownloadFragment host) {
        this.host = host;
    }

    public void handleFancy(String url) {
        // Queued first, so a request that arrives while paused is kept and fired on the next
        // resume.
        pending.add(url);
        if (resumed) {
            runPending();
        }
    }

    public void resume() {
        resumed = true;
        // Fires everything queued while the fragment was paused.
        runPending();
    }

    public void pause() {
        resumed = false;
    }

    /**
     * The fragment starts no activity for a result itself, so a delivered result leaves the
     * requests as they are.
     */
    public void deliverResult(int requestCode, int resultCode, Intent data) {
    }

    private void runPending() {
        // Oldest first. Each url is removed before it is fired, so it is fired once.
        while (!pending.isEmpty()) {
            host.fireOffline(pending.remove(0), OfflineSchemes.INSTANCE.enterScheme());
        }
    }
}
