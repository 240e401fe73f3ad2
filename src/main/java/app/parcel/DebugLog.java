package app.parcel;

import android.text.TextUtils;
import android.util.Pair;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide state shared by the offline services, the offline fragments and the detail screen,
 * together with the error messages collected for the next error dialog. Every map is keyed by the
 * library _id.
 */
public class DebugLog {

    /** Set once InitializeService has rebuilt the library; nothing is queried or started before. */
    public static volatile boolean initialized = false;
    /**
     * The flags are volatile, so a read sees the last write from any thread. A read followed by a
     * write is still not atomic.
     */
    public static volatile boolean abortRequested = false;
    public static volatile boolean resetRequested = false;
    public static volatile boolean initRequired = false;
    public static volatile boolean offlineMode = false;

    /** DownloadService state: alive, main loop running, downloads held back. */
    public static volatile boolean serviceRunning = false;
    public static volatile boolean mainLoopRunning = false;
    public static volatile boolean paused = false;
    public static volatile boolean stopRequested = false;
    public static volatile boolean settingsChanged = false;
    public static volatile boolean networkBlocked = false;

    /** Overwrite question of PrepareDownloadRunnable: 0 none, 1 asking, 2 overwrite the target. */
    public static volatile int overwriteState = 0;
    /**
     * -1 while no row is being asked about.
     */
    public static volatile int overwriteTargetId = -1;

    /** Queued downloads: false while waiting, true once the main loop lets them run. */
    public static final Map<Integer, Boolean> downloadStates = new ConcurrentHashMap<>();
    /**
     * The maps are concurrent because services and fragments touch them from different threads. A
     * null value throws instead of being stored.
     */
    public static final Map<Integer, Boolean> playbackAllowed = new ConcurrentHashMap<>();
    public static final Map<Integer, Boolean> checkingLicense = new ConcurrentHashMap<>();
    public static final Map<Integer, Boolean> activeLibraries = new ConcurrentHashMap<>();
    /** Moves in progress: true asks MoveContentRunnable to cancel. */
    public static final Map<Integer, Boolean> cancelFlags = new ConcurrentHashMap<>();
    /** Rows checked in the offline lists. */
    public static final Map<Integer, Boolean> checkedItems = new ConcurrentHashMap<>();
    public static final Map<Integer, String> statusText = new ConcurrentHashMap<>();
    public static final Map<Integer, Pair<Long, Long>> sizeInfo = new ConcurrentHashMap<>();
    /** Percent done of a download or a move. */
    public static final Map<Integer, Double> progressMap = new ConcurrentHashMap<>();

    /**
     * Copy-on-write lists: each change copies the whole list, and iteration walks a snapshot, so a
     * list may change while it is walked.
     */
    public static final List<Integer> canceledIds = new CopyOnWriteArrayList<>();
    public static final List<Integer> pausedIds = new CopyOnWriteArrayList<>();
    /** Records between the insert of PrepareDownloadRunnable and its outcome. */
    public static final List<Integer> activeRecordIds = new CopyOnWriteArrayList<>();

    /**
     * Messages in the order they arrived; the last one is the newest.
     */
    public static final List<String> errorMessages = new CopyOnWriteArrayList<>();

    public static String getLog() {
        // One message per line; empty when there are none.
        return TextUtils.join("\n", errorMessages);
    }

    public static void clearLog() {
        errorMessages.clear();
    }

    public static String getLastError() {
        // Empty string when nothing was collected.
        return errorMessages.isEmpty() ? "" : errorMessages.get(errorMessages.size() - 1);
    }
}
