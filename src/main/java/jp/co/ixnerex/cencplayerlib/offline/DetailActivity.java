/*
 * Shows the detail screen for one downloaded item, identified by the "extra_item_id" extra, and
 * handles playing it, acquiring its license and moving it between internal storage and the SD
 * card. bindViews reads the library row and the local manifest, fills the views and caches paths
 * and license keys in fields, then calls bindDetails to draw the description, running time and
 * license expiry. A handler poll and a broadcast receiver keep that display current; they start
 * and stop together in onStart/onStop above SDK 23 and in onResume/onPause at 23 and below. Most
 * dialogs go through dialogFactory, and the last one created is kept in dialogFragment so it can
 * be saved and restored.
 */
package jp.co.ixnerex.cencplayerlib.offline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;

import com.google.android.exoplayer2.util.Util;

import app.dialog2.DialogFactory;
import app.dialog2.MessageDialogFragment;

import app.offline.DrawableIds;
import app.offline.Ids;
import app.offline.LayoutIds;
import app.offline.Layouts;
import app.offline.StringIds;

import app.parcel.DatabaseProvider;
import app.parcel.DebugLog;
import app.parcel.DownloadMessenger;
import app.parcel.LicenseAcquireTask;
import app.parcel.LicenseUtils;
import app.parcel.DownloadHelper;
import app.parcel.ParcelManifest;

import jp.co.ixnerex.cencplayerlib.offline.core.MessageReceiver;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineContentUtils;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineImporter;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineMetadata;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;
import jp.co.ixnerex.cencplayerlib.offline.service.InitializeService;
import jp.co.ixnerex.cencplayerlib.offline.service.MoveContentService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import androidx.loader.content.Loader;

/**
 * アイテム詳細 {@link Activity}
 */
