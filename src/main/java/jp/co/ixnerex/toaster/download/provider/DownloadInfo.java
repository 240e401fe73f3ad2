/*
 * Keeps the in-memory state of one row of the loads table and decides when that download may
 * start, how long it must wait and whether the current network suits it. The state is filled from
 * a cursor on construction and on refresh. Status changes are written back through the content
 * resolver, and each such write stamps lastUpdated. A start is allowed only when getStartDelay
 * returns 0 and no write has happened since the last cursor load, so tryStart, which writes
 * RUNNING, cannot fire twice on the same snapshot. tryStart hands the object to a
 * DownloadThread.DownloadRunner that it starts.
 */
package jp.co.ixnerex.toaster.download.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import cursor.CursorRow;
import download.DownloadContract;
import download.DownloadSettings;
import values.ValuesBuilder;

import java.io.File;
import java.util.Comparator;
import java.util.Random;

/**
 * Stores information about an individual download.
 */
class DownloadInfo {
    private final Context context;
    private final DownloadSettings.SettingsReader networkSettings;
    private final DownloadScheduler scheduler;
    /**
     * Time of the last database write made through this object, or null before any; read and
     * written only through the synchronized accessors.
     */
    private Long lastUpdated;
    /**
     * Wall-clock time of the most recent cursor load; isDueForStart compares lastUpdated against
     * it.
     */
    private long loadedAt;
    private long downloadId;
    private String uri;
    private String localUri;
    private String savedPath;
    private long totalBytes;
    private long bytesSoFar;
    private String title;
    private String description;
    /**
     * Raw status value from the row; 0 means unset and is replaced by PENDING. status holds the
     * same value as an enum.
     */
    private int statusCode;
    private DownloadContract.Status status;
    private long lastModified;
    private String notificationPackage;
    /**
     * Set by tryStart and cleared only by markNotRunning; it is not read from the row, so a
     * refresh keeps it.
     */
    private boolean running;
    private String etag;
    /**
     * Run-state value from the row; anything other than the ordinal of RunState.RUN counts as
     * paused.
     */
    private int control;
    private boolean deleted;
    private int failedConnections;
    private int retryAfterRedirects;
    /**
     * Bit mask of network types allowed by the row, widened by the settings in
     * getAllowedNetworkTypes.
     */
    private int network;
    private int recommendedSize;
    private DownloadContract.Visibility visibility;
    /**
     * Pause reason code, converted with PauseReason.fromValue in getStartDelay.
     */
    private int reason;
    /**
     * Primary sort key for DownloadOrder, ascending.
     */
    private long weight;
    private long createdAt;

    /**
     * Loading comes first because initStatusIfUnset tests the loaded status code and may write
     * PENDING back to the row, which also stamps lastUpdated.
     */
    DownloadInfo(Context paramContext, DownloadSettings.SettingsReader paramSettingsReader, DownloadScheduler paramDownloadScheduler, Cursor paramCursor) {
      this.context = paramContext;
      this.networkSettings = paramSettingsReader;
      this.scheduler = paramDownloadScheduler;
      updateFromCursor(paramCursor);
      initStatusIfUnset();
    }

    /**
     * Only a mobile active network can count as roaming; with no active network, another type or
     * no TelephonyManager the answer is false.
     */
    private boolean isRoaming() {
        Integer type = getActiveNetworkType();
        if ((type != null) && (type == ConnectivityManager.TYPE_MOBILE)) {
            TelephonyManager telephonyManager = getTelephonyManager();
            if (telephonyManager != null) {
                return telephonyManager.isNetworkRoaming();
            }
        }
        return false;
    }

    /**
     * Due only when getStartDelay is 0 and this object has not written to the row since the last
     * cursor load. Because setStatus in tryStart stamps lastUpdated after loadedAt, a started
     * download, or one whose status was just defaulted, is not due again until refresh reloads it.
     * A write in the same millisecond as the load also blocks a start, since the test is strictly
     * less than.
     */
    private boolean isDueForStart() {
        boolean result;
        long delay = getStartDelay();
        if (0L != delay) {
            result = false;
        } else {
            Long lastUpdated = getLastUpdated();
            result = (lastUpdated == null) || (lastUpdated.longValue() < loadedAt);
        }
        return result;
    }

