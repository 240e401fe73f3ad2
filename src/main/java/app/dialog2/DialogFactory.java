/*
 * Builds and shows the app's message dialogs, each a MessageDialogFragment filled in through its
 * Builder with strings and icons looked up through the given Context. Every static method first
 * hands the caller's previous dialog to a new Builder, whose constructor dismisses it. It then
 * sets a title, message, button labels, and sometimes a callbackId or id, names the fragment that
 * should receive button events, and shows the dialog on the given FragmentManager. The returned
 * fragment is what a caller passes back as prev on the next call. The instance methods at the end
 * wrap these static methods with fixed arguments.
 */
package app.dialog2;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.offline.DrawableIds;
import app.offline.StringIds;

public class DialogFactory {

    /**
     * Sets callbackId 113 and the download icon, and gives the dialog only a positive button. The
     * Builder default leaves it cancelable, so a back press or an outside tap still reaches the
     * listener as onDialogCancelled through the fragment's onCancel.
     */
    public static MessageDialogFragment createLicenseDialog(Context context, MessageDialogFragment prev, FragmentManager fm, Fragment target) {
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(prev);
        // The callbackId travels in the fragment arguments and comes back as the fragment's public
        // callbackId field in the Callback methods. This lets one listener tell this dialog apart
        // from the others it receives.
        builder.callbackId = 113;
        builder.title = context.getString(StringIds.licenseTitle);
        builder.icon = DrawableIds.downloadIcon;
        builder.message = context.getString(StringIds.licenseMessage);
        builder.positiveText = context.getString(StringIds.licenseLabel);
        builder.targetFragment = target;
        return builder.show(fm);
    }


    /**
     * items must not be null, because its length is read first. With exactly one item the list is
     * not shown; only singleItemMessage appears and the item text itself is not displayed. With
     * zero or several items the list is shown.
     */
    public static MessageDialogFragment createSingleChoiceDialog(String title, String[] items, Context context, MessageDialogFragment prev, FragmentManager fm, Fragment target) {
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(prev);
        builder.callbackId = 102;
        builder.title = title;
        builder.positiveText = context.getString(StringIds.okLabel);
        builder.negativeText = context.getString(StringIds.singleChoiceCancelLabel);
        // Example: for ["A"], id becomes 0, so the fragment starts with selectedIndex 0 and a
        // confirm reports that item without any tap. For ["A","B"], id stays at -1 until the user
        // taps a row.
        if (1 == items.length) {
            builder.id = 0;
            builder.message = context.getString(StringIds.singleItemMessage);
        } else {
            builder.message = context.getString(StringIds.singleChoiceMessage);
            builder.items = items;
        }
        builder.targetFragment = target;
        return builder.show(fm);
    }


    /**
     * Has no callbackId, so it stays at the Builder default of -1. It has only a negative button.
     */
    public static MessageDialogFragment createConfirmDialog(Context context, MessageDialogFragment prev, FragmentManager fm, Fragment target) {
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(prev);
        builder.title = context.getString(StringIds.confirmTitle);
        // The confirm template receives messageSubject as its format argument. String.format
        // ignores the argument if the template has no placeholder.
        builder.message = String.format(context.getString(StringIds.confirmMessage), context.getString(StringIds.messageSubject));
        builder.negativeText = context.getString(StringIds.closeLabel);
        builder.targetFragment = target;
        return builder.show(fm);
    }


    /**
     * Uses callbackId 114, the download icon, and both a positive and a negative button. The
     * message is the download template filled with messageSubject.
     */
    public static MessageDialogFragment createDownloadDialog(Context context, MessageDialogFragment prev, FragmentManager fm, Fragment target) {
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(prev);
        builder.callbackId = 114;
        builder.title = context.getString(StringIds.downloadTitle);
        builder.icon = DrawableIds.downloadIcon;
        builder.message = String.format(context.getString(StringIds.downloadMessage), context.getString(StringIds.messageSubject));
        builder.positiveText = context.getString(StringIds.downloadLabel);
        builder.negativeText = context.getString(StringIds.cancelLabel);
        builder.targetFragment = target;
        return builder.show(fm);
    }


