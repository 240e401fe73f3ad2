package app.dialog2;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The dialogs of the offline controller. Each call closes the dialog shown before it, so only one
 * is on screen; the answers go to the target fragment by callback id.
 */
public class OfflineActions {
    private final Context context;
    private final FragmentManager fm;
    private final Fragment target;
    private MessageDialogFragment prev = null;

    public OfflineActions(Context context, FragmentManager fm, Fragment target) {
        this.context = context;
        this.fm = fm;
        this.target = target;
    }

    public void showMessage(String message) {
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
}