    /**
     * Updates this download with values from a cursor
     */
    private void updateFromCursor(Cursor paramCursor) {
      // Stamped before reading, so any write made after this load is seen as newer by
      // isDueForStart.
      this.loadedAt = System.currentTimeMillis();
      CursorRow row = new CursorRow(paramCursor);
      this.downloadId = row.readLong(DownloadContract.Column.ID);
      this.uri = row.readString(DownloadContract.Column.URI);
      this.localUri = row.readString(DownloadContract.Column.LOCAL_URI);
      this.savedPath = row.readString(DownloadsContract.LoadsTable.LoadsColumn.SAVED_PATH);
      this.title = row.readString(DownloadContract.Column.TITLE);
      this.description = row.readString(DownloadContract.Column.DESCRIPTION);
      this.notificationPackage = row.readString(DownloadsContract.LoadsTable.LoadsColumn.NOTIFICATION_PACKAGE);
      this.weight = row.readLong(DownloadsContract.LoadsTable.LoadsColumn.WEIGHT);
      this.control = row.readInt(DownloadsContract.LoadsTable.LoadsColumn.CONTROL);
      this.deleted = (0 != row.readInt(DownloadsContract.LoadsTable.LoadsColumn.DELETED));
      this.failedConnections = row.readInt(DownloadsContract.LoadsTable.LoadsColumn.FAILED_CONNECTIONS);
      // The stored value is masked before use; getRetryDelay adds it directly to a millisecond
      // delta.
      this.retryAfterRedirects = 268435455 & row.readInt(DownloadsContract.LoadsTable.LoadsColumn.RETRY_AFTER_X_REDIRECT_COUNT);
      this.lastModified = row.readLong(DownloadContract.Column.LAST_MODIFIED_TIMESTAMP);
      this.createdAt = row.readLong(DownloadsContract.LoadsTable.LoadsColumn.CREATED_AT);
      this.totalBytes = row.readLong(DownloadContract.Column.TOTAL_SIZE_BYTES);
      this.bytesSoFar = row.readLong(DownloadContract.Column.BYTES_DOWNLOADED_SO_FAR);
      this.etag = row.readString(DownloadsContract.LoadsTable.LoadsColumn.ETAG);
      this.network = row.readInt(DownloadsContract.LoadsTable.LoadsColumn.NETWORK);
      this.recommendedSize = row.readInt(DownloadsContract.LoadsTable.LoadsColumn.BYPASS_RECOMMENDED_SIZE_LIMIT);
      this.reason = row.readInt(DownloadContract.Column.REASON);
      statusCode = row.readInt(DownloadContract.Column.STATUS);
      status = DownloadContract.Status.fromValue(statusCode);
      visibility = DownloadContract.Visibility.fromValue(row.readInt(DownloadsContract.LoadsTable.LoadsColumn.VISIBILITY));
  }

    private void initStatusIfUnset() {
      // A status code of 0 is treated as never set; setting PENDING also writes it to the row.
      if (statusCode == 0) setStatus(DownloadContract.Status.PENDING); 
    }

    /**
     * Returns a timestamp for the last completed update to this download.
     */
    private synchronized Long getLastUpdated() {
      Long value;
      if (lastUpdated == null) {
          value = null;
      } else {
        value = lastUpdated.longValue();
      }
      return value;
  }

    /**
     * Updates the local lastUpdated timestamp for this download.
     */
    private synchronized void setLastUpdated(long timestamp) {
      lastUpdated = Long.valueOf(timestamp);
    }

    /** Returns the milliseconds left until this download may be retried, or 0 without failed connections. */
    private long getRetryDelay() {
      long result;
      if (failedConnections == 0) {
          result = 0L;
      } else {
          // delta is negative once lastModified is in the past, so the sum is the time from now
          // until lastModified plus the back-off. Example: three failures give a 30000 ms
          // back-off; if the row was modified 10000 ms ago the result is 20000, and a negative
          // result means the retry is already due.
          long delta = lastModified - System.currentTimeMillis();
          // A positive retryAfterRedirects value replaces the computed back-off.
          result = retryAfterRedirects > 0 ? delta + retryAfterRedirects : delta + DownloadLimits.getRetryDelayMillis(failedConnections);
      }
      return result;
  }

  
    /**
     * Maps a ConnectivityManager network type to the matching network flag, or null.
     */
    private static DownloadContract.NetworkType networkFromType(int networkType) {
      DownloadContract.NetworkType converted;
      switch (networkType) {
        case ConnectivityManager.TYPE_MOBILE :
          converted = DownloadContract.NetworkType.MOBILE;
          break;
        case ConnectivityManager.TYPE_WIFI :
          converted = DownloadContract.NetworkType.WIFI;
          break;
        case ConnectivityManager.TYPE_WIMAX :
          converted = DownloadContract.NetworkType.WIMAX;
          break;
        // Other connectivity types give null, which checkNetworkType lets past the requester's
        // mask and on to the size check.
        default :
          converted = null;
      }
      return converted;
  }