    /**
     * sdk_win only chooses which of two templates is filled with messageSubject; the rest of the
     * dialog is identical either way.
     */
    public static MessageDialogFragment createChoiceDialog(boolean sdk_win, Context context, MessageDialogFragment prev, FragmentManager fm, Fragment target) {
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(prev);
        builder.title = context.getString(StringIds.generalTitle);
        // Both branches format with the same messageSubject argument; only the template resource
        // differs.
        builder.message = sdk_win ? String.format(context.getString(StringIds.choiceSdkWinMessage), context.getString(StringIds.messageSubject)) : String.format(context.getString(StringIds.choiceDefaultMessage), context.getString(StringIds.messageSubject));
        builder.negativeText = context.getString(StringIds.closeLabel);
        builder.targetFragment = target;
        return builder.show(fm);
    }


    /**
     * strId is not used to look up text here. It is carried as the fragment's id and read back by
     * the listener as selectedIndex, since this dialog has no list that could overwrite it.
     */
    public static MessageDialogFragment createErrorDialog(int strId, String title, Context context, MessageDialogFragment prev, FragmentManager fm, Fragment target) {
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(prev);
        builder.callbackId = 101;
        builder.id = strId;
        builder.title = title;
        builder.message = context.getString(StringIds.errorMessage);
        builder.positiveText = context.getString(StringIds.okLabel);
        builder.negativeText = context.getString(StringIds.closeLabel);
        builder.targetFragment = target;
        return builder.show(fm);
    }


    /**
     * Has the same title, icon and buttons as createDownloadDialog, but uses callbackId 103, the
     * retry template, and a caller-supplied id that the listener reads back as selectedIndex.
     */
    public static MessageDialogFragment createRetryDialog(int strId, Context context, MessageDialogFragment prev, FragmentManager fm, Fragment target) {
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(prev);
        builder.callbackId = 103;
        builder.id = strId;
        builder.title = context.getString(StringIds.downloadTitle);
        builder.icon = DrawableIds.downloadIcon;
        builder.message = String.format(context.getString(StringIds.retryMessage), context.getString(StringIds.messageSubject));
        builder.positiveText = context.getString(StringIds.downloadLabel);
        builder.negativeText = context.getString(StringIds.cancelLabel);
        builder.targetFragment = target;
        return builder.show(fm);
    }


    /**
     * Differs from createFailureDialog only in its callbackId (105 here, 106 there) and in its
     * message.
     */
    public static MessageDialogFragment createSuccessDialog(Context context, MessageDialogFragment prev, FragmentManager fm, Fragment target) {
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(prev);
        builder.callbackId = 105;
        builder.title = context.getString(StringIds.resultTitle);
        builder.icon = DrawableIds.resultIcon;
        builder.message = context.getString(StringIds.successMessage);
        builder.positiveText = context.getString(StringIds.resultLabel);
        builder.negativeText = context.getString(StringIds.closeLabel);
        builder.targetFragment = target;
        return builder.show(fm);
    }


    public static MessageDialogFragment createFailureDialog(Context context, MessageDialogFragment prev, FragmentManager fm, Fragment target) {
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(prev);
        builder.callbackId = 106;
        builder.title = context.getString(StringIds.resultTitle);
        builder.icon = DrawableIds.resultIcon;
        builder.message = context.getString(StringIds.failureMessage);
        builder.positiveText = context.getString(StringIds.resultLabel);
        builder.negativeText = context.getString(StringIds.closeLabel);
        builder.targetFragment = target;
        return builder.show(fm);
    }


    /**
     * yes only chooses between two fixed messages. There is no callbackId, and only a close
     * button.
     */
    public static MessageDialogFragment createYesNoDialog(boolean yes, Context context, MessageDialogFragment prev, FragmentManager fm, Fragment target) {
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(prev);
        builder.title = context.getString(StringIds.generalTitle);
        builder.message = context.getString(yes ? StringIds.yesMessage : StringIds.noMessage);
        builder.negativeText = context.getString(StringIds.closeLabel);
        builder.targetFragment = target;
        return builder.show(fm);
    }


    public static MessageDialogFragment createSettingsDialog(Context context, MessageDialogFragment prev, FragmentManager fm, Fragment target) {
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(prev);
        builder.title = context.getString(StringIds.generalTitle);
        builder.message = context.getString(StringIds.settingsMessage);
        builder.negativeText = context.getString(StringIds.closeLabel);
        builder.targetFragment = target;
        return builder.show(fm);
    }


