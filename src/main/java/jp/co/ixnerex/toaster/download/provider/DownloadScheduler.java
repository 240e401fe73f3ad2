/*
 * Decides which downloads run, up to a cap, and publishes the resulting set of active ids that
 * DownloadInfo.shouldStop consults. The set is swapped through synchronized accessors. It is
 * ActiveIdSet.EMPTY, which treats every id as active, while a pass is in progress.
 */
package jp.co.ixnerex.toaster.download.provider;

class DownloadScheduler {
    private ActiveIdSet activeSet;

    DownloadScheduler() {
      clearActiveSet();
    }

    private synchronized ActiveIdSet getActiveSet() {
      return activeSet;
    }

    private void clearActiveSet() {
      setActiveSet(ActiveIdSet.EMPTY);
    }

    private synchronized void setActiveSet(ActiveIdSet downloadIds) {
      activeSet = downloadIds;
    }

    boolean isActive(long downloadId) {
      return getActiveSet().contains(downloadId);
    }

    boolean isDownloadActive(DownloadInfo download) {
      return isActive(download.getDownloadId());
    }

    /**
     * Running downloads and newly started ones both count toward the cap; past it, downloads are
     * only moved from paused to pending. The iterable is walked twice, so it must be re-iterable.
     * Example: with a cap of 2, where A is running, B is not due, C is due and D is paused but
     * due, the pass starts C, sets D to PENDING and publishes {A, C}.
     */
    void scheduleDownloads(int maxActiveDownloads, Iterable<DownloadInfo> downloads) {
      int downloadCount = 0;
      clearActiveSet();
      for (DownloadInfo download : downloads) {
        if (!download.isRunning()) {
          if (downloadCount < maxActiveDownloads) {
            if (!download.tryStart()) {
              continue; // next download
            }
          } else {
            download.resumeIfPaused();
            continue; // next download
          }
        }
        ++downloadCount;
      }
      setActiveSet(new ActiveIdSet(maxActiveDownloads, downloads));
    }
}
