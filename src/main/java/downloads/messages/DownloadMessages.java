/*
 * Turns a download status and a reason code into a localized message from app resources.
 * getStatusText picks one string per status. A paused download is explained through its pause
 * reason. A failed one is explained through a known error code or, when the code matches none, a
 * generic HTTP status message. Any case that yields no message falls through to the unknown-status
 * string.
 */
package downloads.messages;

import android.content.Context;

import app.resources.ResIds;

import download.DownloadContract;

public class DownloadMessages
{
    public static String getStatusText(Context context, DownloadContract.Status s, int reasonCode)
    {
        switch (s)
        {
            case PENDING:
                return context.getString(ResIds.statusPending);

            case RUNNING:
                return context.getString(ResIds.statusRunning);

            case PAUSED:
                // For PAUSED, reasonCode is read as a pause-reason value.
                return getReasonText(context,
                        DownloadContract.PauseReason.fromValue(reasonCode));

            case SUCCESSFUL:
                return context.getString(ResIds.statusSuccessful);

            case FAILED:
                // For FAILED, reasonCode is first tried as an error code, and null means that no
                // known error code matches.
                DownloadContract.ErrorCode code =
                        DownloadContract.ErrorCode.fromValue(reasonCode);

                if (null != code)
                    return getErrorText(context, code);
                else
                {
                    // An unmatched code from 100 to 599, such as 404, becomes an HTTP status
                    // message, while a code such as 1000 gives null.
                    String httpMsg = getHttpErrorText(context, reasonCode);

                    if (null != httpMsg)
                        return httpMsg;
                }

                // break rather than return, so a code that matches neither case reaches the
                // unknown-status string below.
                break;

            case CANCELLED:
                return context.getString(ResIds.statusCancelled);
        }

        // Also reached by any status that no case above handles.
        return context.getString(ResIds.statusUnknown);
    }

    public static String getErrorText(Context context, DownloadContract.ErrorCode err)
    {
        return context.getString(getErrorStringId(err));
    }

    public static String getReasonText(Context context, DownloadContract.PauseReason reason)
    {
        return context.getString(getReasonStringId(reason));
    }

    private static int getErrorStringId(DownloadContract.ErrorCode e)
    {
        switch (e)
        {
            case UNKNOWN:
                return ResIds.errorUnknown;

            case FILE_ERROR:
                return ResIds.errorFileError;

            case UNHANDLED_HTTP_CODE:
                return ResIds.errorUnhandledHttpCode;

            case HTTP_DATA_ERROR:
                return ResIds.errorHttpDataError;

            case TOO_MANY_REDIRECTS:
                return ResIds.errorTooManyRedirects;

            case INSUFFICIENT_SPACE:
                return ResIds.errorInsufficientSpace;

            case DEVICE_NOT_FOUND:
                return ResIds.errorDeviceNotFound;

            case CANNOT_RESUME:
                return ResIds.errorCannotResume;

            case FILE_ALREADY_EXISTS:
                return ResIds.errorFileAlreadyExists;

            case DEVICE_READ_ONLY:
                return ResIds.errorDeviceReadOnly;

            case PATH_MUST_EXISTS:
                return ResIds.errorPathMustExists;

            case FILE_OVER_SIZE:
                return ResIds.errorFileOverSize;

            default:
                // Error codes without a listed string map to 0.
                return 0;
        }
    }

    private static int getReasonStringId(DownloadContract.PauseReason r)
    {
        switch (r)
        {
            case WAITING_TO_RETRY:
                return ResIds.pausedWaitingToRetry;

            case WAITING_FOR_NETWORK:
                return ResIds.pausedWaitingForNetwork;

            case QUEUED_FOR_WIFI:
                return ResIds.pausedQueuedForWifi;

            case UNKNOWN:
                return ResIds.pausedUnknown;

            case BY_APP:
                return ResIds.pausedByApp;

            default:
                // Pause reasons without a listed string map to 0.
                return 0;
        }
    }

    private static String getHttpErrorText(Context context, int code)
    {
        // The range is 100 inclusive to 600 exclusive; the code and an empty string fill the
        // format arguments.
        if (code >= 100 && 600 > code)
            return context.getString(ResIds.errorHttpStatus, code, "");
        else
            return null;
    }
}
