/*
 * Handles the app's download broadcasts and a few system ones, mapping each action to an
 * IntentAction. For the three notification actions, it queries the row named by the intent's data
 * URI and runs a CursorAction built by createHandler on it. That action cancels the row's
 * notification and demotes its visibility, or broadcasts NOTIFICATION_CLICKED to the package
 * stored on the row. A wakeup starts DownloadingService, a storage list update saves the current
 * mounts, and boot or connectivity broadcasts are accepted but do nothing.
 */
package jp.co.ixnerex.toaster.download.provider;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cursor.CursorRow;
import download.DownloadContract;
import download.DownloadContract.Status;
import download.DownloadContract.Visibility;
import download.SdCardMounts;
import jp.co.ixnerex.toaster.download.provider.DownloadsContract.LoadsTable.LoadsColumn;
import jp.co.ixnerex.toaster.model.AppConfigHelper;
import lookup.EnumLookup;
import storage.ExternalStorage;

public class DownloadingReceiver extends BroadcastReceiver {

	/**
	 * Actions that other code uses to reach this receiver; createIntent also names the receiver
	 * class explicitly.
	 */
	public enum DownloadIntent {
		DOWNLOAD_WAKEUP,
		DOWNLOAD_OPEN,
		DOWNLOAD_LIST,
		DOWNLOAD_HIDE;
		public Intent createIntent(Context context) {
			return new Intent(toString()).setClass(context, DownloadingReceiver.class);
		}
		@Override
		public String toString() {
			// The action string is the app's intent action prefix + "download.provider." + the constant
			// name.
			return AppConfigHelper.getConfig().getIntentActionPrefix() + "download.provider." + name();
		}
	}

	private enum IntentAction {
		DOWNLOAD_WAKEUP,
		DOWNLOAD_OPEN,
		DOWNLOAD_LIST,
		DOWNLOAD_HIDE,
		BOOT_COMPLETED(Intent.ACTION_BOOT_COMPLETED),
		CONNECTIVITY_ACTION(ConnectivityManager.CONNECTIVITY_ACTION),
		STORAGE_LIST_UPDATED("jp.co.ixnerex.drm.intent.action.storage.LIST_UPDATED"),
		_Default("");

		private final String action;
		private IntentAction(String action) {
			this.action = action;
		}
		/**
		 * Reuses DownloadIntent's action string by constant name, so these constants must exist in
		 * DownloadIntent under the same names or class initialization fails.
		 */
		private IntentAction() {
			this.action = DownloadIntent.valueOf(name()).toString();
		}
		@Override
		public String toString() {
			return action;
		}

		static IntentAction fromAction(String action) {
			// _Default is passed as the fallback, and onReceive ignores it.
			return EnumLookup.findOrDefault(values(), action, _Default);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		switch (IntentAction.fromAction(intent.getAction())) {
		case DOWNLOAD_OPEN:
		case DOWNLOAD_LIST:
		case DOWNLOAD_HIDE:
			createHandler(context, intent).runQuery(context, intent);
			break;
		case DOWNLOAD_WAKEUP:
            startDownloadService(context);
			break;
		case STORAGE_LIST_UPDATED:
			Log.i("DownloadingReceiver@", "STORAGE_LIST_UPDATED");
			SdCardMounts.saveMounts(context, ExternalStorage.getStorageList());
			break;
		case BOOT_COMPLETED:
        case CONNECTIVITY_ACTION:
        case _Default:
            break;
		}
	}

	public static void startDownloadService(Context context) {
		context.startService(new Intent(context, DownloadingService.class));
	}
	/**
	 * Called only for the three notification actions, so onReceive never reaches the null default.
	 */
	private static CursorAction createHandler(final Context context, Intent intent) {
		final Uri uri = intent.getData();
		switch (IntentAction.fromAction(intent.getAction())) {
		case DOWNLOAD_OPEN:
			return new CursorAction() {
				@Override
				void handleCursor(Cursor cursor) {
					handleOpen(context, cursor);
					// Open sends the click broadcast first, then hides the notification.
					markNotificationHidden(context, uri, cursor);
				}
			};
		case DOWNLOAD_LIST:
			return new CursorAction() {
				@Override
				void handleCursor(Cursor cursor) {
					sendNotificationClicked(context, cursor);
				}
			};
		case DOWNLOAD_HIDE:
			return new CursorAction() {
				@Override
				void handleCursor(Cursor cursor) {
					markNotificationHidden(context, uri, cursor);
				}
			};
		default:
			return null;
		}
	}

	private static abstract class CursorAction {
		void runQuery(Context context, Intent intent) {
			// No projection or selection is given, so the data URI alone picks the rows, and only
			// the first row is handled.
			Cursor cursor = context.getContentResolver().query(
					intent.getData(),
					null, null, null, null
			);
			if (cursor == null) {
				return;
			}
			try {
				if (cursor.moveToFirst()) {
					handleCursor(cursor);
				}
			} finally {
				cursor.close();
			}
		}

		abstract void handleCursor(Cursor cursor);
	}

	private static int getIntColumn(Cursor cursor, Enum<?> columnName) {
		return cursor.getInt(cursor.getColumnIndexOrThrow(columnName.toString()));
	}

	private static void markNotificationHidden(Context context, Uri uri, Cursor cursor) {
		NotificationManager nm =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is the row id parsed from the URI, cast to int.
		nm.cancel((int)ContentUris.parseId(uri));

		// Cancelling always happens. The visibility change below applies only when the status
		// passes Status.matchesMask and the row is set to VISIBLE_NOTIFY_COMPLETED.
		if (!Status.matchesMask(getIntColumn(cursor, DownloadContract.Column.STATUS))) {
			return;
		}
		LoadsColumn column = LoadsColumn.VISIBILITY;
		if (getIntColumn(cursor, column) != Visibility.VISIBLE_NOTIFY_COMPLETED.toInt()) {
			return;
		}

		ContentValues values = new ContentValues();
		values.put(column.toString(), Visibility.VISIBLE.toInt());
		// Only the visibility column is written; the row keeps its other values.
		context.getContentResolver().update(uri, values, null, null);
	}

	private static void handleOpen(Context context, Cursor cursor) {
		sendNotificationClicked(context, cursor);
	}

	private static void sendNotificationClicked(Context context, Cursor cursor) {
		CursorRow row = new CursorRow(cursor);
		String org_pkg = row.readString(LoadsColumn.NOTIFICATION_PACKAGE);
		// Rows without a recorded package get no broadcast.
		if (TextUtils.isEmpty(org_pkg)) {
			return;
		}

		// The broadcast is limited to that package and carries the row id under DOWNLOAD_ID.
		Intent intent = new Intent(DownloadContract.Action.NOTIFICATION_CLICKED.toString())
				.setPackage(org_pkg)
				.putExtra(DownloadContract.ExtraKey.DOWNLOAD_ID.toString(),
						row.readLong(DownloadContract.Column.ID));
		context.sendBroadcast(intent);
	}

}