    /**
     * Has no title and no buttons, so the fragment shows its noButtonSpace view and the loading
     * view. It is still cancelable by default, so only a back press or an outside tap closes it.
     */
    public static MessageDialogFragment createTopDialog(Context context, MessageDialogFragment prev, FragmentManager fm, Fragment target) {
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(prev);
        builder.message = context.getString(StringIds.topMessage);
        builder.loading = true;
        builder.targetFragment = target;
        return builder.show(fm);
    }


    /**
     * strId becomes selectedIndex in the fragment. That value is the key the fragment polls in
     * DebugLog.progressMap to update the bar and the percentage shown before the message.
     */
    public static MessageDialogFragment createBatteryDialog(int strId, Context context, MessageDialogFragment prev, FragmentManager fm, Fragment target) {
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(prev);
        builder.callbackId = 115;
        builder.id = strId;
        builder.message = context.getString(StringIds.batteryMessage);
        // Makes newInstance store completionRate 0, which switches the fragment into progress mode
        // and starts its 100 ms polling loop.
        builder.showProgress = true;
        builder.negativeText = context.getString(StringIds.cancelLabel);
        // With cancelable false, back and outside taps are ignored, so only the Cancel button or a
        // later dismiss closes this dialog.
        builder.cancelable = false;
        builder.targetFragment = target;
        return builder.show(fm);
    }


    /**
     * Uses callbackId 116 and has no buttons and cancelable false. The user cannot close it, so it
     * stays until code dismisses it, for example through the next Builder or dismissDialog.
     */
    public static MessageDialogFragment createNoticeDialog(Context context, MessageDialogFragment prev, FragmentManager fm, Fragment target) {
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(prev);
        builder.callbackId = 116;
        builder.message = context.getString(StringIds.noticeMessage);
        builder.loading = true;
        builder.cancelable = false;
        builder.targetFragment = target;
        return builder.show(fm);
    }


    /**
     * Has no title and only a close button. The callbackId stays at -1.
     */
    public static MessageDialogFragment createNetworkDialog(Context context, MessageDialogFragment prev, FragmentManager fm, Fragment target) {
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(prev);
        builder.message = context.getString(StringIds.networkMessage);
        builder.negativeText = context.getString(StringIds.closeLabel);
        builder.targetFragment = target;
        return builder.show(fm);
    }


    /**
     * Has the same loading, buttonless and non-cancelable setup as createNoticeDialog, but keeps
     * the default callbackId of -1.
     */
    public static MessageDialogFragment createInfoDialog(Context context, MessageDialogFragment prev, FragmentManager fm, Fragment target) {
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(prev);
        builder.message = context.getString(StringIds.infoMessage);
        builder.loading = true;
        builder.cancelable = false;
        builder.targetFragment = target;
        return builder.show(fm);
    }


    /**
     * Uses callbackId 109 with action and cancel buttons. It has no id, so selectedIndex arrives
     * as -1.
     */
    public static MessageDialogFragment createAlertDialog(Context context, MessageDialogFragment prev, FragmentManager fm, Fragment target) {
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(prev);
        builder.callbackId = 109;
        builder.title = context.getString(StringIds.alertTitle);
        builder.message = context.getString(StringIds.alertMessage);
        builder.positiveText = context.getString(StringIds.actionLabel);
        builder.negativeText = context.getString(StringIds.cancelLabel);
        builder.targetFragment = target;
        return builder.show(fm);
    }


    /**
     * Has the same buttons as createAlertDialog, but uses callbackId 110 and a caller id that is
     * returned as selectedIndex.
     */
    public static MessageDialogFragment createCodeDialog(int strId, Context context, MessageDialogFragment prev, FragmentManager fm, Fragment target) {
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(prev);
        builder.callbackId = 110;
        builder.id = strId;
        builder.title = context.getString(StringIds.codeTitle);
        builder.message = context.getString(StringIds.codeMessage);
        builder.positiveText = context.getString(StringIds.actionLabel);
        builder.negativeText = context.getString(StringIds.cancelLabel);
        builder.targetFragment = target;
        return builder.show(fm);
    }