public class DetailActivity extends AppCompatActivity
        implements MessageDialogFragment.Callback {

    private static final String LOG_TAG = DetailActivity.class.getSimpleName();

    /**
     * The broadcast names the receiver is registered for; onMessageReceived also uses this list to
     * decide when to clear the DownloadMessenger queue.
     */
    private static final ArrayList<String> MESSAGE_NAMES = new ArrayList<>(Arrays.asList(
        "message_content_move_canceled",
        "message_content_move_done",
        "message_system_error"
    ));

    // DBアクセスインスタンス
    private SQLiteDatabase database = null;

    // SDカード有無フラグ
    private boolean hasSdCard = false;

    // SDカード有効フラグ
    private boolean sdCardReady = false;

    // ライブラリフラグメント経由
    private boolean fromLibrary = false;

    /**
     * Resolved from the manifest in bindViews; OTHER until then, so playContent shows the
     * unsupported-media toast if it runs before the manifest loads.
     */
    private OfflineUtils.ManifestType manifestType = OfflineUtils.ManifestType.OTHER;
    /**
     * Canonical path of the manifest's media URL inside contentDir. It is used for WSDCF expiry
     * text and as the source file for moves.
     */
    private String mediaPath = "";
    /**
     * Loaded only for WSDCF content and otherwise stays null; it supplies fallbacks for the title,
     * thumbnail, vendor and description.
     */
    private OfflineMetadata.Record offlineRecord = null;
    /**
     * True only for WSDCF content whose manifest has a video URL; in that case the media file name
     * is passed to the move service and checked for clashes.
     */
    private boolean hasVideoFile = false;

    /**
     * Database _id of the item, taken from the intent. It also keys DebugLog.cancelFlags and
     * matches the id in incoming broadcasts; it stays -1 when the extra is absent.
     */
    private int contentId = -1;
    private String universalName = "";
    private String revision = "";
    private String relativePath = "";
    /**
     * Storage index of the item: 0 is shown as internal storage, and any other value as the SD
     * card.
     */
    private int location = 0;
    private long totalSize = 0L;
    private String title = "";
    private String thumbnailPath = "";
    /**
     * Offline storage root for location plus '/' plus relativePath. bindDetails reloads the
     * manifest from here on every refresh.
     */
    private String contentDir = "";
    /**
     * License-retake URL from the manifest; when it is set, playContent opens it instead of
     * showing an error dialog.
     */
    private String browseUrl = "";

    /**
     * Created with the activity's thread looper. stopPolling clears every callback and message
     * posted to it, which includes the refresh runnable.
     */
    private Handler handler = new Handler();
    private Runnable refreshRunnable;

    private ImageView playButton = null;
    private TextView licenseStatusView = null;
    private TextView licenseExpiryView = null;

    /**
     * ダイアログ表示用インスタンス
     */
    DialogFactory dialogFactory;

    /**
     * 表示中のメッセージダイアログ
     */
    MessageDialogFragment dialogFragment;

    private MessageReceiver messageReceiver = null;

    /**
     * Closes the current dialog only when the tracked fragment has callback id 115 or 116; all
     * other dialogs stay open.
     */
    private void dismissPendingDialog() {
        if (null != dialogFragment) {
            final int id = dialogFragment.callbackId;
            if ((115 == id) || (116 == id)) {
                dialogFactory.dismissDialog();
            }
        }
    }

    private void stopPolling() {
        // Passing null removes all pending refresh posts, so no refreshState call arrives after
        // the activity stops.
        handler.removeCallbacksAndMessages(null);
        if (null != messageReceiver) {
            messageReceiver.unregister();
        }
    }

    /**
     * Runs the initialize service, registers the broadcast listener, schedules the first refresh
     * one second later and rebinds all views. Each call registers a new receiver, so every
     * startPolling needs a matching stopPolling.
     */
    private void startPolling() {
        OfflineUtils.storeWebViewUserAgent(this);
        InitializeService.startAction(this, InitializeService.START_MODE.ACTION_NORMAL);
        messageReceiver = MessageReceiver.registerWithListener(this, MESSAGE_NAMES, createMessageListener());
        handler.postDelayed(getRefreshRunnable(), 1000);
        bindViews();
    }

    /**
     * Any pending 115/116 dialog is closed first. After that, a flag stored for this content id in
     * DebugLog.cancelFlags decides which dialog to reopen: true reopens the license dialog and false
     * reopens the offline dialog. When no flag is stored, no dialog is reopened.
     */
    private void restoreDialog() {
        // The dialog is closed before the restore so the one created below replaces it rather than
        // appearing on top of it.
        dismissPendingDialog();
        if (null != DebugLog.cancelFlags.get(contentId)) {
            final Boolean added = DebugLog.cancelFlags.get(contentId);
            if (null == added) {
                return;
            }
            // The license dialog is reopened when the flag is true; onDialogCancelled sets it to
            // true after a 115 dialog is cancelled.
            dialogFragment = added ? dialogFactory.createLicenseDialog()
                                   : dialogFactory.createOfflineDialog(contentId);
        }
    }

    /**
     * The runnable is created lazily and reused, so the instance posted here is the same one
     * refreshState reposts.
     */
    private Runnable getRefreshRunnable() {
        if (null == refreshRunnable) {
            refreshRunnable = () -> refreshState();
        }
        return refreshRunnable;
    }

    private void refreshState() {
        // The details are redrawn only when no cancel flag exists for this item and no license
        // download is running. The timer is rescheduled either way.
        if ((null == DebugLog.cancelFlags.get(contentId)) && (!LicenseAcquireTask.downloading)) {
            bindDetails();
        }
        // This repost makes refreshState repeat every ten seconds until stopPolling clears the
        // handler.
        handler.postDelayed(getRefreshRunnable(), 10000);
    }

    private void onMessageReceived(final Context context, final Intent intent) {
        // Any 115/116 dialog is dropped on every broadcast unless a cancel flag is stored for this
        // item, even when the broadcast is for another item.
        if (null == DebugLog.cancelFlags.get(contentId)) {
            dismissPendingDialog();
        }
        // A broadcast is handled only when it carries a message name, the detail marker and a
        // target id.
        if ((!intent.hasExtra("message_broadcast")) || (!intent.hasExtra(
            "param_broadcast_for_detail")) || (!intent.hasExtra("param_broadcast_id"))) {
            return;
        }
        final int id = intent.getIntExtra("param_broadcast_id",
            -1);
        // Ids of zero or below are ignored; a missing id reads as -1, so such a broadcast also
        // stops here.
        if (0 >= id) {
            return;
        }
        // Only broadcasts about the item on screen go further; those for other items are dropped
        // here.
        if (contentId == id) {
            dismissPendingDialog();
            if (MESSAGE_NAMES.contains(
                intent.getStringExtra("message_broadcast"))) {
                DownloadMessenger.getInstance().clearMessageQueue();
            }
            switch (intent.getStringExtra("message_broadcast")) {
            case "message_content_move_canceled":
                Toast.makeText(this, String.format(getString(StringIds.message_move_canceled),
                    title), Toast.LENGTH_SHORT).show();
                break;
            case "message_content_move_done":
                Toast.makeText(this, String.format(getString(StringIds.message_move_done),
                    title), Toast.LENGTH_SHORT).show();
                // After a finished move, location and paths have changed in the database, so the
                // whole screen is rebuilt from it.
                bindViews();
                break;
            case "message_system_error":
                // The accumulated debug log is appended to the error text and then cleared, so the
                // next error shows only new entries.
                final String message = getString(StringIds.message_system_error) + '\n' + DebugLog.getLog();
                DebugLog.clearLog();
                dialogFactory.createErrorDialog(message);
                break;
            default:
                break;
            }
        }
    }

    private void onPlayClicked(final View view) {
        playContent();
    }

    /**
     * The move only starts when DebugLog.initialized is true. The file name is passed only when the
     * content has a separate video file; otherwise null is passed. The offline dialog tracks the
     * move.
     */
    private void startMoveService() {
        // Nothing happens until initialization has finished, and in that case no dialog is shown.
        if (DebugLog.initialized) {
            String fileName = null;
            if (hasVideoFile) {
                final File file = new File(mediaPath);
                fileName = file.getName();
            }
            // The move service gets everything it needs to relocate the item, and the offline
            // dialog created next follows the move through its broadcasts.
            MoveContentService.startMove(getApplicationContext(), contentId, title, thumbnailPath, location,
                relativePath, totalSize, fileName);
            dialogFragment = dialogFactory.createOfflineDialog(contentId);
        }
    }

    private void playContent() {
        // checkDownloadAllowed can stop playback here by showing the warning dialog.
        if (!checkDownloadAllowed()) {
            return;
        }
        // WSDCF content skips the license check and goes straight to registration below.
        if (OfflineUtils.ManifestType.WSDCF.equals(manifestType)) {
            OfflineUtils.logInfo(LOG_TAG, "MediaType = WSDCF");
        } else {
            if (!OfflineUtils.ManifestType.MPD.equals(manifestType)) {
                Toast.makeText(getApplicationContext(), getString(StringIds.message_unsupported_media),
                    Toast.LENGTH_LONG).show();
                return;
            }
            final long remaining = LicenseUtils.getLicenseRemaining(this, universalName, revision);
            // A remaining value of 0 or one above Long.MIN_VALUE ends playback. With a browse URL
            // set, that URL is opened under this package's "browse" scheme and the screen closes.
            // Without one, 0 shows the not-found dialog and the other value shows the unavailable
            // dialog.
            if ((0L == remaining) || (-9223372036854775807L == remaining)) {
                if (!TextUtils.isEmpty(browseUrl)) {
                    final Uri uri = Uri.parse(getApplication().getPackageName() + ":browse:" + browseUrl);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    finish();
                } else {
                    dialogFragment = (0L == remaining) ? dialogFactory.createNotFoundDialog(contentId)
                                                       : dialogFactory.createUnavailableDialog(contentId);
                }
                return;
            }
            // Long.MIN_VALUE starts the license download path through a network check; other
            // values fall through to registration.
            if (Long.MIN_VALUE == remaining) {
                checkNetworkAndDownload();
                return;
            }
        }
        // Reached for WSDCF content and for MPD content whose remaining license value passed all
        // the checks above.
        OfflineContentUtils.registerDownloadedContent(this, contentId);
    }

    private void checkNetworkAndDownload() {
        final OfflineUtils.NetworkType networkType = OfflineUtils.getNetworkType(this);
        // With no network, the network-off dialog is shown. Mobile data is allowed only when
        // DownloadHelper permits it, so on any non-Wi-Fi connection without that permission the
        // mobile-data dialog appears.
        if (OfflineUtils.NetworkType.OFF.equals(networkType)) {
            dialogFragment = dialogFactory.createNetworkOffDialog();
        } else if (!DownloadHelper.isMobileDataAllowed(this)
                && !OfflineUtils.NetworkType.WIFI.equals(networkType)) {
            dialogFragment = dialogFactory.createMobileDataDialog();
        } else {
            // On success, the license loader starts and the download dialog stays up until
            // onLoadFinished closes it.
            if (checkDownloadAllowed()) {
                startLoader();
                dialogFragment = dialogFactory.createDownloadDialog();
            }
        }
    }

    /**
     * Loader id 1 carries the content id. initLoader reuses a running loader with that id, which
     * lets onStart reattach to a download that is still in progress.
     */
    private void startLoader() {
        final Bundle args = new Bundle();
        args.putInt("arg_id", contentId);
        LoaderManager.getInstance(this).initLoader(1, args,
            loaderCallbacks);
    }

    /**
     * The LicenseAcquireTask result is either -1 for failure or the id to register as downloaded
     * content.
     */
    private final LoaderManager.LoaderCallbacks<Integer> loaderCallbacks = new LoaderManager.LoaderCallbacks<Integer>() {

        @Override
        public Loader<Integer> onCreateLoader(final int id, final Bundle args) {
            return new LicenseAcquireTask(DetailActivity.this, args.getInt("arg_id"));
        }

        @Override
        public void onLoadFinished(final Loader<Integer> loader, final Integer result) {
            // The loader is destroyed as soon as it finishes, so a later initLoader with id 1
            // creates a new task instead of returning the old result.
            LoaderManager.getInstance(DetailActivity.this).destroyLoader(loader.getId());
            // Dialog dismissal goes through the UI thread and then one more handler post, so it
            // runs after this callback returns.
            postDismissOnUi();
            // On failure, the debug log becomes the text of the error dialog and is then cleared.
            if (-1 == result) {
                final String error = DebugLog.getLog();
                DebugLog.clearLog();
                dialogFragment = dialogFactory.createErrorDialog(error
                );
            } else {
                OfflineContentUtils.registerDownloadedContent(DetailActivity.this, result);
            }
        }

        @Override
        public void onLoaderReset(final Loader<Integer> loader) {
        }

        private void postDismissOnUi() {
            runOnUiThread(() -> postDismiss());
        }

        private void postDismiss() {
            new Handler().post(() -> dismissDialogs());
        }

        private void dismissDialogs() {
            dialogFactory.dismissDialog();
        }
    };

    /**
     * When OfflineUtils.isMobileDataAllowed returns true, the download-warning dialog is shown and
     * false is returned; otherwise the caller may go on.
     */
    private boolean checkDownloadAllowed() {
        if (OfflineUtils.isMobileDataAllowed(this)) {
            dialogFragment = dialogFactory.createDownloadWarningDialog();
            return false;
        }
        return true;
    }

    /**
     * ダイアログでキャンセルが選択された時の処理を行います。
     * @param dialog {@link DialogFragment}
     */
    @Override
    public void onDialogCancelled(final DialogFragment dialog) {
        // A cancel is acted on only for dialog id 115, and only when a flag already exists for
        // this item. The flag then becomes true, so restoreDialog later reopens the license dialog
        // as well.
        final int id = ((MessageDialogFragment) dialog).callbackId;
        if ((115 == id) && (null != DebugLog.cancelFlags.get(contentId))) {
            DebugLog.cancelFlags.put(contentId, true);
            dialogFragment = dialogFactory.createLicenseDialog();
        }
    }

    /**
     * ダイアログで確定が選択された時の処理を行います。
     * @param dialog {@link DialogFragment}
     */
    @Override
    public void onDialogConfirmed(final DialogFragment dialog) {
        // Dispatch goes by the callback id of the confirmed dialog. Ids 109 to 111 import the
        // content and close the screen, 114 starts the move, 113 opens the system date settings,
        // 106 closes the screen, and other ids do nothing.
        final int id = ((MessageDialogFragment) dialog).callbackId;
        if ((109 == id) || (110 == id) || (111 == id)) {
            OfflineImporter.importContent(getApplicationContext(), contentId);
            finish();
        } else if ((114 == id)) {
            startMoveService();
        } else if ((113 == id)) {
            final Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
            // The settings screen is launched in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (106 == id) {
            finish();
        }
    }

    /**
     * The listener sends every received broadcast to onMessageReceived with its context and intent
     * unchanged.
     */
    public MessageReceiver.MessageListener createMessageListener() {
        return (context, intent) -> onMessageReceived(context, intent);
    }

    /**
     * 画面項目の設定を行います。
     */
    protected void bindViews() {
        // The action bar gets an up arrow, which onOptionsItemSelected handles as
        // android.R.id.home.
        if (null != getSupportActionBar()) {
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(StringIds.title_detail);
        }
        playButton = findViewById(Ids.play_button);
        licenseStatusView = findViewById(Ids.license_status);
        licenseExpiryView = findViewById(Ids.license_expiry);
        final ImageView thumbnailView = findViewById(Ids.thumbnail);

        final TextView titleView = findViewById(Ids.title);
        final TextView subtitleView = findViewById(Ids.subtitle);
        final TextView vendorView = findViewById(Ids.vendor);
        final TextView dateView = findViewById(Ids.downloaded_date);
        final TextView sizeView = findViewById(Ids.total_size);
        final TextView typeView = findViewById(Ids.location);
        final TextView folderView = findViewById(Ids.folder);
        final View fileRow = findViewById(Ids.file_row);
        final TextView fileNameView = findViewById(Ids.file_name);

        final View posterRow = findViewById(Ids.poster_row);
        final ImageView posterView = findViewById(Ids.poster);

        // アイテムの情報を取得
        final Cursor cursor = database.rawQuery(
            "select universal_name, revision, path, location, total_size, downloaded_date from library where _id=?;",
            new String[] { String.valueOf(contentId) });
        // If no library row matches contentId, the method stops here. The cached fields keep their
        // earlier values and bindDetails is not called.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return;
        }
        universalName = cursor.getString(0);
        revision = cursor.getString(1);
        relativePath = cursor.getString(2);
        location = cursor.getInt(3);
        totalSize = cursor.getLong(4);
        final String downloadedDate = cursor.getString(5);
        cursor.close();
        // Example: for location 0 and path "a/b", contentDir becomes the internal offline
        // directory followed by "/a/b".
        contentDir = OfflineContentUtils.getOfflineDir(this, location) + '/' + relativePath;

        // ローカルマニフェストをロード
        final ParcelManifest manifest = new ParcelManifest();
        // If the manifest fails to load, the header stays partly filled and the details are not
        // drawn.
        if (!manifest.loadFromDirectory(contentDir)) {
            return;
        }
        mediaPath = OfflineUtils.getCanonicalPath(contentDir + '/' + manifest.getMediaUrl());
        manifestType = OfflineUtils.resolveManifestType(this, mediaPath, manifest.getMediaType());
        if (OfflineUtils.ManifestType.WSDCF.equals(manifestType)) {
            offlineRecord = OfflineMetadata.load(this, contentId);
            hasVideoFile = manifest.hasVideoUrl();
        }
        browseUrl = manifest.getLicenseRetakeUrl();

        // title
        title = manifest.getLocalString("title");
        // The title comes from the manifest, then from the WSDCF record, and is never left null,
        // because it is later formatted into move toasts.
        if (TextUtils.isEmpty(title) && (offlineRecord != null)) {
            title = offlineRecord.getDisplayName();
        }
        if (null == title) {
            title = "";
        }

        // thumbnail / poster
        String thumbnailPath = manifest.getLocalString("thumbnail_url");
        // For WSDCF content without a manifest thumbnail, the path becomes "images/" plus the
        // second URN part. This needs getUrnParts to return at least two elements.
        if (TextUtils.isEmpty(thumbnailPath) && (offlineRecord != null)) {
            final String[] parts = offlineRecord.getUrnParts();
            if (parts != null) {
                thumbnailPath = "images/" + parts[1];
            }
        }
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        int thumbSize;
        // The thumbnail is square. In portrait a 1080×1920 screen gives 1080; in landscape
        // 1920×1080 gives 960, half the longer side.
        if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
            thumbSize = Math.min(metrics.widthPixels, metrics.heightPixels);
        } else {
            thumbSize = Math.max(metrics.widthPixels, metrics.heightPixels) / 2;
        }
        thumbnailView.setImageBitmap(OfflineContentUtils.decodeThumbnail(this, thumbSize, thumbSize, contentDir,
                thumbnailPath, StringIds.no_thumbnail));
        // The field keeps the full path, while the local variable above is relative to contentDir.
        // The move service receives the full path.
        this.thumbnailPath = contentDir + '/' + thumbnailPath;
        // 再生ボタンクリック時の処理を設定
        playButton.setOnClickListener(this::onPlayClicked);
        titleView.setText(title);
        // subtitle
        final String subtitle = manifest.getLocalString("subtitle");
        if (TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setText(subtitle);
        }
        // vendor
        String vendor = manifest.getLocalString("content_vendor");
        if (TextUtils.isEmpty(vendor) && (offlineRecord != null)) {
            vendor = offlineRecord.contentVendor;
        }
        if (TextUtils.isEmpty(vendor)) {
            vendorView.setVisibility(View.GONE);
        } else {
            vendorView.setText(vendor);
        }
        // Only the first 19 characters of the stored date are shown, so a non-empty value must be
        // at least that long.
        if (!TextUtils.isEmpty(downloadedDate)) {
            dateView.setText(downloadedDate.substring(0, 19));
        }
        sizeView.setText(OfflineUtils.formatSize(totalSize, 2));
        typeView.setText(getString((location == 0) ? StringIds.location_internal : StringIds.location_sd_card));
        // Without a video URL, the folder is the content directory and the file row is hidden;
        // otherwise the folder and file name come from mediaPath.
        if (!manifest.hasVideoUrl()) {
            folderView.setText(contentDir);
            fileRow.setVisibility(View.GONE);
        } else {
            final File file = new File(mediaPath);
            folderView.setText(file.getParent());
            fileNameView.setText(file.getName());
        }
        final String posterPath = manifest.getLocalString("poster_url");
        if (TextUtils.isEmpty(posterPath)) {
            posterRow.setVisibility(View.GONE);
        } else {
            // The poster uses the shorter screen side in both orientations, unlike the thumbnail.
            final int posterSize = Math.min(metrics.widthPixels, metrics.heightPixels);
            posterView.setImageBitmap(OfflineContentUtils.decodeThumbnail(this, posterSize, posterSize, contentDir,
                    posterPath, StringIds.no_thumbnail));
        }

        // 詳細情報を表示
        bindDetails();
    }

    /**
     * 詳細情報とライセンス有効期限の表示処理を行います。
     */
    protected void bindDetails() {
        final ParcelManifest manifest = new ParcelManifest();
        // If the manifest can no longer be loaded, for example after the content was removed, the
        // screen closes. Before initialization finishes, nothing is drawn.
        if (!manifest.loadFromDirectory(contentDir)) {
            finish();
        } else if (!DebugLog.initialized) {
            // NOP
        } else {
            final View basicRow = findViewById(Ids.info_row);
            final View descriptionRow = findViewById(Ids.description_row);
            final TextView descriptionView = findViewById(Ids.description);
            final View durationRow = findViewById(Ids.running_time_row);
            final TextView durationView = findViewById(Ids.running_time);
            final View releaseRow = findViewById(Ids.release_date_row);
            final TextView releaseView = findViewById(Ids.release_date);
            // description
            String description = manifest.getLocalString("content_description");
            if (TextUtils.isEmpty(description) && (offlineRecord != null)) {
                description = offlineRecord.contentDescription;
            }
            // running-time
            final long duration = OfflineContentUtils.getDuration(this, contentId) / 1000L;
            final Long time = manifest.getLocalLong("running_time");
            final Long timeCount = (0L != duration) ? duration : (time == null ? 0L : time);
            String timeText = null;
            // Example: 125 seconds formats with the values 2 and 5 (minutes and seconds); zero or
            // less leaves the row hidden.
            if (0L < timeCount) {
                timeText = String.format(getString(StringIds.format_running_time), timeCount / 60L,
                    timeCount % 60L);
            }
            // release-date
            String releaseDate = manifest.getLocalString("release_date");
            final long releaseTime = OfflineUtils.parseTimestamp(releaseDate);
            // A release date that parses to either sentinel is treated as absent.
            if ((Long.MIN_VALUE == releaseTime) || (Long.MAX_VALUE == releaseTime)) {
                releaseDate = null;
            }
            // When none of the three values is present, the info block and all its rows are
            // hidden.
            if (TextUtils.isEmpty(description) && TextUtils.isEmpty(timeText) && TextUtils.isEmpty(releaseDate)) {
                basicRow.setVisibility(View.GONE);
                descriptionRow.setVisibility(View.GONE);
                durationRow.setVisibility(View.GONE);
                releaseRow.setVisibility(View.GONE);
            } else {
                basicRow.setVisibility(basicRow.getVisibility());
                if (TextUtils.isEmpty(description)) {
                    descriptionRow.setVisibility(View.GONE);
                } else {
                    descriptionRow.setVisibility(descriptionRow.getVisibility());
                    descriptionView.setText(OfflineUtils.toSpannedHtml(description));
                    descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                if (TextUtils.isEmpty(timeText)) {
                    durationRow.setVisibility(View.GONE);
                } else {
                    durationRow.setVisibility(durationRow.getVisibility());
                    durationView.setText(timeText);
                }
                if (!TextUtils.isEmpty(releaseDate)) {
                    releaseRow.setVisibility(releaseRow.getVisibility());
                    releaseView.setText(OfflineUtils.formatTimestamp(
                        new Date(releaseTime)).substring(0, 10));
                } else {
                    releaseRow.setVisibility(View.GONE);
                }
            }

            // ライセンス有効期限の表示を設定
            final String expiryDateString;
            final int played;
            // WSDCF text comes from OfflineMetadata, while MPD text is derived from the license's
            // remaining and duration values below. Any other type shows an empty string, and the
            // play icon is disabled only in the MPD expired and unavailable cases.
            if (OfflineUtils.ManifestType.WSDCF.equals(manifestType)) {
                expiryDateString = OfflineMetadata.describe(this, mediaPath);
                played = 0;
            } else if (OfflineUtils.ManifestType.MPD.equals(manifestType)) {
                final Pair<Long, Long> result = LicenseUtils.queryLicenseDuration(this, universalName, revision);
                final long remaining = result.first;
                final long duration2 = result.second;
                // A zero in either value marks the license as expired and disables the play icon.
                if ((0L == remaining) || (0L == duration2)) {
                    expiryDateString = getString(StringIds.license_expiry_expired);
                    played = 1;
                } else if ((Long.MIN_VALUE == remaining) && (Long.MIN_VALUE == duration2)) {
                    licenseStatusView.setText(getString(StringIds.license_status_indefinite));
                    expiryDateString = getString(StringIds.license_expiry_indefinite);
                    played = 0;
                } else if ((Long.MIN_VALUE == remaining) && (Long.MAX_VALUE == duration2)) {
                    licenseStatusView.setText(getString(StringIds.license_status_indefinite));
                    expiryDateString = getString(StringIds.license_expiry_unavailable);
                    played = 1;
                } else if ((Long.MAX_VALUE == remaining) && (Long.MAX_VALUE == duration2)) {
                    expiryDateString = getString(StringIds.license_expiry_unlimited);
                    played = 0;
                } else if ((Long.MAX_VALUE == remaining) || (Long.MAX_VALUE != duration2)) {
                    if (Long.MAX_VALUE == remaining) {
                        expiryDateString = OfflineUtils.formatDuration(this, duration2);
                        played = 0;
                    } else if (duration2 < 0L) {
                        // Remaining is in seconds. Example: 3600 gives now plus 3,600,000 ms,
                        // followed by a second line with the negated duration formatted.
                        final Date expiry = new Date(new Date().getTime() + (remaining * 1000));
                        expiryDateString = OfflineUtils.formatTimestamp(expiry).substring(0, 19)
                            + '\n' + OfflineUtils.formatDuration(this, duration2 * -1L);
                        played = 0;
                    } else if (remaining <= duration2) {
                        final Date expiry2 = new Date(new Date().getTime() + (remaining * 1000));
                        expiryDateString = OfflineUtils.formatTimestamp(expiry2).substring(0, 19);
                        played = 0;
                    } else {
                        expiryDateString = OfflineUtils.formatDuration(this, duration2);
                        played = 0;
                    }
                } else {
                    final Date expiry3 = new Date(new Date().getTime() + (remaining * 1000));
                    expiryDateString = OfflineUtils.formatTimestamp(expiry3).substring(0, 19);
                    played = 0;
                }
            } else {
                expiryDateString = "";
                played = 0;
            }
            licenseExpiryView.setText(expiryDateString);
            // A nonzero played value swaps in the disabled play image; the click listener stays
            // set.
            playButton.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                (played != 0) ? DrawableIds.play_disabled : DrawableIds.play));
        }
    }

    /**
     * アクティビティの生成時にコールされます。
     * @param savedInstanceState {@link Bundle}
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_detail);

        final Intent intent = getIntent();
        // Without the extra, contentId stays -1 and bindViews finds no row.
        if (intent.hasExtra("extra_item_id")) {
            contentId = intent.getIntExtra("extra_item_id", -1);
        }
        // SD-card presence and readiness are read once here; they control the move menu entry and
        // the size-limit dialogs.
        hasSdCard = OfflineUtils.hasSdCard(this);
        sdCardReady = OfflineUtils.isSdCardReady(this);
        if (intent.hasExtra("extra_is_library_fragment")) {
            fromLibrary = intent.getBooleanExtra("extra_is_library_fragment", false);
        }
        database = DatabaseProvider.getInstance(this).getDatabase();
        // The database and dialog factory must exist before onStart, because startPolling calls
        // bindViews, which queries the database.
        dialogFactory = new DialogFactory(this, getSupportFragmentManager(), null);
    }

    /**
     * オプションメニューの生成時にコールされます。
     * @param menu {@link Menu}
     * @return メニューの表示を行う場合はtrue
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(LayoutIds.menu_detail, menu);
        return true;
    }

    /**
     * オプションメニューの各項目が選択された時の処理を行います。
     * @param item {@link MenuItem}
     * @return 親クラスの処理結果
     */
    @Override
    @SuppressLint("UsableSpace")
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        // Move is the only entry with preconditions, and each failing check ends it with its own
        // dialog.
        if (android.R.id.home == id) {
            // 「戻る」ボタンを押した場合
            finish();
        } else if (Ids.menu_play == id) {
            // 「再生」ボタンを押した場合
            playContent();
        } else if (Ids.menu_remove == id) {
            // 「ライブラリから削除」ボタンを押した場合
            dialogFragment = dialogFactory.createRemoveDialog();
        } else if (Ids.menu_move == id) {
            // 「保存先の変更」ボタンを押した場合
            // 置き換え先のストレージパスを取得
            String rootPath = OfflineContentUtils.getStorageRoot(this, (location != 0) ? 0 : 1);
            // The target is the other storage (index 0 when the item is on index 1 and the other
            // way round), and an existing folder there blocks the move.
            final File directory = new File(rootPath + "/offline/" + relativePath);
            if (directory.exists()) {
                dialogFragment = dialogFactory.createAlreadyExistsDialog();
            } else {
                // ビデオフォルダに移動するファイル名
                String fileName = null;
                if (hasVideoFile) {
                    final File file = new File(mediaPath);
                    fileName = file.getName();
                }
                // ビデオフォルダ内にファイル名の重複が無いかチェック
                if (fileName != null) {
                    // For WSDCF video files, a file with the same name already in the target video
                    // folder also blocks the move.
                    final String outputPath = OfflineContentUtils.getVideoDir(this, (location != 0) ? 0 : 1);
                    final File file = new File(outputPath + '/' + fileName);
                    if (file.exists()) {
                        dialogFragment = dialogFactory.createAlreadyExistsDialog();
                        return super.onOptionsItemSelected(item);
                    }
                }
                // ストレージの空き容量をチェック
                final long remainingSpace = OfflineContentUtils.getRemainingBytes(this, (location == 0) ? 1 : 0);
                if ((new File(rootPath).getUsableSpace() - remainingSpace) < OfflineUtils.getDirectorySize(contentDir)) {
                    dialogFragment = dialogFactory.createNoSpaceDialog();
                } else {
                    final int limitFlags = OfflineContentUtils.getFileSizeLimitFlag(contentDir,
                        hasVideoFile ? mediaPath : null);
                    // Only moves from internal storage to a ready SD card check the size-limit
                    // flags: 2 asks for overwrite, any other nonzero value asks for confirmation,
                    // and zero moves at once.
                    if ((location == 0) && sdCardReady && (limitFlags != 0)) {
                        dialogFragment = (limitFlags == 2) ? dialogFactory.createOverwriteDialog()
                                                           : dialogFactory.createConfirmDialog();
                    } else {
                        startMoveService();
                    }
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * アクティビティがバックグラウンドに回った時にコールされます。
     */
    @Override
    public void onPause() {
        super.onPause();
        // At SDK 23 and below, polling follows resume and pause; above it follows start and stop.
        if (Util.SDK_INT <= 23) {
            stopPolling();
        }
    }

    /**
     * オプションメニューの表示前にコールされます。
     * @param menu {@link Menu}
     * @return メニューの表示を行う場合はtrue
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // 初期表示
        MenuItem item = menu.findItem(Ids.menu_play);
        if (null != item) {
            // 再生
            // ライセンス情報をチェック
            final long remaining = LicenseUtils.getLicenseRemaining(this, universalName, revision);
            if (0L == remaining) {
                // ライセンスなし
                item.setVisible(false);
            }
        }
        item = menu.findItem(Ids.menu_remove);
        if (null != item) {
            // ライブラリから削除
            if (!fromLibrary) {
                item.setVisible(false);
            }
        }
        item = menu.findItem(Ids.menu_move);
        if (null != item) {
            // Move appears only with an SD card and when opened from the library, titled by
            // direction: internal storage shows move-to-SD, and any other location shows
            // move-to-internal.
            if (hasSdCard && fromLibrary) {
                item.setTitle((location == 0) ? StringIds.menu_move_to_sd_card : StringIds.menu_move_to_internal);
            } else {
                item.setVisible(false);
            }
        }
        return true;
    }

    /**
     * アクティビティの状態再生成時にコールされます。
     * @param savedInstanceState {@link Bundle}
     */
    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A dialog saved under "DETAIL_DIALOG_FRAGMENT" is picked up only when none is tracked
        // yet, so restoreDialog can then close it or replace it.
        if ((null != savedInstanceState) && (dialogFragment == null)) {
            // 回転時などにダイアログインスタンスを復元
            dialogFragment = (MessageDialogFragment) getSupportFragmentManager().getFragment(
                savedInstanceState, "DETAIL_DIALOG_FRAGMENT");
        }
        restoreDialog();
    }

    /**
     * アクティビティの再開時にコールされます。
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Util.SDK_INT <= 23) {
            startPolling();
        }
        // Above SDK 23, startPolling already ran in onStart; this restore runs on every resume.
        restoreDialog();
    }

    /**
     * アクティビティの状態保存時にコールされます。
     * @param outState {@link Bundle}
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // 115/116 dialogs are closed before saving, so they are never stored; restoreDialog
        // recreates them from cancelFlags instead.
        dismissPendingDialog();
        // 表示中のダイアログインスタンスを保持
        super.onSaveInstanceState(outState);
        // Only a fragment still attached can be put into the bundle, so a dismissed dialog is not
        // saved.
        if ((dialogFragment != null) && dialogFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "DETAIL_DIALOG_FRAGMENT",
                dialogFragment);
        }
    }

    /**
     * アクティビティの開始時にコールされます。
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            startPolling();
        }
        // A license download still running from an earlier instance is picked up again through
        // loader id 1.
        if (LicenseAcquireTask.downloading) {
            startLoader();
        }
    }

    /**
     * アクティビティの停止時にコールされます。
     */
    @Override
    public void onStop() {
        super.onStop();
        // This is the counterpart of the onStart call; for SDK 23 and below, onPause stops polling
        // instead.
        if (Util.SDK_INT > 23) {
            stopPolling();
        }
    }
}
