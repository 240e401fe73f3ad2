/*
 * Maps dialog ids to stations that build alert dialogs on demand. Most ids yield a fixed resource
 * message, two stations carry a message set by the caller, and three ids go to dedicated station
 * classes. Every dialog built here has the shared title and a single OK button whose null listener
 * just dismisses the dialog.
 */
package app.download;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import app.dialog.DialogStation;
import app.dialog.StationProvider;
import app.launch2.DialogId;
import app.resources.ResIds;
import app.station.dialog.AlertSizeDialogStation;
import app.station.dialog.ContentExistsDialogStation;
import app.station.dialog.FileOverSizeDialogStation;

public class DialogStationFactory implements StationProvider {

  /**
   * Holds only the resource id, so the string is resolved against whichever context later creates
   * the dialog.
   */
  private static class ResourceMessageStation implements DialogStation {
    private final int messageId;

    ResourceMessageStation(int messageId) {
      this.messageId = messageId;
    }

    @Override public Dialog createDialog(Context context) {
      return buildResourceDialog(context, messageId);
    }
  }

  private static Dialog buildResourceDialog(Context context, int messageId) {
    String message = context.getString(messageId);
    return buildDialog(context, message);
  }

  private static Dialog buildDialog(Context context, String message) {
    return new AlertDialog.Builder(context)
      .setTitle(ResIds.dialogTitle)
      .setMessage(message)
      .setPositiveButton(ResIds.okLabel, null)
      .create();
  }

  public static class MessageStation implements DialogStation {
    /**
     * Starts empty, so the caller must assign message before the dialog is created or the dialog
     * shows no text.
     */
    public String message = "";

    @Override public Dialog createDialog(Context context) {
      return buildDialog(context, message);
    }
  }

  public static class PrefixedMessageStation implements DialogStation {
    public String message = "";

    @Override public Dialog createDialog(Context context) {
      // The mkdir failure text comes first and the caller's message is appended with no separator,
      // so prefix "P" and message "m" show "Pm".
      String pmesg = context.getString(ResIds.mkdirFail) + message;
      return buildDialog(context, pmesg);
    }
  }

  /**
   * Each call returns a new station, so message fields are never shared between requests; ids
   * whose constant is not listed here fall to default and return null, which callers must handle.
   */
  @Override public DialogStation newStation(int id) {
    switch (DialogId.fromId(id)) {
      case NO_NETWORK_CONNECTION:
        return new ResourceMessageStation(ResIds.noNetworkConnection);
      case DLS_OK:
        return new MessageStation();
      case DLS_NO_STORAGE:
        return new ResourceMessageStation(ResIds.noStorage);
      case DLS_MKDIR_FAIL:
        return new PrefixedMessageStation();
      case DLS_CONTENT_URI_FAIL:
        return new ResourceMessageStation(ResIds.contentUriFail);
      case DLS_CONTENT_INVALID_FORMAT:
        return new ResourceMessageStation(ResIds.contentInvalidFormat);
      case DLS_CONTENT_EXISTS:
        return new ContentExistsDialogStation();
      case DLS_CONTENT_DOWNLOADING:
        return new ResourceMessageStation(ResIds.contentDownloading);
      case DLS_FILE_OVER_SIZE:
        return new FileOverSizeDialogStation();
      case DLS_ALERT_SIZE:
        return new AlertSizeDialogStation();
      default:
        return null;
    }
  }
}