    /**
     * Differs from createCodeDialog only in its callbackId (111) and its title and message
     * resources.
     */
    public static MessageDialogFragment createCodeInputDialog(int strId, Context context, MessageDialogFragment prev, FragmentManager fm, Fragment target) {
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(prev);
        builder.callbackId = 111;
        builder.id = strId;
        builder.title = context.getString(StringIds.codeInputTitle);
        builder.message = context.getString(StringIds.codeInputMessage);
        builder.positiveText = context.getString(StringIds.actionLabel);
        builder.negativeText = context.getString(StringIds.cancelLabel);
        builder.targetFragment = target;
        return builder.show(fm);
    }


    /**
     * Uses callbackId 108 and no id. createCancelableTimeoutDialog shows the same texts but uses
     * callbackId 107 and carries a caller id.
     */
    public static MessageDialogFragment createTimeoutDialog(Context context, MessageDialogFragment prev, FragmentManager fm, Fragment target) {
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(prev);
        builder.callbackId = 108;
        builder.title = context.getString(StringIds.timeoutTitle);
        builder.message = context.getString(StringIds.timeoutMessage);
        builder.positiveText = context.getString(StringIds.actionLabel);
        builder.negativeText = context.getString(StringIds.cancelLabel);
        builder.targetFragment = target;
        return builder.show(fm);
    }


    public static MessageDialogFragment createCancelableTimeoutDialog(int strId, Context context, MessageDialogFragment prev, FragmentManager fm, Fragment target) {
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(prev);
        builder.callbackId = 107;
        builder.id = strId;
        builder.title = context.getString(StringIds.timeoutTitle);
        builder.message = context.getString(StringIds.timeoutMessage);
        builder.positiveText = context.getString(StringIds.actionLabel);
        builder.negativeText = context.getString(StringIds.cancelLabel);
        builder.targetFragment = target;
        return builder.show(fm);
    }


    public static MessageDialogFragment createSaveDialog(Context context, MessageDialogFragment prev, FragmentManager fm, Fragment target) {
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(prev);
        builder.title = context.getString(StringIds.generalTitle);
        builder.message = context.getString(StringIds.saveMessage);
        builder.negativeText = context.getString(StringIds.closeLabel);
        builder.targetFragment = target;
        return builder.show(fm);
    }


    /**
     * The caller's message is used as given and is rendered through the fragment's toSpannedHtml
     * step, like the resource texts.
     */
    public static MessageDialogFragment createMessageDialog(String message, Context context, MessageDialogFragment prev, FragmentManager fm, Fragment target) {
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(prev);
        builder.title = context.getString(StringIds.generalTitle);
        builder.message = message;
        builder.negativeText = context.getString(StringIds.closeLabel);
        builder.targetFragment = target;
        return builder.show(fm);
    }


    public static MessageDialogFragment createReplyDialog(Context context, MessageDialogFragment prev, FragmentManager fm, Fragment target) {
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(prev);
        builder.title = context.getString(StringIds.generalTitle);
        builder.message = context.getString(StringIds.replyMessage);
        builder.negativeText = context.getString(StringIds.closeLabel);
        builder.targetFragment = target;
        return builder.show(fm);
    }


    public static MessageDialogFragment createStatusDialog(Context context, MessageDialogFragment prev, FragmentManager fm, Fragment target) {
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(prev);
        builder.title = context.getString(StringIds.generalTitle);
        builder.message = context.getString(StringIds.statusMessage);
        builder.negativeText = context.getString(StringIds.closeLabel);
        builder.targetFragment = target;
        return builder.show(fm);
    }


    /**
     * Uses callbackId 112 and is the only dialog here with a checkbox. Its state comes back in the
     * fragment's public checked field.
     */
    public static MessageDialogFragment createFormDialog(Context context, MessageDialogFragment prev, FragmentManager fm, Fragment target) {
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(prev);
        builder.callbackId = 112;
        builder.title = context.getString(StringIds.downloadTitle);
        builder.icon = DrawableIds.downloadIcon;
        builder.message = String.format(context.getString(StringIds.formMessage), context.getString(StringIds.messageSubject));
        builder.checkBoxText = context.getString(StringIds.formCheckBoxLabel);
        // Setting checked explicitly keeps it non-null, which the fragment requires, together with
        // checkBoxText, before it shows the checkbox. The checkbox starts unchecked.
        builder.checked = Boolean.FALSE;
        builder.positiveText = context.getString(StringIds.downloadLabel);
        builder.negativeText = context.getString(StringIds.cancelLabel);
        builder.targetFragment = target;
        return builder.show(fm);
    }

