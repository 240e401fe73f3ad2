package app.dialog2;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.offline.StringIds;

/**
 * The dialogs of the offline controller and of its lists. Each call closes the dialog shown before
 * it, so only one is on screen; the answers go to the target fragment by callback id.
 */
public class OfflineActions {
    private final Context context;
    private final FragmentManager fm;
    private final Fragment target;
    /**
     * The dialog shown last, which is handed to the next factory call; null before the first call.
     */
    private MessageDialogFragment prev = null;

    /**
     * target receives the answers; fm is the manager the dialogs are shown in.
     */
    public OfflineActions(Context context, FragmentManager fm, Fragment target) {
        this.context = context;
        this.fm = fm;
        this.target = target;
    }

    public void showMessage(String message) {
        // Each call keeps the new dialog in prev. Without that, the next call could not close this
        // one.
        prev = DialogFactory.createMessageDialog(message, context, prev, fm, target);
    }

    public void showNoNetwork() {
        prev = DialogFactory.createNetworkDialog(context, prev, fm, target);
    }

    public void showNoWifi() {
        prev = DialogFactory.createSettingsDialog(context, prev, fm, target);
    }

    public void showLoading() {
        prev = DialogFactory.createNoticeDialog(context, prev, fm, target);
    }

    /** 113: opens the date settings. */
    public void showRestricted() {
        prev = DialogFactory.createLicenseDialog(context, prev, fm, target);
    }

    /** 112: with the checkbox that stops the warning. */
    public void showFirstDownloadWarning() {
        prev = DialogFactory.createFormDialog(context, prev, fm, target);
    }

    public void showPrepareStart() {
        prev = DialogFactory.createInfoDialog(context, prev, fm, target);
    }

    public void showPrepareDone() {
        prev = DialogFactory.createSuccessDialog(context, prev, fm, target);
    }

    public void showDownloading() {
        prev = DialogFactory.createStatusDialog(context, prev, fm, target);
    }

    public void showOutOfDiskSpace() {
        prev = DialogFactory.createSaveDialog(context, prev, fm, target);
    }

    /** 103: continue or cancel the download held at the 2 GB limit. */
    public void show2GbLimit(int id) {
        // The same dialog as showExpiredDialog, which also answers 103.
        prev = DialogFactory.createRetryDialog(id, context, prev, fm, target);
    }

    public void show4GbLimit() {
        prev = DialogFactory.createYesNoDialog(false, context, prev, fm, target);
    }

    public void showRetakeDone() {
        prev = DialogFactory.createReplyDialog(context, prev, fm, target);
    }

    public void showMoving() {
        prev = DialogFactory.createTopDialog(context, prev, fm, target);
    }

    /** 101: plays the content with this id. */
    public void showConfirmPlay(int id, String title) {
        prev = DialogFactory.createErrorDialog(id, title, context, prev, fm, target);
    }

    /** 102: play one of the items, or overwrite it. */
    public void showConfirmOverwrite(String title, String[] items) {
        prev = DialogFactory.createSingleChoiceDialog(title, items, context, prev, fm, target);
    }

    /** 110: no licence yet; the content is removed. */
    public void purchaseContent(int id) {
        prev = DialogFactory.createCodeDialog(id, context, prev, fm, target);
    }

    /** 111: the licence has expired; the content is removed. */
    public void renewLicense(int id) {
        prev = DialogFactory.createCodeInputDialog(id, context, prev, fm, target);
    }

    /*
     * The dialogs of the library and download lists (BaseLibraryFragment), which answer the ids
     * 103, 107, 108, 109, 110 and 111.
     */

    /** The clock was changed; nothing plays until it is checked. */
    public void showMobileDataWarning() {
        // Shows the same dialog as showRestricted and answers 113.
        showRestricted();
    }

    /** The row is downloading or waiting for its turn. */
    public void showDownloadingMessage() {
        // This and showPendingDialog show the same downloading dialog.
        showDownloading();
    }

    public void showPendingDialog() {
        showDownloading();
    }

    public void showOfflineDialog() {
        // The same dialog as showNoNetwork.
        showNoNetwork();
    }

    public void showDownloadErrorDialog() {
        prev = DialogFactory.createFailureDialog(context, prev, fm, target);
    }

    /** The content is on an SD card that is not there. */
    public void showStorageErrorDialog() {
        // These three show a message dialog with a fixed string, so they behave like showMessage.
        prev = DialogFactory.createMessageDialog(context.getString(StringIds.errorFileMissing), context, prev, fm, target);
    }

    public void showRevokedDialog() {
        prev = DialogFactory.createMessageDialog(context.getString(StringIds.errorRevoked), context, prev, fm, target);
    }

    public void showDrmErrorDialog() {
        prev = DialogFactory.createMessageDialog(context.getString(StringIds.errorDrm), context, prev, fm, target);
    }

    /** 110: no licence; the content is removed. */
    public void showLicenseDialog(int id) {
        // The same dialog as purchaseContent.
        purchaseContent(id);
    }

    /** 111: the licence has expired; the content is removed. */
    public void showLicenseExpiredDialog(int id) {
        // The same dialog as renewLicense.
        renewLicense(id);
    }

    /** 109: removes the checked rows. */
    public void showDeleteDialog() {
        prev = DialogFactory.createAlertDialog(context, prev, fm, target);
    }

    /** 103: downloads the expired row again, or gives it up. */
    public void showExpiredDialog(int id) {
        prev = DialogFactory.createRetryDialog(id, context, prev, fm, target);
    }

    /** 107: removes the row from the download history. */
    public void showItemOptions(int id) {
        prev = DialogFactory.createCancelableTimeoutDialog(id, context, prev, fm, target);
    }

    /** 108: removes the checked rows from the download history. */
    public void confirmDeleteSelected() {
        prev = DialogFactory.createTimeoutDialog(context, prev, fm, target);
    }
}
