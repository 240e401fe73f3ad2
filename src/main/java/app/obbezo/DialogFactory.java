/*
 * Builds the activity's dialogs from integer ids. Each alert dialog gets a resource title, a
 * message and an OK button, and both OK and cancel finish the owning activity. createDialog covers
 * every known id. createDialogWithMessage covers two of them and appends caller text to the
 * message. Unknown ids give null, so callers must handle a missing dialog.
 */
package app.obbezo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import app.res2.DialogStrings;

/**
 * Extends ContextWrapper around the activity so that this object can be passed as the context for
 * the dialog builders.
 */
public class DialogFactory extends ContextWrapper {

    private final Activity activity;

    public DialogFactory(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    private void finishActivity() {
        activity.finish();
    }

    /**
     * A new listener is built for each dialog; backing out of any alert dialog ends the activity.
     */
    private DialogInterface.OnCancelListener cancelListener() {
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finishActivity();
            }
        };
    }

    private DialogInterface.OnClickListener okListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishActivity();
            }
        };
    }

    /**
     * The message is resolved to a string first, so that buildDialog can also serve the variants
     * that append text.
     */
    private Dialog createResDialog(int titleId, int messageId) {
        return buildDialog(titleId, activity.getString(messageId));
    }

    /**
     * The title stays a resource id while the message is already a string; every alert dialog goes
     * through this one path, so listener changes here apply to all of them.
     */
    private Dialog buildDialog(int titleId, String message) {
        return new AlertDialog.Builder(this)
                .setTitle(titleId)
                .setMessage(message)
                .setOnCancelListener(cancelListener())
                .setPositiveButton(android.R.string.ok, okListener())
                .create();
    }

    private Dialog createNetworkErrorDialog() {
        return createResDialog(DialogStrings.NETWORK_ERROR_TITLE, DialogStrings.NETWORK_ERROR_MESSAGE);
    }

    private Dialog createSslErrorDialog() {
        return createResDialog(DialogStrings.WARNING_TITLE, DialogStrings.SSL_ERROR_MESSAGE);
    }

    /**
     * The url is concatenated directly after the resource text, with no separator added here.
     */
    private Dialog createSslErrorDialogWithUrl(String url) {
        String message = activity.getString(DialogStrings.SSL_ERROR_MESSAGE) + url;
        return buildDialog(DialogStrings.WARNING_TITLE, message);
    }

    private Dialog createUpdateDialog() {
        return createResDialog(DialogStrings.UPDATE_TITLE, DialogStrings.UPDATE_MESSAGE);
    }

    private Dialog createExpiredDialog() {
        return createResDialog(DialogStrings.ERROR_TITLE, DialogStrings.EXPIRED_MESSAGE);
    }

    private Dialog createExpiredDialogWithUrl(String url) {
        String message = activity.getString(DialogStrings.EXPIRED_MESSAGE) + url;
        return buildDialog(DialogStrings.ERROR_TITLE, message);
    }

    private Dialog createServerErrorDialog() {
        return createResDialog(DialogStrings.WARNING_TITLE, DialogStrings.SERVER_ERROR_MESSAGE);
    }

    private Dialog createTimeoutDialog() {
        // Reuses the server-error message but pairs it with the error title instead of the warning
        // title.
        return createResDialog(DialogStrings.ERROR_TITLE, DialogStrings.SERVER_ERROR_MESSAGE);
    }

    private Dialog createDisconnectDialog() {
        return createResDialog(DialogStrings.ERROR_TITLE, DialogStrings.DISCONNECT_MESSAGE);
    }

    private Dialog createNotFoundDialog() {
        return createResDialog(DialogStrings.NOT_FOUND_TITLE, DialogStrings.NOT_FOUND_MESSAGE);
    }

    private Dialog createProgressDialog() {
        // The anonymous subclass configures itself in an instance initializer. No cancel listener
        // is attached, so unlike the alert dialogs, cancelling it does not finish the activity.
        return new ProgressDialog(this) {{
            setProgressStyle(ProgressDialog.STYLE_SPINNER);
            setMessage(getString(DialogStrings.PROGRESS_MESSAGE));
        }};
    }

    // Maps a numeric dialog id to its dialog; unknown ids give null.
    public Dialog createDialog(int id) {
        switch (id) {
            case 4321001:
                return createProgressDialog();
            case 4321002:
                return createNetworkErrorDialog();
            case 4321011:
                return createServerErrorDialog();
            case 4321015:
                return createSslErrorDialog();
            case 4321012:
                return createTimeoutDialog();
            case 4321022:
                return createDisconnectDialog();
            case 4321021:
                return createNotFoundDialog();
            case 4321023:
                return createExpiredDialog();
            case 4321031:
                return createUpdateDialog();
        }
        return null;
    }

    /**
     * Only the expired and SSL ids have a variant with extra text; any other id returns null even
     * though createDialog knows it.
     */
    public Dialog createDialogWithMessage(int id, String message) {
        switch (id) {
            case 4321023:
                return createExpiredDialogWithUrl(message);
            case 4321015:
                return createSslErrorDialogWithUrl(message);
        }
        return null;
    }
}
