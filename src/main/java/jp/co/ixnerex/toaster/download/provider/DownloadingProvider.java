/*
 * Exposes one SQLite table, loads, as a content provider for the collection URI and for per-row
 * URIs. Every insert and update sends its values through the ordered COLUMNS list, which drops
 * unknown keys, rejects bad values and stamps timestamps. Callers in other processes also have
 * their selection, sort order and projection checked by ColumnFilter against the columns not
 * flagged hidden. SelectionBuilder combines the caller's clause with the row id. Writes notify
 * observers of the URI, and inserts, or updates that touch flagged columns, start the downloading
 * service.
 */
package jp.co.ixnerex.toaster.download.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Binder;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import app.resources.ResIds;
import app.util.StringArrays;
import download.DownloadContract;
import download.DownloadContract.Visibility;
import jp.co.ixnerex.toaster.download.provider.DownloadsContract.LoadsTable;
import jp.co.ixnerex.toaster.download.provider.DownloadsContract.LoadsTable.LoadsColumn;
import jp.co.ixnerex.toaster.download.provider.DownloadsContract.LoadsTable.RunState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadingProvider extends ContentProvider {

	private SQLiteOpenHelper dbHelper;

	/**
	 * Restricts the columns that external callers may query.
	 */
	private static class ColumnFilter {
		/**
		 * Tokenizer for selections. Single-quoted literals (with '' escapes) and tokens starting
		 * with a digit are skipped, and group 1 captures identifiers to check. Group 2 catches
		 * double quotes, backticks, brackets and comment starts, which always throw, since a
		 * quoted identifier would otherwise slip past the identifier check.
		 */
		private static final Pattern SQL_TOKEN = Pattern.compile(
				"'(?:[^']|'')*'|[0-9][A-Za-z0-9_.]*|([A-Za-z_][A-Za-z0-9_]*)|(\"|`|\\[|--|/\\*)");
		/**
		 * Bare words allowed besides column names. They are compared after upper-casing with
		 * Locale.US, so any case passes, while column names must match exactly.
		 */
		private static final HashSet<String> SQL_KEYWORDS = new HashSet<String>(
				Arrays.asList("AND", "OR", "NOT", "IS", "NULL", "IN", "LIKE",
						"GLOB", "BETWEEN", "ESCAPE", "COLLATE", "NOCASE",
						"ASC", "DESC"));

		private final HashSet<String> allowedColumns;
		private final String[] allColumns;

		ColumnFilter(Collection<String> columns) {
			allColumns = StringArrays.toStringArray(columns);
			allowedColumns = new HashSet<String>(columns);
		}

		/**
		 * @return Whether the caller runs in another process and is not the
		 *         system user.
		 */
		private static boolean isExternalCaller() {
			// Same-process calls and calls from the system uid count as internal and skip every
			// check in this filter.
			return Process.supportsProcesses()
					&& Binder.getCallingPid() != Process.myPid()
					&& Binder.getCallingUid() != Process.SYSTEM_UID;
		}

		/**
		 * @return All allowed columns when an external caller passes no
		 *         projection, otherwise the given projection. Throws when an
		 *         external caller asks for a column that is not allowed.
		 */
		String[] filterProjection(String[] projection) {
			if (isExternalCaller()) {
				if (projection == null) {
					// A null projection would return every column, hidden ones included, so
					// external callers get the allowed set instead.
					return allColumns;
				}
				for (String k : projection) {
					if (!allowedColumns.contains(k)) {
						throw new IllegalArgumentException("column " + k
								+ " is not allowed in queries");
					}
				}
			}
			return projection;
		}

		/**
		 * Throws when an external caller refers to a column that is not
		 * allowed, or uses anything beyond plain conditions on allowed
		 * columns.
		 */
		void checkSelection(String selection) {
			if (selection == null || !isExternalCaller()) {
				return;
			}
			// Example: with allowed columns a and b, "a = 1 AND b LIKE 'x''y%'" yields the
			// identifiers a, AND, b and LIKE and passes, because 1 and the literal are skipped. "a
			// = 1 --" throws on the comment start, and "c IS NULL" throws because c is neither
			// allowed nor a keyword.
			Matcher m = SQL_TOKEN.matcher(selection);
			while (m.find()) {
				if (m.group(2) != null) {
					throw new IllegalArgumentException("token " + m.group(2)
							+ " is not allowed in queries");
				}
				// Group 1 is null for literals and numbers, which need no check.
				String word = m.group(1);
				if (word != null && !allowedColumns.contains(word)
						&& !SQL_KEYWORDS.contains(word.toUpperCase(Locale.US))) {
					throw new IllegalArgumentException("column " + word
							+ " is not allowed in queries");
				}
			}
		}
	}

	private static enum UriType {
		/**
		 * Ordinals double as UriMatcher codes. NEVER_USE_0 only occupies ordinal 0 and is never
		 * registered, so matches yield 1 for loads and 2 for loads/<number>.
		 */
		NEVER_USE_0, MY_DOWNLOADS, MY_DOWNLOADS_ID;

		/**
		 * Built once during class initialization, so the authority read at that moment stays fixed
		 * for the process.
		 */
		static final UriMatcher URI_MATCHER = buildUriMatcher();

		static UriMatcher buildUriMatcher() {
			final String auth = DownloadsContract.getAuthority();
			final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
			matcher.addURI(auth, "loads", MY_DOWNLOADS.ordinal());
			matcher.addURI(auth, "loads/#", MY_DOWNLOADS_ID
					.ordinal());
			return matcher;
		}

		static UriType fromMatchCode(int matchCode) {
			// UriMatcher.NO_MATCH is -1, so unmatched URIs give null here, and matchUriType turns
			// that into an exception.
			if (matchCode < 0) {
				return null;
			}
			for (UriType uri : values()) {
				if (matchCode == uri.ordinal()) {
					return uri;
				}
			}
			return null;
		}
	}

	private static class Columns {
		static abstract class Column {
			final String columnName;
			final String fieldName;

			/**
			 * Bit 1: hidden from external queries. Bit 2: a change of this
			 * column starts the downloading service.
			 */
			private final int flags;

			Column(Enum<?> fieldName) {
				this(fieldName, 0);
			}

			Column(Enum<?> fieldName, int flags) {
				this.columnName = fieldName.toString();
				this.fieldName = fieldName.name();
				this.flags = flags;
			}

			/**
			 * Definition used in CREATE TABLE; getCreateColumns joins these in COLUMNS order.
			 */
			abstract String toSqlDefinition();

			/**
			 * @param newDownload whether the values are for a new row
			 * @return
			 *         <dl>
			 *         <dt>true</dt>
			 *         <dd>Successfully copied the values</dd>
			 *         <dt>false</dt>
			 *         <dd>The given value is not acceptable</dd>
			 *         </dl>
			 */
			abstract boolean copyValue(ContentValues newValues,
					ContentValues oldValues, boolean newDownload);

			boolean isHiddenFromQuery() {
				return (flags & 1) != 0;
			}

			/**
			 * Only bit 2 matters here, and only when the validated values contain this column's
			 * key.
			 */
			boolean triggersNotification(ContentValues values) {
				return ((flags & 2) != 0)
						&& values.containsKey(columnName);
			}

			/**
			 * Joins the parts with spaces via toString, so a number becomes text: (name, "TEXT NOT
			 * NULL DEFAULT", -1) gives "name TEXT NOT NULL DEFAULT -1".
			 */
			protected static String joinSqlParts(Object first,
					Object... remains) {
				StringBuilder sb = new StringBuilder(first.toString());
				for (Object e : remains) {
					sb.append(' ').append(e.toString());
				}
				return sb.toString();
			}
		}

		private static class IntColumn extends Column {
			IntColumn(Enum<?> fieldName) {
				super(fieldName);
			}

			IntColumn(Enum<?> fieldName, int flags) {
				super(fieldName, flags);
			}

			@Override
			String toSqlDefinition() {
				return joinSqlParts(columnName, "INTEGER NOT NULL DEFAULT 0");
			}

			@Override
			boolean copyValue(ContentValues newValues, ContentValues oldValues,
					boolean newDownload) {
				// An absent key is accepted and leaves the column out. A present key whose
				// getAsInteger is null (null or not convertible) is accepted only for new rows and
				// is also left out, so the SQL default 0 applies.
				if (!oldValues.containsKey(columnName)) {
					return true;
				}

				Integer val = oldValues.getAsInteger(columnName);
				if (val == null) {
					return newDownload;
				}
				newValues.put(columnName, val);
				return true;
			}
		}

		private static class RangedIntColumn extends IntColumn {
			private final int minValue;
			private final int maxValue;

			RangedIntColumn(Enum<?> fieldName, int flags, int min, int max) {
				super(fieldName, flags);
				this.minValue = min;
				this.maxValue = max;
			}

			@Override
			boolean copyValue(ContentValues newValues, ContentValues oldValues,
					boolean newDownload) {
				if (!oldValues.containsKey(columnName)) {
					return true;
				}

				Integer val = oldValues.getAsInteger(columnName);
				if (val == null) {
					return newDownload;
				}

				// Bounds are inclusive: with min 0 and max 2, the values 0, 1 and 2 are copied,
				// while 3 returns false and makes validateValues throw.
				if (minValue <= val && val <= maxValue) {
					newValues.put(columnName, val);
					return true;
				}
				return false;
			}

		}

		private static class TextColumn extends Column {
			TextColumn(Enum<?> fieldName) {
				super(fieldName);
			}

			TextColumn(Enum<?> fieldName, int flags) {
				super(fieldName, flags);
			}

			@Override
			String toSqlDefinition() {
				return joinSqlParts(columnName, "TEXT");
			}

			@Override
			boolean copyValue(ContentValues newValues, ContentValues oldValues,
					boolean newDownload) {
				if (!oldValues.containsKey(columnName)) {
					return true;
				}
				// Any present value is accepted; getAsString turns numbers into text and keeps
				// null as null.
				newValues.put(columnName, oldValues.getAsString(columnName));
				return true;
			}
		}

		private static class BooleanColumn extends IntColumn {
			BooleanColumn(Enum<?> fieldName, int flags) {
				super(fieldName, flags);
			}

			@Override
			boolean copyValue(ContentValues newValues, ContentValues oldValues,
					boolean newDownload) {
				if (!oldValues.containsKey(columnName)) {
					return true;
				}

				// Stored as a Boolean, while the SQL type still comes from IntColumn's INTEGER
				// definition.
				Boolean val = oldValues.getAsBoolean(columnName);
				if (val == null) {
					return newDownload;
				}
				newValues.put(columnName, val);
				return true;
			}
		}

		private static class TimestampColumn extends Column {
			private final String sourceColumn;

			TimestampColumn(Enum<?> fieldName) {
				super(fieldName);
				this.sourceColumn = null;
			}

			TimestampColumn(Enum<?> fieldName, Enum<?> sourceField) {
				super(fieldName);
				this.sourceColumn = sourceField.toString();
			}

			@Override
			String toSqlDefinition() {
				return joinSqlParts(columnName, "BIGINT", "NOT NULL");
			}

			@Override
			boolean copyValue(ContentValues newValues, ContentValues oldValues,
					boolean newDownload) {
				// Callers may never set a timestamp column themselves; supplying one makes
				// validateValues throw.
				if (oldValues.containsKey(columnName)) {
					return false;
				}

				// New row without a source gets the current time (CREATED_AT). An update with a
				// source also gets the current time (LAST_MODIFIED_TIMESTAMP). A new row with a
				// source copies the source value already placed in newValues, so an insert gets
				// equal created and modified times. An update without a source is left untouched.
				if (newDownload == (sourceColumn == null)) {
					newValues.put(columnName, System.currentTimeMillis());
				} else if (newDownload && sourceColumn != null) {
					// Reads from newValues, so the source column must come earlier in COLUMNS or
					// this yields null.
					Long val = newValues.getAsLong(sourceColumn);
					newValues.put(columnName, val);
				}
				return true;
			}
		}

		/**
		 * The order here is the table's column order and the order of validation. onUpgrade copies
		 * rows by column name, so only columns present in both tables carry over.
		 */
		static final Column[] COLUMNS = {
				new IntColumn(DownloadContract.Column.ID) {
					// Only the SQL definition changes; validation stays IntColumn's.
					@Override
					String toSqlDefinition() {
						return joinSqlParts(columnName, "INTEGER",
								"PRIMARY KEY AUTOINCREMENT");
					}
				}, new TextColumn(DownloadContract.Column.URI),
				new TextColumn(DownloadContract.Column.LOCAL_URI),
				new TextColumn(DownloadContract.Column.TITLE),
				new TextColumn(DownloadContract.Column.DESCRIPTION),
				new TextColumn(DownloadContract.Column.TOTAL_SIZE_BYTES) {
					@Override
					String toSqlDefinition() {
						return joinSqlParts(columnName, "TEXT NOT NULL DEFAULT", -1);
					}
				},
				new TextColumn(DownloadContract.Column.BYTES_DOWNLOADED_SO_FAR),
				new IntColumn(DownloadContract.Column.STATUS),
				new IntColumn(DownloadContract.Column.REASON),

				new IntColumn(LoadsColumn.NETWORK, 2),
				new RangedIntColumn(LoadsColumn.VISIBILITY,
						0,
						Visibility.visibleValue,
						Visibility.hiddenValue),


				new TextColumn(LoadsColumn.NOTIFICATION_PACKAGE,
						1),
				new TextColumn(LoadsColumn.CONTENT_DIGEST,
						1),
				new TextColumn(LoadsColumn.SAVED_DIGEST,
						1),
				new TextColumn(LoadsColumn.HEAD_DIGEST,
						1),
				new TextColumn(LoadsColumn.SAVED_PATH, 1),
				new TextColumn(LoadsColumn.ETAG, 1),
				new IntColumn(LoadsColumn.RETRY_AFTER_X_REDIRECT_COUNT,
						1),
				new IntColumn(LoadsColumn.FAILED_CONNECTIONS,
						1),

				new RangedIntColumn(LoadsColumn.CONTROL, 2,
						RunState.RUN_VALUE,
						RunState.PAUSED_VALUE),
				new BooleanColumn(LoadsColumn.DELETED, 2),
				new BooleanColumn(LoadsColumn.BYPASS_RECOMMENDED_SIZE_LIMIT,
						3),

				new TimestampColumn(LoadsColumn.WEIGHT) {
					@Override
					boolean copyValue(ContentValues newValues,
							ContentValues oldValues, boolean newDownload) {
						// Unlike the other timestamps, new rows always get the current time even
						// when a value was supplied, and updates may set it explicitly.
						if (newDownload) {
							newValues.put(columnName, System
									.currentTimeMillis());
						} else if (oldValues.containsKey(columnName)) {
							newValues.put(columnName, oldValues
									.getAsLong(columnName));
						}
						return true;
					}
				}, new TimestampColumn(LoadsColumn.CREATED_AT),
				new TimestampColumn(DownloadContract.Column.LAST_MODIFIED_TIMESTAMP,
						LoadsColumn.CREATED_AT), };

		static ContentValues validateValues(ContentValues values,
				boolean newDownload) {
			// Starts empty, so keys not named in COLUMNS are dropped rather than written.
			ContentValues newValues = new ContentValues();
			for (Column col : Columns.COLUMNS) {
				if (!col.copyValue(newValues, values, newDownload)) {
					// The message carries the enum name and the rejected value as a string.
					throw new SecurityException(String.format(
							"Invalid value for %s: %s",
							col.fieldName,
							values.getAsString(col.columnName)
					));
				}
			}
			return newValues;
		}

		static String getCreateColumns() {
			ArrayList<String> res = new ArrayList<String>();
			for (Column col : Columns.COLUMNS) {
				res.add(col.toSqlDefinition());
			}
			// Yields, for example, "<id> INTEGER PRIMARY KEY AUTOINCREMENT, <uri> TEXT, ..." in
			// COLUMNS order.
			return TextUtils.join(", ", res);
		}

		/**
		 * Called on validated values, so only keys that survived validation can start the service.
		 */
		static boolean hasFlaggedColumn(ContentValues values) {
			for (Column col : Columns.COLUMNS) {
				if (col.triggersNotification(values)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Holder idiom: the filter is built on the first getColumnFilter call, from every column whose
	 * flags lack bit 1.
	 */
	private static final class QueryColumnsHolder {
		static final ColumnFilter filter;
		static {
			ArrayList<String> res = new ArrayList<String>();
			for (Columns.Column col : Columns.COLUMNS) {
				if (!col.isHiddenFromQuery()) {
					res.add(col.columnName);
				}
			}
			filter = new ColumnFilter(res);
		}
	}

	private static ColumnFilter getColumnFilter() {
		return QueryColumnsHolder.filter;
	}

	private static String getDownloadId(Uri downloadUri) {
		// Segment 0 is "loads" and segment 1 is the number, since only loads/# maps to
		// MY_DOWNLOADS_ID.
		return downloadUri.getPathSegments().get(1);
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		// The clause is checked before the URI is matched, so a disallowed column throws even on
		// an unknown URI.
		getColumnFilter().checkSelection(where);

		UriType type = matchUriType(uri);
		SelectionBuilder builder = buildSelection(uri, where, whereArgs, type);
		int affected = dbHelper.getWritableDatabase().delete(
				"loads",
				builder.getSelection(),
				builder.getSelectionArgs()
		);

		// Observers are notified even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return affected;
	}

	@Override
	public String getType(Uri uri) {
		UriType type = matchUriType(uri);
		if (type == UriType.MY_DOWNLOADS) {
			return LoadsTable.CONTENT_TYPE;
		}
		if (type == UriType.MY_DOWNLOADS_ID) {
			return LoadsTable.CONTENT_ITEM_TYPE;
		}
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Rows can only be inserted through the collection URI, never through a row URI.
		if (matchUriType(uri) != UriType.MY_DOWNLOADS) {
			Log.d("DownloadingProvider", "calling insert on an unknown/invalid URI: " + uri);
			throw new IllegalArgumentException("Unknown/Invalid URI " + uri);
		}

		ContentValues filteredValues = Columns.validateValues(values, true);

		long rowID = dbHelper.getWritableDatabase().insert(
				"loads", null, filteredValues);
		if (rowID == -1) {
			Log.d("DownloadingProvider", "couldn't insert into downloads database");
			return null;
		}
		// Every successful insert starts the service, whatever the column flags.
		startDownloadingService();
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(LoadsTable.CONTENT_URI, rowID);
	}

	@Override
	public boolean onCreate() {
		// The provider is created before MyApplication.onCreate, so it sets the authority itself
		// before anything reads LoadsTable or the URI matcher.
		DownloadsContract.setAuthority(getContext().getString(ResIds.downloadAuthority));
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		getColumnFilter().checkSelection(selection);
		// The sort order is checked as well, because it can name hidden columns.
		getColumnFilter().checkSelection(sortOrder);

		UriType type = matchUriType(uri);
		SelectionBuilder builder = buildSelection(uri, selection, selectionArgs, type);
		String[] filteredProjections = getColumnFilter().filterProjection(
				projection);
		// A null or empty sort order falls back to LoadsTable.DEFAULT_SORT_ORDER.
		String sortByDefault = TextUtils.isEmpty(sortOrder) ? LoadsTable.DEFAULT_SORT_ORDER : sortOrder;

		Cursor c = dbHelper.getReadableDatabase().query(
				"loads",
				filteredProjections, builder.getSelection(),
				builder.getSelectionArgs(), null, null, sortByDefault
		);

		if (c == null) {
			Log.v("DownloadingProvider", "query failed in downloads database");
			return null;
		}
		// Lets the cursor refresh when writes call notifyChange on this URI.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		getColumnFilter().checkSelection(where);

		UriType type = matchUriType(uri);

		// With newDownload false, validation stamps LAST_MODIFIED_TIMESTAMP with the current time
		// and rejects caller-supplied timestamps.
		ContentValues filteredValues = Columns.validateValues(values, false);
		if (filteredValues.size() <= 0) {
			return 0;
		}
		// Decided from the validated values before the write. The service then starts after the
		// update and notification, even if no row matched.
		boolean shouldNotify = Columns.hasFlaggedColumn(filteredValues);

		SelectionBuilder builder = buildSelection(uri, where, whereArgs, type);
		int updatedCount = dbHelper.getWritableDatabase().update(
				"loads", filteredValues,
				builder.getSelection(), builder.getSelectionArgs()
		);

		getContext().getContentResolver().notifyChange(uri, null);
		if (shouldNotify) {
			startDownloadingService();
		}
		return updatedCount;
	}

	private static SelectionBuilder buildSelection(Uri uri, String selString,
			String[] selArgs, UriType uriType) {
		SelectionBuilder builder = new SelectionBuilder();
		// The caller's clause and arguments come first, so its ? placeholders line up with the
		// arguments before the id. Example: "a = ? OR b = ?" with [x, y] on loads/7 gives "(a = ?
		// OR b = ?) AND (<id> = ?)" with [x, y, 7]. The parentheses keep the OR from escaping the
		// id restriction.
		builder.addClause(selString, selArgs);
		if (uriType == UriType.MY_DOWNLOADS_ID) {
			builder.addClause(DownloadContract.Column.ID + " = ?",
					getDownloadId(uri));
		}
		return builder;
	}

	private static UriType matchUriType(Uri uri) {
		UriType type = UriType.fromMatchCode(UriType.URI_MATCHER.match(uri));
		if (type == null) {
			Log.d("DownloadingProvider", "Unknown URI: " + uri);
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return type;
	}

	private void startDownloadingService() {
		DownloadingReceiver.startDownloadService(getContext());
	}

	private static class SelectionBuilder {
		private final StringBuilder selection = new StringBuilder();
		private final List<String> selectionArgs = new ArrayList<String>();

		public <T> void addClause(String clause, T... selectionArgs) {
			// An empty clause is skipped together with its arguments.
			if (TextUtils.isEmpty(clause)) {
				return;
			}

			if (selection.length() != 0) {
				selection.append(" AND ");
			}
			selection.append("(").append(clause).append(")");

			if (selectionArgs != null) {
				for (T value : selectionArgs) {
					this.selectionArgs.add(value.toString());
				}
			}
		}

		public String[] getSelectionArgs() {
			return selectionArgs.toArray(new String[selectionArgs.size()]);
		}

		public String getSelection() {
			return selection.toString();
		}
	}

	/**
	 * Opens, creates and upgrades the downloads database.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(final Context context) {
			// Schema version 3; an installed database with a lower version runs onUpgrade.
			super(context, "downloading.db", null, 3);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createTable(db);
		}

		private static void createTable(SQLiteDatabase db) {
			try {
				// Dropping first lets createTable rebuild over a leftover table.
				db.execSQL("DROP TABLE IF EXISTS loads");
				db.execSQL(String.format(
						"CREATE TABLE %s ( %s );",
						"loads", Columns.getCreateColumns()
				));
			} catch (SQLException e) {
				Log.e("DownloadingProvider", "couldn't create table in downloading database");
				throw e;
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
			Log.w("DownloadingProvider", "Upgrading database from version " + oldV + " to " + newV
					+ ", which will destroy all old data");
			try {
				// The old table is kept as loads_<oldV>, and its rows are copied by column
				// name. Only columns present in both the old and the new table are copied.
				db.execSQL("ALTER TABLE loads RENAME TO loads_" + oldV);
				db.execSQL(String.format(
						"CREATE TABLE %s ( %s );",
						"loads", Columns.getCreateColumns()
				));
				// LIMIT 0 reads only the old table's column names, not its rows.
				Cursor old = db.rawQuery("SELECT * FROM loads_" + oldV + " LIMIT 0", null);
				List<String> oldNames;
				try {
					oldNames = Arrays.asList(old.getColumnNames());
				} finally {
					old.close();
				}
				ArrayList<String> shared = new ArrayList<String>();
				for (Columns.Column col : Columns.COLUMNS) {
					if (oldNames.contains(col.columnName)) {
						shared.add(col.columnName);
					}
				}
				String cols = TextUtils.join(", ", shared);
				// Example: old columns [a, b, x] and new [a, b, c] copy only a and b; x remains
				// only in loads_<oldV>.
				db.execSQL("INSERT INTO loads (" + cols + ") SELECT " + cols + " FROM loads_" + oldV);
			} catch (SQLException e) {
				Log.e("DownloadingProvider", "couldn't create table in downloading database");
				throw e;
			}
		}
	}
}
