/*
 * Acts as a headless fragment that turns intent parameters, dialog answers and service broadcasts
 * into offline download, license and playback steps, using the writable "library" table. onAttach
 * wires up the dialog helper, the database and the storage flags. onShown then starts
 * initialization, registers the intent and message receivers and resumes any license loader still
 * running, and onHidden removes the receivers. Incoming parameters go through onParams and
 * playContent, which may park them in pendingParams until a warning is confirmed. License work
 * runs in a single loader under LOADER_ID, and service broadcasts are mapped to dialogs in
 * handleBroadcast, which always ends with updateUi.
 */
package jp.co.ixnerex.cencplayerlib.offline.core;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;

import app.parcel.DatabaseProvider;
import app.parcel.DebugLog;
import app.parcel.DownloadHelper;
import app.parcel.DownloadMessenger;
import app.parcel.DownloadReceiver;
import app.parcel.LicenseAcquireTask;
import app.parcel.LicenseUtils;
import app.parcel.OfflineCallbacks;
import app.parcel.ParcelManifest;

import app.dialog2.MessageDialogFragment;
import app.dialog2.OfflineActions;

import app.launch.IntentReceiver;
import app.launch.PlaybackSource;

import app.offline.StringIds;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

import jp.co.ixnerex.cencplayerlib.offline.service.DeleteContentService;
import jp.co.ixnerex.cencplayerlib.offline.service.InitializeService;
import jp.co.ixnerex.cencplayerlib.offline.service.PrepareDownloadService;
import jp.co.ixnerex.cencplayerlib.offline.service.RetakeLicenseService;

import androidx.loader.content.Loader;

/**
 * getOrCreate keeps one instance per FragmentManager. The dialog callbacks, the OfflineCallbacks
 * hooks and the visibility callbacks all act on the same fields, such as pendingParams and
 * downloadIds.
 */