    /*
     * The same dialogs for one screen: the instance keeps the dialog shown last and passes it as
     * prev, so each new dialog replaces it.
     */
    private final Context context;
    /**
     * These three are fixed at construction and reused for every dialog that this instance shows.
     */
    private final FragmentManager fm;
    private final Fragment target;
    /**
     * Starts null, so the first dialog has nothing to dismiss. Each wrapper below overwrites it
     * with the dialog it just showed; dismissDialog leaves it set.
     */
    private MessageDialogFragment prev = null;

    public DialogFactory(Context context, FragmentManager fm, Fragment target) {
        this.context = context;
        this.fm = fm;
        this.target = target;
    }

    /**
     * Closes the last dialog this instance showed if it is still shown as a dialog. Before the
     * first dialog, prev is null and nothing happens.
     */
    public void dismissDialog() {
        MessageDialogFragment.Builder.dismissExists(prev);
    }

    /** 116: waits while a move is being cancelled. */
    public MessageDialogFragment createLicenseDialog() {
        // This no-argument overload calls createNoticeDialog, not the static createLicenseDialog.
        // Most wrappers here map to a differently named static method.
        return prev = createNoticeDialog(context, prev, fm, target);
    }

    /** 115: the move in progress, with the progress of this id. */
    public MessageDialogFragment createOfflineDialog(int id) {
        return prev = createBatteryDialog(id, context, prev, fm, target);
    }

    /**
     * Routes to createMessageDialog, so the caller's text is shown under the general title with a
     * close button and no callbackId. The static createErrorDialog is not used here.
     */
    public MessageDialogFragment createErrorDialog(String message) {
        return prev = createMessageDialog(message, context, prev, fm, target);
    }

    /** 110: no licence; the content is removed. */
    public MessageDialogFragment createNotFoundDialog(int id) {
        return prev = createCodeDialog(id, context, prev, fm, target);
    }

    /** 111: the licence has expired; the content is removed. */
    public MessageDialogFragment createUnavailableDialog(int id) {
        return prev = createCodeInputDialog(id, context, prev, fm, target);
    }

    /**
     * Shows the untitled network dialog with a close button.
     */
    public MessageDialogFragment createNetworkOffDialog() {
        return prev = createNetworkDialog(context, prev, fm, target);
    }

    /**
     * Maps to createSettingsDialog, which shows the general title, the settings message and a
     * close button.
     */
    public MessageDialogFragment createMobileDataDialog() {
        return prev = createSettingsDialog(context, prev, fm, target);
    }

    /** Waits while the licence is taken. */
    public MessageDialogFragment createDownloadDialog() {
        // Maps to createInfoDialog, which cannot be closed by the user. Only the next wrapper call
        // or dismissDialog removes it.
        return prev = createInfoDialog(context, prev, fm, target);
    }

    /** 113: the clock was changed; opens the date settings. */
    public MessageDialogFragment createDownloadWarningDialog() {
        // Maps to the static createLicenseDialog, which has only a positive button.
        return prev = createLicenseDialog(context, prev, fm, target);
    }

    /** 109: removes the content. */
    public MessageDialogFragment createRemoveDialog() {
        return prev = createAlertDialog(context, prev, fm, target);
    }

    public MessageDialogFragment createAlreadyExistsDialog() {
        // Always passes false, so the default choice template is used.
        return prev = createChoiceDialog(false, context, prev, fm, target);
    }

    public MessageDialogFragment createNoSpaceDialog() {
        // Maps to createSaveDialog.
        return prev = createSaveDialog(context, prev, fm, target);
    }

    /** 114: moves the content although it is near the size limit of the card. */
    public MessageDialogFragment createOverwriteDialog() {
        // This overload calls the four-argument static createDownloadDialog.
        return prev = createDownloadDialog(context, prev, fm, target);
    }

    public MessageDialogFragment createConfirmDialog() {
        // Overload resolution picks the four-argument static createConfirmDialog, so this is not a
        // recursive call.
        return prev = createConfirmDialog(context, prev, fm, target);
    }
}