    /**
     * Compares codes, not enums, and writes only on a change, so repeating the current status
     * causes no database write and leaves lastUpdated untouched.
     */
    private void setStatus(DownloadContract.Status status) {
      if (statusCode != status.toInt()) {
          statusCode = status.toInt();
          this.status = status;
          applyUpdate(new ValuesBuilder().putInt(DownloadContract.Column.STATUS, this.status.toInt()));
      }
    }

    private NetworkCheckResult checkNetworkType(int networkType) {
      DownloadContract.NetworkType download = networkFromType(networkType);
      if (download != null) {
        int allTypes = getAllowedNetworkTypes();
        // The requester's mask must contain the type's bit; for example, a mask with only WIFI
        // rejects MOBILE with TYPE_DISALLOWED_BY_REQUESTOR.
        if ((allTypes & download.toInt()) == 0) {
          return NetworkCheckResult.TYPE_DISALLOWED_BY_REQUESTOR;
        }
      }
      return checkSizeLimit(networkType);
    }

    /**
     * Unknown or zero size, and Wi-Fi, always pass. Otherwise the hard mobile limit is checked
     * first, then the recommended limit unless the row's bypass flag is non-zero. With both limits
     * in DownloadLimits returning null, every path here yields OK.
     */
    private NetworkCheckResult checkSizeLimit(int networkType) {
      NetworkCheckResult result;
      if (totalBytes <= 0) {
        result = NetworkCheckResult.OK;
      } else if (networkType == ConnectivityManager.TYPE_WIFI) {
        result = NetworkCheckResult.OK;
      } else {
        Long limit = DownloadLimits.getMobileSizeLimit();
        if (limit != null && limit.longValue() < totalBytes) {
          result = NetworkCheckResult.UNUSABLE_DUE_TO_SIZE;
        } else if (recommendedSize == 0) {
          limit = DownloadLimits.getRecommendedSizeLimit();
          if (limit != null && limit.longValue() < totalBytes) {
            result = NetworkCheckResult.RECOMMENDED_UNUSABLE_DUE_TO_SIZE;
          } else {
            result = NetworkCheckResult.OK;
          }
        } else {
          result = NetworkCheckResult.OK;
        }
      }
      return result;
    }

