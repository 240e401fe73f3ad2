/*
 * Holds a snapshot of the ids of running downloads, capped at a given count, and answers
 * membership queries for the scheduler. EMPTY keeps a null array, so contains reports true for
 * every id, while a built set with no ids reports false for every id.
 */
package jp.co.ixnerex.toaster.download.provider;

import java.util.ArrayList;
import java.util.List;

class ActiveIdSet {
  static final ActiveIdSet EMPTY = new ActiveIdSet();

    private final long[] ids;

    private ActiveIdSet() {
      ids = null;
    }

    ActiveIdSet(int paramInt, Iterable<DownloadInfo> downloads) {
      List<Long> idList = new ArrayList<Long>();
      for (DownloadInfo download : downloads) {
        // Collection stops once the cap is reached, so only the first running downloads in
        // iteration order are kept; a cap of zero gives an empty array.
        if (paramInt <= idList.size()) break;
        if (download.isRunning()) {
          idList.add(download.getDownloadId());
        }
      }
      this.ids = new long[idList.size()];
      for (int i = 0; i < ids.length; ++i) {
          ids[i] = idList.get(i).longValue();
      }
    }

    boolean contains(long downloadId)  {
      boolean result;
      if (ids == null) {
          result = true;
      } else {
          result = false;
          for (long id : ids) {
              if (id == downloadId) {
                  result = true;
                  break;
              }
          }
      }
      return result;
  }
}