public class OfflineContentFragment extends Fragment
        implements MessageDialogFragment.Callback, OfflineCallbacks,
        HelperLifecycleObserver.VisibilityListener {

    /**
     * Message names whose arrival clears the DownloadMessenger queue in handleBroadcast.
     * handleBroadcast also handles names not in this list, such as message_confirm_play, and those
     * leave the queue as it is.
     */
    private static final ArrayList<String> broadcastMessages = new ArrayList<>(Arrays.asList(
            "message_now_moving",
            "message_now_downloading",
            "message_error_no_network",
            "message_error_no_wifi",
            "message_error_out_of_disk_space",
            "message_pending_2gb_limit",
            "message_error_4gb_limit",
            "message_prepare_download_done",
            "message_retake_license_done",
            "message_system_error",
            "message_service_initialize_error"
    ));

    /**
     * Built in onAttach with this fragment as its callback, so dialogs it shows report back
     * through onDialogConfirmed or onDialogCancelled.
     */
    private OfflineActions offlineActions;
    /**
     * Assigned in onAttach from DatabaseProvider; every library query here relies on onAttach
     * having run first.
     */
    private SQLiteDatabase database = null;
    private MessageDialogFragment dialogRequest = null;

    /**
     * Set only when the host context implements OfflineListener, which is why every use checks for
     * null.
     */
    private OfflineListener listener;
    private IntentReceiver intentReceiver;
    protected MessageReceiver broadcastReceiver;

    /**
     * Both flags are set in onAttach from OfflineUtils.hasSdCard and isSdCardReady.
     * shouldShowDateDialog needs both to be true before it looks at the marker file.
     */
    public boolean helperEnabled = false;
    public boolean helperAvailable = false;

    /**
     * Runs the license acquisition loader and reports its result.
     */
    private final LoaderManager.LoaderCallbacks<Integer> loaderCallbacks =
        new LoaderManager.LoaderCallbacks<Integer>() {
            @Override
            public Loader<Integer>
            onCreateLoader(int id, Bundle args) {
                // The id comes from startLoader, which stores -1 under arg_id when it was not
                // given exactly one id.
                return new LicenseAcquireTask(getContext(), args.getInt("arg_id"));
            }

            @SuppressWarnings("unused") // Required for LoaderCallbacks.
            @Override
            public void onLoaderReset(@SuppressWarnings("NullableProblems")
                                              Loader<Integer> loader) {
            }

            @Override
            public void onLoadFinished(@SuppressWarnings("NullableProblems")
                                               Loader<Integer> loader,
                                       Integer downloadId) {
                // The loader is destroyed once it reports. The next initLoader under the same id
                // then builds a new LicenseAcquireTask with fresh args instead of returning this
                // finished one.
                LoaderManager.getInstance(OfflineContentFragment.this).destroyLoader(loader.getId());
                postUpdate();
                // A result of -1 leads to the error dialog. Any other value is registered as a
                // downloaded content id.
                if (-1 == downloadId) {

                    // Show the collected error log.
                    new Handler().post(this::postErrorDialog);
                } else {
                    OfflineContentUtils.registerDownloadedContent(getContext(), downloadId);
                }
            }

            private void postUpdate() {
                if (null == getActivity()) {
                    return;
                }
                // The dismissal is queued on the UI thread through runOnUiThread and then a
                // Handler post. When no activity is attached, nothing is dismissed.
                getActivity().runOnUiThread(this::postRun);
            }

            private void postRun() {
                new Handler().post(this::runDialogCallback);
            }

            private void runDialogCallback() {
                MessageDialogFragment.Builder.dismissExists(dialogRequest);
            }

            private void postErrorDialog() {
                // The log is read and then cleared, so each collected error text is shown only
                // once.
                String errorInfo = DebugLog.getLog();
                DebugLog.clearLog();
                offlineActions.showMessage(errorInfo);
            }
        };

    /**
     * Holds parameters parked by onParams or playContent until a confirmation hands them on.
     * takePendingParams clears the field as it reads it.
     */
    private PlaybackSource pendingParams = null;


    @Override
    public void onStateCleared() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2000 takes the parked parameters and runs them through playContent again.
        // playContent may park them again if the warning is still due.
        if (REQUEST_DOWNLOAD_WARNING == requestCode) {
            playContent(takePendingParams());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        offlineActions = new OfflineActions(context, getFragmentManager(), this);
        if (context instanceof OfflineListener) {
            listener = (OfflineListener) context;
        }

        helperEnabled = OfflineUtils.hasSdCard(context);

        helperAvailable = OfflineUtils.isSdCardReady(context);

        database = DatabaseProvider.getInstance(context).getWritableDatabase();
        // The returned instance is not kept here; resetContent fetches it again through
        // getInstance.
        DownloadReceiver.getInstance(context);

        // The observer is given this fragment as its VisibilityListener, whose callbacks are
        // onShown and onHidden.
        getLifecycle().addObserver(new HelperLifecycleObserver(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only the listener is dropped; database and offlineActions stay set until the next
        // onAttach replaces them.
        listener = null;
    }

    @Override
    public void onHidden() {
        // Leaving the screen clears any overwrite state recorded by a cancelled overwrite dialog.
        if (0 != DebugLog.overwriteState) {
            DebugLog.overwriteState = 0;
        }
        closeReceiver();
        if (null != broadcastReceiver) {
            broadcastReceiver.unregister();
        }
    }

    @Override
    public void onShown() {
        // Order matters here. The date check may block this thread until its worker finishes,
        // initialization is requested before either receiver exists, and a fresh message receiver
        // is registered on every call.
        checkDateTime();
        initializeAndCheck();
        registerReceiver();
        broadcastReceiver = MessageReceiver.registerWithListener(getContext(),
                broadcastMessages, createBroadcastListener());

        // Resume a license acquisition that is still running.
        if (LicenseAcquireTask.downloading) {
            // No id is passed, so arg_id is -1. If a loader under LOADER_ID still exists,
            // initLoader reconnects to it and ignores these args.
            startLoader();
        }
    }

    @Override
    public void onLoadRequested(int downloadId) {
        startLoader(downloadId);
    }

    @Override
    public void onStateChanged(boolean state) {
    }

    /**
     * Handles a dialog result by its callback id.
     */
    @Override
    public void onDialogConfirmed(DialogFragment requester) {
        MessageDialogFragment dialog = (MessageDialogFragment)requester;
        int callbackId = dialog.callbackId;
        int selectedIndex = dialog.selectedIndex;
        Boolean checkBoxState = dialog.checked;
        if (101 == callbackId) {
            // For this dialog, selectedIndex carries a content id, not a list position.
            playOrDownload(selectedIndex);
        } else if (102 == callbackId){
            DebugLog.overwriteState = 0;
            // Here selectedIndex is a position in the ids stored by showConfirmOverwrite; -1 or a
            // position past the end stops after overwriteState is reset. For example, with
            // downloadIds {7, 9} and selectedIndex 1, content id 9 is played or downloaded.
            if (-1 == selectedIndex
                    || selectedIndex >= downloadIds.length) {
                return;
            }
            playOrDownload(downloadIds[selectedIndex]);
        } else if (106 == callbackId) {
            refreshList();
        } else if (103 == callbackId) {
            // Here selectedIndex is a library _id. Its cause is set back to 0 before the download
            // for that row is started again.
            if (-1 != selectedIndex) {
                database.execSQL("update library set cause=0 where _id=?;",
                        new String[]{String.valueOf(selectedIndex)});
                PrepareDownloadService.startDownloadById(getContext(), selectedIndex);
                updateUi();
            }
        } else if (112 == callbackId) {
            // A ticked box creates the marker file that shouldShowDateDialog checks, so the first
            // download warning is not shown again. A failed write is only logged, and the download
            // still goes ahead.
            if (null != checkBoxState && checkBoxState) {
                if (!OfflineUtils.touchFile(OfflineContentUtils.getOfflineDir(getContext(), 1)
                        + "/.E4A3DD1C-5744-431C-A67E-33D5B17A6637",
                        new Date())) {
                    OfflineUtils.logInfo("Helper", ".E4A3DD1C-5744-431C-A67E-33D5B17A6637 Failed");
                }
            }
            // Takes and clears the parked parameters. If none were parked, startPrepareDownload is
            // called with null.
            startPrepareDownload(takePendingParams());
        } else if (113 == callbackId) {
            Intent timeSettings = new Intent(Settings.ACTION_DATE_SETTINGS);
            // NEW_TASK makes the system date settings open as a separate task.
            timeSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(timeSettings);
        } else if (110 == callbackId
                || 111 == callbackId) {
            // Both ids import the content numbered by selectedIndex and then tell the listener
            // that the list changed.
            OfflineImporter.importContent(getContext(), selectedIndex);
            if (null != listener) {
                listener.onListChanged();
            }
        }
    }

    /**
     * Handles a dialog result by its callback id.
     */
    @Override
    public void onDialogCancelled(DialogFragment requester) {
        MessageDialogFragment dialog = (MessageDialogFragment)requester;
        int callbackId = dialog.callbackId;
        int selectedIndex = dialog.selectedIndex;
        Boolean checkBoxState = dialog.checked;

        // A valid position records that id in DebugLog.overwriteTargetId with state 2. An invalid
        // position only resets the state.
        if (102 == callbackId) {
            if (-1 == selectedIndex
                    || selectedIndex >= downloadIds.length) {
                DebugLog.overwriteState = 0;
            } else {
                DebugLog.overwriteTargetId = downloadIds[selectedIndex];
                DebugLog.overwriteState = 2;
            }
        } else if (103 == callbackId) {
            if (-1 != selectedIndex) {
                // Cancelling gives the row a new random path and status 4. Its downloaded_date is
                // set back to create_date, and the id is removed from DebugLog.activeRecordIds.
                database.execSQL("update library set path=?, status=4, downloaded_date=create_date "
                                + "where _id=?;", new String[]{UUID.randomUUID().toString(),
                                String.valueOf(selectedIndex)});
                // Integer.valueOf selects remove(Object), so the matching id is dropped rather
                // than the element at that index.
                DebugLog.activeRecordIds.remove(Integer.valueOf(selectedIndex));
                updateUi();
            }
        } else if (112 == callbackId) {
            // As in the confirm path, a ticked box writes the marker. Here the parked parameters
            // stay in place and no download starts.
            if (null != checkBoxState && checkBoxState) {
                if (!OfflineUtils.touchFile(OfflineContentUtils.getOfflineDir(getContext(), 1)
                        + "/.E4A3DD1C-5744-431C-A67E-33D5B17A6637",
                        new Date())) {
                    OfflineUtils.logInfo("Helper", ".E4A3DD1C-5744-431C-A67E-33D5B17A6637 Failed");
                }
            }
        }
    }

    public void refreshList() {
        if (null != listener) {
            listener.onRefreshRequested();
        }
    }

    /**
     * Plays the content with the given id, or asks to download it or
     * to renew its license first.
     */
    public void playOrDownload(int downloadId) {
        if (null == getContext()) {
            return;
        }
        if (!canProceed()) {
            return;
        }

        // universal_name and revision key the license lookup below, while path and location
        // together locate the content folder.
        Cursor c = database.rawQuery("select universal_name, revision, path, status, location from library where _id=?",
                new String[]{String.valueOf(downloadId)});
        // An unknown id ends here with nothing shown.
        if (!c.moveToFirst()) {
            c.close();
            return;
        }
        String value1 = c.getString(0);
        String value2 = c.getString(1);
        String value3 = c.getString(2);
        int status = c.getInt(3);
        int location = c.getInt(4);
        c.close();

        // The folder is the offline directory for the row's location plus its path column. A
        // manifest that fails to load there ends the call silently.
        String path = OfflineContentUtils.getOfflineDir(getContext(), location) + "/" + value3;
        ParcelManifest pm = new ParcelManifest();
        if (!pm.loadFromDirectory(path)) {
            return;
        }

        // The manifest's media URL is resolved against that folder and made canonical before its
        // type is worked out.
        String normalizedContentPath = OfflineUtils.getCanonicalPath(
                path + "/" + pm.getMediaUrl());
        OfflineUtils.ManifestType manifestType = OfflineUtils.resolveManifestType(
                getContext(), normalizedContentPath, pm.getMediaType());
        if (OfflineUtils.ManifestType.WSDCF == manifestType) {

            // Nothing to do for WSDCF.
            OfflineUtils.logInfo("Helper", "do nothing");
        } else if (OfflineUtils.ManifestType.MPD == manifestType) {
            final String renewalUrl = pm.getLicenseRetakeUrl();
            // Two sentinel values are compared below: Long.MIN_VALUE always leads to
            // startDownload, and Long.MIN_VALUE + 1 is handled like 0.
            long remaining = LicenseUtils.getLicenseRemaining(getContext(), value1, value2);
            // Status 0 does nothing. A status below 3 plays when remaining is any other nonzero
            // value and otherwise downloads. Status 3 and above plays unless remaining is 0 or
            // Long.MIN_VALUE + 1. For example, status 4 with remaining 0 and no retake URL calls
            // purchaseContent, while Long.MIN_VALUE + 1 calls renewLicense.
            if (0 == status) {
                return;
            } else if (3 > status) {
                if (Long.MIN_VALUE == remaining) {
                    startDownload(downloadId);
                    return;
                } else if (0 != remaining && -9223372036854775807L != remaining) {

                    // Playable now.
                } else {

                    // Download required.
                    startDownload(downloadId);
                    return;
                }
            } else {
                if (Long.MIN_VALUE == remaining) {
                    startDownload(downloadId);
                    return;
                } else if (0 == remaining || -9223372036854775807L == remaining) {
                    if (!TextUtils.isEmpty(renewalUrl)) {
                        // The URI uses the app's package name as its scheme, followed by browse
                        // and then the retake URL.
                        final Uri uri = Uri.parse(getContext().getPackageName()
                                + ":" + "browse" + ":" + renewalUrl);
                        Intent browse = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(browse);
                        return;
                    } else {

                        // No license retake URL, ask in a dialog instead.
                        if (0 == remaining) {
                            offlineActions.purchaseContent(downloadId);
                        } else {
                            offlineActions.renewLicense(downloadId);
                        }
                        return;
                    }
                }
            }
        } else {
            // Any manifest type other than WSDCF and MPD only shows this toast.
            Toast.makeText(getContext(), getString(StringIds.unsupportedFormat), Toast.LENGTH_LONG).show();
            return;
        }

        // Reached for WSDCF content and for MPD content that the checks above judged playable.
        OfflineContentUtils.registerDownloadedContent(getContext(), downloadId);
    }

    /**
     * Checks the network and starts the license loader for the given content.
     */
    public void startDownload(int downloadId) {
        if (null == getContext()) {
            return;
        }
        OfflineUtils.NetworkType networkType = OfflineUtils.getNetworkType(getContext());
        if (OfflineUtils.NetworkType.OFF == networkType) {
            offlineActions.showNoNetwork();
            return;
        }

        // When isMobileDataAllowed returns false, any network other than Wi-Fi is refused.
        if (!DownloadHelper.isMobileDataAllowed(getContext())) {
            if (OfflineUtils.NetworkType.WIFI != networkType) {
                offlineActions.showNoWifi();
                return;
            }
        }

        // canProceed runs after the network checks, so the no-network and no-Wi-Fi dialogs come
        // before the restricted one.
        if (!canProceed()) {
            return;
        }

        // If a loader under LOADER_ID is still live, initLoader keeps it and this id is ignored.
        startLoader(downloadId);
        offlineActions.showLoading();
    }

    /**
     * Handles parameters passed in by intent.
     */
    public void onParams(PlaybackSource src) {
        if (!canProceed()) {
            return;
        }

        // A missing listener counts as not ready, so the parameters are parked.
        boolean readyToPlay = listener != null && listener.isReadyToPlay();

        // When playback can't go on yet (no storage is chosen), the parameters are kept until
        // onActivityResult or a confirming dialog takes them.
        if (!readyToPlay) {
            setPendingParams(src);
        } else {
            playContent(src);
        }
    }

    /**
     * Starts the download or license retake that the parameters ask for.
     */
    public void playContent(PlaybackSource src) {
        if (null == src) {
            return;
        }

        // PLAIN display mode or DOWNLOAD launch mode both take the download route whatever the
        // endpoint. Only other sources are routed by endpoint, and an endpoint matching neither
        // case does nothing.
        if (PlaybackSource.DisplayMode.PLAIN == src.getDisplayMode()
                || PlaybackSource.LaunchMode.DOWNLOAD == src.getLaunchMode()) {
            // When the warning is due, the parameters wait until onActivityResult or dialog 112
            // takes them.
            if (shouldShowDateDialog()) {
                offlineActions.showFirstDownloadWarning();
                setPendingParams(src);
            } else {
                startPrepareDownload(src);
            }
        } else {
            switch (src.getEndpoint()) {
                case CASTLE:
                    if (shouldShowDateDialog()) {
                        offlineActions.showFirstDownloadWarning();

                        // Process pending parameter after user confirmation.
                        setPendingParams(src);
                    } else {
                        startPrepareDownload(src);
                    }
                    break;

                case LICENSE:
                    retakeLicense(src);
                    break;
            }
        }
    }

    /**
     * Starts a forced initialization when one is required.
     */
    public boolean forceInitialize() {
        // Returns true only when DebugLog.initialized is false and a forced start was requested.
        if (!DebugLog.initialized) {
            InitializeService.startAction(getContext(), InitializeService.START_MODE.ACTION_FORCE_INITIALIZE);
            return true;
        }
        return false;
    }

    public MessageReceiver.MessageListener createBroadcastListener() {
        return this::handleBroadcast;
    }

    @Override
    public void onInitializeRequested() {
        forceInitialize();
    }

    /**
     * Saves the user agent and starts the initialize service; resets the
     * content when the service does not start.
     */
    private void initializeAndCheck() {
        OfflineUtils.storeWebViewUserAgent(getContext());

        // startAction reports whether the service started. When it did not, content is reset
        // without the delete step, which only the message_service_initialized broadcast triggers.
        if (!InitializeService.startAction(getContext(), InitializeService.START_MODE.ACTION_NORMAL)) {
            resetContent(false);
        }
    }

    public void updateUi() {
        if (null != listener) {
            listener.onUpdate();
        }
    }

    public boolean canProceed() {
        // Shows the restricted dialog and returns false exactly when
        // OfflineUtils.isMobileDataAllowed returns true. playOrDownload, startDownload and
        // onParams all stop on false.
        if (OfflineUtils.isMobileDataAllowed(getContext())) {
            offlineActions.showRestricted();
            return false;
        }
        return true;
    }

    private boolean shouldShowDateDialog() {
        boolean showDateDialog = false;
        if (helperEnabled
                && helperAvailable) {
            // All three conditions must hold: both helper flags, a nonzero storage location type,
            // and no marker file in the offline directory for location 1. In every other case the
            // result is false.
            if (0 != OfflineUtils.getStorageLocationType(getContext())) {

                // The marker file suppresses the first download warning.
                if (!new File(OfflineContentUtils.getOfflineDir(getContext(), 1)
                        + "/.E4A3DD1C-5744-431C-A67E-33D5B17A6637").exists()) {
                    return true;
                }
            }
        }
        return showDateDialog;
    }

    /**
     * isForced is true only for the message_service_initialized broadcast, which adds
     * DeleteContentService to the listener call and receiver refresh.
     */
    private void resetContent(boolean isForced) {
        if (null != listener) {
            listener.onPrepareRequested();
        }
        DownloadReceiver receiver = DownloadReceiver.getInstance(getContext());
        receiver.refresh();
        if (isForced) {
            DeleteContentService.startIfNeeded(getContext());
        }
    }

    private void checkDateTime() {
        try {
            // The check runs on a worker thread, but join makes the caller wait for it to finish.
            // An interrupt only prints the stack trace.
            if (OfflineUtils.isMobileDataAllowed(getContext())) {
                Thread dateTimeCheckWorker = new Thread(new OfflineDateTimeCheckRunnable(getContext()));
                dateTimeCheckWorker.start();
                dateTimeCheckWorker.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void registerReceiver() {
        // Intents arriving under the tag offline_part go to handleIntentParams; closeReceiver
        // undoes this in onHidden.
        intentReceiver = IntentReceiver.create(getContext(),
                intent -> handleIntentParams(intent), "offline_part");
    }

    private void retakeLicense(PlaybackSource params) {
        offlineActions.showLoading();
        RetakeLicenseService.start(getContext(), params);
    }


    private void startPrepareDownload(PlaybackSource params) {
        offlineActions.showPrepareStart();
        PrepareDownloadService.startDownloadWithParams(getContext(), params);
    }

    private void startLoader(int... downloadIds) {
        Bundle args = new Bundle();
        int downloadId = -1;
        // With exactly one id, that id is used; with none or several, arg_id stays -1.
        if (1 == downloadIds.length) {
            downloadId = downloadIds[0];
        }
        args.putInt("arg_id", downloadId);
        // initLoader returns an existing loader for LOADER_ID unchanged, so args only take effect
        // when no loader is live.
        LoaderManager.getInstance(this).initLoader(LOADER_ID, args, loaderCallbacks);
    }

    private PlaybackSource takePendingParams() {
        // Reading clears the field, so parked parameters are used at most once.
        PlaybackSource params = pendingParams;
        pendingParams = null;
        return params;
    }

    private void setPendingParams(PlaybackSource params) {
        pendingParams = params;
    }

    private void handleIntentParams(Intent intent) {
        if (intent.hasExtra("app_params")) {
            onParams((PlaybackSource) intent.getSerializableExtra("app_params"));
        }
    }

    private void closeReceiver() {
        if (null != intentReceiver) {
            intentReceiver.unregister();
        }
    }

    private void handleBroadcast(Context context, Intent intent) {
        if (!intent.hasExtra("message_broadcast")) {
            return;
        }
        // Clearing happens before the switch and only for names in broadcastMessages.
        if (broadcastMessages.contains(intent.getStringExtra("message_broadcast"))) {
            DownloadMessenger.getInstance().clearMessageQueue();
        }
        switch (intent.getStringExtra("message_broadcast")) {
            // This case falls through, so message_system_error and
            // message_service_initialize_error both show the system error text followed by the
            // collected log. That happens only when DebugLog.errorMessages is not empty.
            case "message_system_error": {
            }
            case "message_service_initialize_error": {
                if (!DebugLog.errorMessages.isEmpty()) {
                    // Without a context, the plain fallback text is used.
                    String contentText = (null == context ? "System error"
                            : context.getString(StringIds.systemError));
                    contentText += ("\n" + DebugLog.getLog());
                    DebugLog.clearLog();
                    offlineActions.showMessage(contentText);
                }
                break;
            }

            case "message_now_downloading": {
                // This case falls through, so after the downloading dialog the listener is told a
                // download started, just as for message_to_download_page.
                offlineActions.showDownloading();
            }
            case "message_to_download_page": {
                if (null != listener) {
                    listener.onDownloadStarted();
                }
                break;
            }

            case "message_prepare_download_done": {
                offlineActions.showPrepareDone();
                if (null != listener) {
                    listener.onDownloadStarted();
                }
                break;
            }
            case "message_error_no_network": {
                offlineActions.showNoNetwork();
                break;
            }
            case "message_error_no_wifi": {
                offlineActions.showNoWifi();
                break;
            }
            case "message_error_out_of_disk_space": {
                offlineActions.showOutOfDiskSpace();
                break;
            }
            case "message_pending_2gb_limit": {
                // Without the id extra, nothing is shown.
                if (intent.hasExtra("param_broadcast_id")) {
                    offlineActions.show2GbLimit(intent.getIntExtra(
                            "param_broadcast_id", -1));
                }
                break;
            }
            case "message_confirm_play": {
                if (intent.hasExtra("param_broadcast_id")) {
                    if (null != listener) {
                        listener.onListChanged();
                    }
                    // The listener refreshes the list before the play confirmation for that id.
                    showTitle(intent.getIntExtra("param_broadcast_id", -1));
                }
                break;
            }
            case "message_confirm_overwrite_or_play": {
                // Only the ids extra is checked; the title extra may be null.
                if (intent.hasExtra("param_broadcast_ids")) {
                    if (null != listener) {
                        listener.onListChanged();
                    }
                    showConfirmOverwrite(intent.getStringExtra("param_broadcast_title"),
                            intent.getIntArrayExtra("param_broadcast_ids"));
                }
                break;
            }
            case "message_service_initialized": {
                resetContent(true);
                break;
            }
            case "message_retake_license_done": {
                offlineActions.showRetakeDone();
                if (null != listener) {
                    listener.onListChanged();
                }
                break;
            }
            case "message_error_4gb_limit": {
                offlineActions.show4GbLimit();
                break;
            }
            case "message_now_moving": {
                if (null != listener) {
                    listener.onListChanged();
                }
                offlineActions.showMoving();
                break;
            }
        }
        // Runs for every intent that carries message_broadcast, including names no case matches.
        updateUi();
    }

    private void showTitle(int downloadId) {
        String title = "";
        int location = 0;
        Cursor c = database.rawQuery("select path, location from library where _id=?;", new String[]{
                String.valueOf(downloadId)
        });
        // If the row is missing, path stays empty and location stays 0, so the manifest is looked
        // for in the base folder for location 0.
        if (c.moveToFirst()) {
            title = c.getString(0);
            location = c.getInt(1);
        }
        c.close();

        String fileNames = OfflineContentUtils.getOfflineDir(getContext(), location)
                + "/" + title;
        ParcelManifest pm = new ParcelManifest();
        // The variable is reused: it held the path column and now starts empty for the display
        // title, which stays empty if the manifest fails to load.
        title = "";
        if (pm.loadFromDirectory(fileNames)) {
            title = pm.getLocalString("title");
            // An empty manifest title falls back to the stored metadata display name. A null left
            // after that becomes a single space, so the dialog never gets null from a loaded
            // manifest.
            if (TextUtils.isEmpty(title)) {
                OfflineMetadata.Record record = OfflineMetadata.load(getContext(),
                        downloadId);
                if (null != record) {
                    title = record.getDisplayName();
                }
            }
            if (null == title) {
                title = " ";
            }
        }
        offlineActions.showConfirmPlay(downloadId, title);
    }

    /**
     * Create dialog messages for overwriting.
     */
    private void showConfirmOverwrite(String mediaTitle, int[] downloadIds) {
        // Each entry shown is the row's path column, or an empty string when the row is missing.
        // Entries keep the order of downloadIds, so a dialog position maps back to an id.
        final String[] mediaTitles = new String[downloadIds.length];

        for (int position = 0; position < downloadIds.length; position++) {
            String title = "";
            Cursor c = database.rawQuery("select path from library where _id=?", new String[]{
                    String.valueOf(downloadIds[position])
            });
            if (c.moveToFirst()) {
                title = c.getString(0);
            }
            c.close();
            mediaTitles[position] = title;
        }

        // Kept for the dialog callbacks.
        this.downloadIds = downloadIds;

        offlineActions.showConfirmOverwrite(mediaTitle, mediaTitles);
    }

    public static OfflineContentFragment getOrCreate(FragmentManager fm) {
        // The fragment is found again by its simple class name, used as the tag.
        final String tag = OfflineContentFragment.class.getSimpleName();
        OfflineContentFragment fragment = (OfflineContentFragment)(fm.findFragmentByTag(tag));
        if (null == fragment) {
            fragment = new OfflineContentFragment();
            // commit schedules the transaction instead of running it at once, so findFragmentByTag
            // only sees the new fragment after it executes.
            fm.beginTransaction()
              .add(fragment, tag)
              .commit();
        }
        return fragment;
    }

    /**
     * Callbacks for a host context that implements this interface; onAttach picks it up from the
     * context.
     */
    public interface OfflineListener {

        boolean isReadyToPlay();

        void onUpdate();

        void onListChanged();

        void onPrepareRequested();

        void onDownloadStarted();

        void onRefreshRequested();
    }

    /**
     * The only loader id used, so at most one license acquisition loader is live at a time.
     */
    private static final int LOADER_ID = 1;
    /**
     * Request code matched in onActivityResult to take the parked parameters.
     */
    private static final int REQUEST_DOWNLOAD_WARNING = 2000;

    /**
     * Ids from the last overwrite confirmation, read by position in both dialog callbacks for id
     * 102. The field is null until showConfirmOverwrite first runs.
     */
    int[] downloadIds;

}