    /**
     * Returns null when there is no ConnectivityManager or no active network; isNetworkConnected
     * and checkNetworkStatus rely on that null.
     */
    private Integer getActiveNetworkType() {
      Integer type = null;
      ConnectivityManager connectivity = getConnectivityManager();
      if (connectivity != null) {
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
          type = Integer.valueOf(info.getType());
        }
      }
      return type;
    }

    /**
     * The row's mask is widened by the user settings for mobile and Wi-Fi, and WIMAX is always
     * added, so a WIMAX network is never rejected by checkNetworkType.
     */
    private int getAllowedNetworkTypes() {
      int result = network;
      boolean isNetwork3g = networkSettings.isNetwork3g();
      if (isNetwork3g) {
          result |= DownloadContract.NetworkType.MOBILE.toInt();
      }
      boolean isWifi = networkSettings.isWifi();
      if (isWifi) {
          result |= DownloadContract.NetworkType.WIFI.toInt();
      }
      result |= DownloadContract.NetworkType.WIMAX.toInt();
      return result;
    }

    DownloadSettings.SettingsReader getNetworkSettings() {
      return networkSettings;
    }

    DownloadContract.Visibility getVisibility() {
      return visibility;
    }

    boolean isRunning() {
      return running;
    }

    /**
     * Matches the condition DownloadNotifier checks before posting a completed notification.
     */
    boolean shouldNotifyOnCompletion() {
      return status.isTerminal() && visibility == DownloadContract.Visibility.VISIBLE_NOTIFY_COMPLETED;
    }

    boolean isDeleted() {
      return deleted;
    }

    /**
     * Opens the size limit screen for this download.
     */
    void showSizeLimitActivity(NetworkCheckResult result) {
      // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity; the extra is
      // true only for UNUSABLE_DUE_TO_SIZE.
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(getDownloadUri()).setClassName(context, SizeLimitActivity.class.getName()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          .putExtra("isWifiRequired", result.isWifiRequired());
      context.startActivity(intent);
    }

    /**
     * Checks if {@link #notificationPackage} is filled, and if so sends a message to that
     * application indicating that the download has completed.
     */
    void sendCompletionBroadcast() {
      if (notificationPackage != null) {
          Intent intent = new Intent(DownloadContract.Action.DOWNLOAD_COMPLETE.toString());
          // setPackage limits delivery to that one application, which receives the id under the
          // DOWNLOAD_ID key.
          intent.setPackage(notificationPackage).putExtra(DownloadContract.ExtraKey.DOWNLOAD_ID.toString(), downloadId);
          context.sendBroadcast(intent);
      }
    }

    /**
     * Outcome of checkNetworkStatus with a readable message; only UNUSABLE_DUE_TO_SIZE sets
     * wifiRequired, which showSizeLimitActivity passes on.
     */
    enum NetworkCheckResult {
      OK("OK"), 
      NO_CONNECTION("no network connection available"), 
      UNUSABLE_DUE_TO_SIZE(true, "download size exceeds limit for mobile network"), 
      RECOMMENDED_UNUSABLE_DUE_TO_SIZE("download size exceeds recommended limit for mobile network"), 
      CANNOT_USE_ROAMING("download cannot use the current network connection because it is roaming"), 
      TYPE_DISALLOWED_BY_REQUESTOR("download was requested to not use the current network type");

        private final String message;
        private final boolean wifiRequired;

        NetworkCheckResult(String message) {
            this(false, message);
        }

        NetworkCheckResult(boolean wifiRequired, String message) {
            this.message = message;
            this.wifiRequired = wifiRequired;
        }

        String getMessage() {
          return message;
        }

        boolean isWifiRequired() {
          return wifiRequired;
        }
    }

    /**
     * Orders by weight ascending, then by download id ascending for equal weights; BY_PROGRESS is
     * the single shared instance.
     */
    static class DownloadOrder implements Comparator<DownloadInfo> {
        static final DownloadOrder BY_PROGRESS = new DownloadOrder();

        private DownloadOrder() {
        }

        @Override
        public int compare(DownloadInfo downloadInfo1, DownloadInfo downloadInfo2) {
            int result;
            if (downloadInfo1.getWeight() < downloadInfo2.getWeight()) {
                result = -1;
            } else if (downloadInfo1.getWeight() > downloadInfo2.getWeight()) {
                result = 1;
            } else {
              long delta = downloadInfo1.getDownloadId() - downloadInfo2.getDownloadId();
              result = (int) delta;
            }
            return result;
        }
    }

    long getDownloadId() {
      return downloadId;
    }

    String getLocalUri() {
      return localUri;
    }

    long getTotalBytes() {
      return totalBytes;
    }
    
    long getBytesSoFar() {
      return bytesSoFar;
    }

    long getLastModified() {
      return lastModified;
    }

    DownloadContract.Status getStatus() {
      return status;
    }

    String getTitle() {
      return title;
    }

    String getDescription() {
      return description;
    }

    String getEtag() {
      return etag;
    }
  
    String getSavedPath() {
      return savedPath;
    }

    Context getContext() {
      return context;
    }

    /**
     * DownloadNotifier posts nothing for a download that is flagged deleted or HIDDEN.
     */
    boolean isVisibleToUser() {
      return ! deleted && visibility != DownloadContract.Visibility.HIDDEN;
    }

    /**
     * Deletes this download and its contents unless it is still running.
     * @return true if the download is marked as deleted.
     */
    boolean deleteDownload() {
      // Returns false without side effects when the row is not flagged deleted. A running download
      // returns true but keeps its file and row, so removal happens only on a call made once
      // running is false.
      boolean result = false;
      if (deleted) {
        result = true;
        if (! isRunning()) {
          // Completed files are kept; only the saved file of an unsuccessful download is removed,
          // and any failure to delete it is ignored before the row is removed.
          if (status != DownloadContract.Status.SUCCESSFUL && getSavedPath() != null) {
              try {
                new File(getSavedPath()).delete();
              } catch (Exception ignored) {}
          }
          context.getContentResolver().delete(getDownloadUri(), null, null);
        }
      }
      return result;
    }

    String getUri() {
      return uri;
    }

    int getFailedConnections() {
      return failedConnections;
    }

    int getReason() {
      return reason;
    }

    long getCreatedAt() {
      return createdAt;
    }

    /**
     * Starts only if isDueForStart. RUNNING is written and running is set before the worker
     * starts, so the ActiveIdSet that scheduleDownloads builds afterwards includes this download.
     */
    boolean tryStart() {
      boolean startable = isDueForStart();
      if (startable) {
        setStatus(DownloadContract.Status.RUNNING);
        running = true;
        // Perform download on a separate thread.
        DownloadThread.DownloadRunner worker = new DownloadThread.DownloadRunner(this);
        worker.start();
      }
        return startable;
    }

    void markNotRunning() {
      running = false;
    }

    /**
     * A paused download that is due again, such as one paused BY_APP or one whose retry wait has
     * passed, goes back to PENDING without being started; scheduleDownloads uses this for
     * downloads beyond its cap.
     */
    void resumeIfPaused() {
      if (status == DownloadContract.Status.PAUSED) {
        boolean pausedByApp = isDueForStart();
        if (pausedByApp) {
          setStatus(DownloadContract.Status.PENDING);
        }
      }
    }

    /**
     * Reloads this download from a cursor and cancels its notification once it has finished.
     */
    void refresh(Cursor cursor) {
      DownloadContract.Visibility oldVisibility = this.visibility;
      DownloadContract.Status oldStatus = this.status;
      updateFromCursor(cursor);
      initStatusIfUnset();
      if (this.status.isTerminal()) {
        DownloadContract.Visibility completed = DownloadContract.Visibility.VISIBLE_NOTIFY_COMPLETED;
        // Because && binds before ||, the notification is cancelled when the download has just
        // become terminal, or when it was already terminal but its visibility has moved away from
        // VISIBLE_NOTIFY_COMPLETED.
        if (! oldStatus.isTerminal() || oldVisibility == completed && completed != this.visibility) {
          NotificationHelper.cancelNotification(context, downloadId);
        }
      }
    }

    long getWeight() {
      return weight;
    }

    private ConnectivityManager getConnectivityManager() {
      return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private TelephonyManager getTelephonyManager() {
      return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * True whenever any network is active, whatever its type.
     */
    public boolean isNetworkConnected() {
      return getActiveNetworkType() != null;
    }

    /**
     * Returns whether the current network may be used for this download.
     */
    public NetworkCheckResult checkNetworkStatus() {
      Integer type = getActiveNetworkType();
      if (type == null) {
        return NetworkCheckResult.NO_CONNECTION;
      }
      // With isRoamingAllowed returning true, the && short-circuits and isRoaming is never called.
      if (! DownloadLimits.isRoamingAllowed() && isRoaming()) {
        return NetworkCheckResult.CANNOT_USE_ROAMING;
      }
      return checkNetworkType(type);
    }

    /**
     * Milliseconds until this download may start: 0 for now, a positive wait for a pending retry,
     * or -1 for never (running, deleted, paused by control, terminal, or a pause that cannot end
     * on its own). Example: PAUSED with WAITING_TO_RETRY and 20000 ms left returns 20000; once the
     * wait has passed, the negative delay is clamped to 0.
     */
    long getStartDelay() {
        final long never = -1L;
        long result;
        if (isRunning()) {
            result = never;
        } else if (deleted) {
            result = never;
        } else if (isPausedByControl()) {
            result = never;
        } else if (status.isTerminal()) {
            result = never;
        } else {
            switch (status) {
                case PENDING:
                case RUNNING:
                    result = 0;
                    break;

                case PAUSED: {
                    // An unrecognised reason code gives null and is treated as never.
                    DownloadContract.PauseReason reason = DownloadContract.PauseReason.fromValue(this.reason);
                    if (null == reason) {
                        result = never;
                    } else {
                        switch (reason) {
                            case BY_APP:
                                result = 0;
                                break;

                            case WAITING_TO_RETRY:
                                result = Math.max(0, getRetryDelay());
                                break;

                            case QUEUED_FOR_WIFI:
                            case WAITING_FOR_NETWORK:
                                // Downloads waiting for a network become due as soon as
                                // checkNetworkStatus reports OK.
                                result = checkNetworkStatus() == DownloadInfo.NetworkCheckResult.OK ? 0L : never;
                                break;

                            case UNKNOWN:
                            default:
                                result = never;
                                break;
                        }
                    }
                    break;
                }

                default:
                    result = never;
                    break;
            }
        }
        return result;
    }

    /**
     * A download must stop when it is missing from the scheduler's active set or when the settings
     * request a stop. While the set is ActiveIdSet.EMPTY during a scheduling pass, every id counts
     * as active.
     */
    boolean shouldStop() {
      boolean isActive = scheduler.isDownloadActive(this);
      return ! isActive || networkSettings.isStop();
  }
  
    /**
     * Changes only the in-memory status: nothing is written to the row, and statusCode keeps the
     * old code.
     */
    void cancelIfRunning() {
      if (status == DownloadContract.Status.RUNNING) {
        status = DownloadContract.Status.CANCELLED;
      }
    }

    /**
     * Writes the given values to this download's row and records the update time.
     */
    int updateDatabase(ContentValues updates) {
      Uri downloadUri = getDownloadUri();
      ContentResolver contentResolver = context.getContentResolver();
      int result = contentResolver.update(downloadUri, updates, null, null);
      // The stamp is set even when no row was updated, which blocks isDueForStart until the next
      // refresh.
      setLastUpdated(System.currentTimeMillis());
      return result;
    }

    int applyUpdate(ValuesBuilder builder) {
      return updateDatabase(builder.build());
    }

    Uri getDownloadUri() {
      // The loads table URI with the download id appended as the last path segment.
      return ContentUris.withAppendedId(DownloadsContract.LoadsTable.CONTENT_URI, downloadId);
    }

    boolean isPausedByControl() {
      return control != DownloadsContract.LoadsTable.RunState.RUN.toInt();
    }

    /**
     * Size limits and retry delays used when deciding whether a download may run.
     */
    static class DownloadLimits {

        /**
         * Clamps the requested seconds to between 30 and 300, then adds a random 0 to 29 seconds;
         * a negative request gives 0. Example: 10 becomes 30 plus jitter, so 30 to 59.
         */
        static int getRetryDelayWithJitter(int paramInt) {
          int resultDelay;
          if (paramInt < 0) {
              resultDelay = 0;
          } else {
              resultDelay = Math.min(Math.max(paramInt, getMinJitterSeconds()), getMaxRetryDelaySeconds())
                      + new Random().nextInt(getMinJitterSeconds());
          }
          return resultDelay;
      }
  
        static int getMinJitterSeconds() {
          return 30;
      }
  
        static int getMaxRetryDelaySeconds() {
          return 300;
      }
  
        static int getMinRetryDelaySeconds() {
          return 100;
      }
  
        static int getMaxDelaySeconds() {
          return 300;
      }
      
        static int getMaxRetryCount() {
          return 5;
      }
  
        static int getBaseRetryDelaySeconds() {
          return 15;
      }

        /**
         * Size limit for downloads over a mobile network, or null for no limit.
         */
        static Long getMobileSizeLimit() {
          return null;
      }

        /**
         * Recommended size limit for downloads over a mobile network, or null for no limit.
         */
        static Long getRecommendedSizeLimit() {
          return null;
      }

        /**
         * Back-off in milliseconds that grows by a factor of √2 per failure from 15 s, clamped to
         * 15 to 300 s. Examples: 1 failure gives 15000, 3 give 30000, and 13 give 960 s, clamped
         * to 300000.
         */
        static long getRetryDelayMillis(int paramInt) {
          long exponentialBackoff =
           Math.round(Math.pow(1.41421356, paramInt - 1) * getBaseRetryDelaySeconds());
          long delay = Math.max(Math.min(exponentialBackoff, getMaxDelaySeconds()), getBaseRetryDelaySeconds());
          return delay * 1000L;
      }

  
        static boolean isRoamingAllowed() {
          return true;
      }
  
    }
}
