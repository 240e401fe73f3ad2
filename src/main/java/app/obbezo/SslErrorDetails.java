/*
 * Turns an SslError into the content of the warning dialog. The content is a message prefixed with
 * the host when one can be parsed, plus one list line per error flag the error carries. When no
 * listed flag matches, the list holds a single no-errors line. Each instance logs its error when
 * constructed.
 */
package app.obbezo;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

@TargetApi(8)
class SslErrorDetails {
    /**
     * Pairs an SslError flag with the string shown when that flag is set.
     */
    private static class ErrorReason {
        final int errorFlag;
        final int messageId;

        ErrorReason(int errorFlag, int messageId) {
            this.errorFlag = errorFlag;
            this.messageId = messageId;
        }

        /**
         * Builds a new array on each call; its order sets the order of the lines in the dialog.
         */
        static ErrorReason[] allReasons() {
            return new ErrorReason[]{
                    new ErrorReason(SslError.SSL_UNTRUSTED, StringIds.SSL_UNTRUSTED),
                    new ErrorReason(SslError.SSL_IDMISMATCH, StringIds.SSL_ID_MISMATCH),
                    new ErrorReason(SslError.SSL_EXPIRED, StringIds.SSL_EXPIRED),
                    new ErrorReason(SslError.SSL_NOTYETVALID, StringIds.SSL_NOT_YET_VALID),
                    new ErrorReason(SslError.SSL_DATE_INVALID, StringIds.SSL_DATE_INVALID),
                    new ErrorReason(SslError.SSL_INVALID, StringIds.SSL_INVALID)
            };
        }
    }

    private final SslError error;

    SslErrorDetails(SslError error) {
        this.error = error;
        // Logs at info level on every construction, so once per dialog.
        Log.i("SecurityWarning", "SslError: " + error);
    }

    View createView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(WarningLayoutIds.layoutId, null);
        ViewGroup items = (ViewGroup)view.findViewById(WarningViewIds.listId);
        for (String message: buildErrorList(context)) {
            // Passing the parent with attachToRoot false lets the item get layout params from the
            // list; it is then added explicitly.
            View item = inflater.inflate(WarningLayoutIds.itemLayoutId, items, false);
            ((TextView)item.findViewById(WarningViewIds.itemTextId)).setText(message);
            items.addView(item);
        }
        ((TextView)view.findViewById(WarningViewIds.messageId)).setText(buildMessage(context));
        return view;
    }

    @TargetApi(14)
    String buildMessage(Context context) {
        String message = context.getString(StringIds.SSL_WARNING_MESSAGE);
        String urlText = error.getUrl();
        if (urlText != null) {
            String host = Uri.parse(urlText).getHost();
            if (!TextUtils.isEmpty(host)) {
                message = context.getString(StringIds.SSL_WARNING_HOST, host) + message;
            }
        }
        return message;
    }

    Iterable<String> buildErrorList(Context context) {
        ArrayList<String> list = new ArrayList<String>();
        for (ErrorReason reason: ErrorReason.allReasons()) {
            // Flags are checked independently, so an error that is both expired and untrusted
            // yields two lines.
            if (error.hasError(reason.errorFlag)) {
                list.add(context.getString(reason.messageId));
            }
        }
        // Keeps the list from ever being empty, so the dialog always shows at least one reason.
        if (list.isEmpty()) {
            list.add(context.getString(StringIds.SSL_NO_ERRORS));
        }
        return list;
    }
}
