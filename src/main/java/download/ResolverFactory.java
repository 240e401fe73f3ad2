/*
 * Implements the DownloadContract resolver on top of Android's ContentResolver and the loads table
 * of the downloads provider. ResolverImpl hands out QueryImpl and RequestImpl builders. query
 * turns a QueryImpl into a selection, arguments and a sort order, and enqueue turns a RequestImpl
 * into ContentValues and inserts them. Builders are cast back to these private classes, so only
 * builders created by a ResolverImpl may be passed to it.
 */
package download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;

import download.DownloadContract.QueryBuilder;
import download.DownloadContract.RequestBuilder;
import download.DownloadContract.Resolver;
import download.DownloadContract.Status;
import download.DownloadContract.Visibility;
import jp.co.ixnerex.toaster.download.provider.DownloadsContract;
import app.resources.ResIds;
import app.util.StringArrays;

import java.util.ArrayList;

class ResolverFactory {
    static Resolver createResolver(Context context) {
        return new ResolverImpl(context);
    }

    private static class Columns {
        /**
         * The order here fixes the column positions in the cursors returned by query.
         */
        static final String[] projection;
        static final String[] projectionWithId;

        static {
            DownloadContract.Column column = DownloadContract.Column.ID;
            projectionWithId = StringArrays
                    .objectsToStrings(column, DownloadsContract.LoadsTable.LoadsColumn.WEIGHT);
            projection = StringArrays.objectsToStrings(column, DownloadContract.Column.URI,
                    DownloadContract.Column.LOCAL_URI, DownloadContract.Column.TITLE,
                    DownloadContract.Column.DESCRIPTION, DownloadContract.Column.TOTAL_SIZE_BYTES,
                    DownloadContract.Column.BYTES_DOWNLOADED_SO_FAR,
                    DownloadContract.Column.STATUS, DownloadContract.Column.REASON,
                    DownloadContract.Column.LAST_MODIFIED_TIMESTAMP);
        }
    }

    private static class ResolverImpl implements Resolver {
        private final Context context;

        ResolverImpl(Context context) {
            this.context = context;
        }

        @Override
        public Cursor query(QueryBuilder queryBuilder) {
            // Always uses the full projection.
            return query((QueryImpl) queryBuilder, Columns.projection);
        }

        @Override
        public QueryBuilder createQuery() {
            return new QueryImpl();
        }

        @Override
        public RequestBuilder createRequest(Uri uri) {
            return new RequestImpl(uri);
        }

        @Override
        public long enqueue(RequestBuilder requestBuilder) {
            // The provider returns the new row's URI, whose last path segment is the download id;
            // a URI ending in /42 yields 42. A null insert result or a non-numeric segment makes
            // this line throw.
            return Long.parseLong(this.context.getContentResolver().insert(
                    DownloadsContract.LoadsTable.CONTENT_URI,
                    ((RequestImpl) requestBuilder).toContentValues(this.context.getPackageName()))
                    .getLastPathSegment());
        }

        @Override
        public String formatStatus(Status status, long downloadedBytes,
                long totalBytes) {
            Context context = this.context;
            String size = Formatter.formatFileSize(context, downloadedBytes);
            // The cases are checked in this order. A successful download shows only its downloaded
            // size, and a known total of 0 or more shows downloaded of total. An unknown negative
            // total shows nothing if no bytes have arrived yet, and otherwise the downloaded size
            // alone. For example, RUNNING with 512 bytes and a total of -1 gives the idDownloaded
            // string with 512 bytes formatted.
            return Status.SUCCESSFUL == status ? size
                    : 0 <= totalBytes ? this.context
                            .getString(ResIds.idDownloadedOfTotal, size, Formatter.formatFileSize(
                                    context, totalBytes))
                            : downloadedBytes == 0 ? ""
                                    : this.context.getString(ResIds.idDownloaded, size);
        }

        private Cursor query(QueryImpl queryImpl, String[] projection) {
            return queryImpl.runQuery(this.context.getContentResolver(), projection,
                    DownloadsContract.LoadsTable.CONTENT_URI);
        }
    }

    /**
     * Mutable filter state, in which a field left null adds no clause.
     */
    private static class QueryImpl implements QueryBuilder {
        private long[] ids = null;
        private Integer statusMask = null;
        private boolean unordered = false;

        /**
         * Clauses are joined with AND, and the deleted check is always added, so even a query with
         * no filter hides deleted rows. For example, ids {3, 5} with mask 7 give (_id = ? OR _id =
         * ?) AND (0 != (7 & status)) followed by the deleted check.
         */
        private String buildWhere() {
            ArrayList arrayList = new ArrayList();
            if (this.ids != null)
                arrayList.add(Selections.buildIdSelection(this.ids));
            if (this.statusMask != null)
                arrayList.add(String.format(
                        "(0 != (%s & %s))",
                        this.statusMask, DownloadContract.Column.STATUS));
            arrayList.add(DownloadsContract.LoadsTable.LoadsColumn.DELETED + " != 1");
            return TextUtils.join(" AND ", arrayList);

        }

        @Override
        public QueryBuilder byIds(long... ids) {
            // Stores the array itself, so later changes to it by the caller show up in the query.
            this.ids = ids;
            return this;
        }

        @Override
        public QueryBuilder byStatus(Status... statuses) {
            int mask = 0;
            if (statuses != null) {
                for (Status status : statuses) {
                    mask |= status.toInt();
                }
            }
            // Null or empty input leaves the mask null, so no status clause is added at all rather
            // than one that matches nothing.
            this.statusMask = mask == 0 ? null : Integer.valueOf(mask);
            return this;
        }

        Cursor runQuery(ContentResolver contentResolver, String[] projection, Uri uri) {
            long[] ids = this.ids;
            // One string argument per id, in the same order as the ? placeholders built by
            // Selections.
            String[] selectionArgs = ids == null ? null
                    : StringArrays.longsToStrings(ids);
            // Rows come back by weight, highest first, unless unordered is set.
            String sortOrder = this.unordered ? null
                    : DownloadsContract.LoadsTable.LoadsColumn.WEIGHT + " DESC";
            return contentResolver.query(uri, projection, buildWhere(), selectionArgs, sortOrder);
        }
    }

    private static class RequestImpl implements RequestBuilder {
        private CharSequence description;
        private Uri destination;
        private CharSequence title;
        private final Uri uri;
        /**
         * Defaults to VISIBLE when setVisibility is never called.
         */
        private Visibility visibility = Visibility.VISIBLE;

        RequestImpl(Uri uri) {
            this.uri = uri;
        }

        @Override
        public RequestBuilder setVisibility(Visibility visibility) {
            this.visibility = visibility;
            return this;
        }

        @Override
        public RequestBuilder setDestination(Uri uri) {
            this.destination = uri;
            return this;
        }

        ContentValues toContentValues(String str) {
            final class ContentValuesBuilder {
                final ContentValues values = new ContentValues();

                /**
                 * Null or empty text leaves the column out entirely rather than storing an empty
                 * value.
                 */
                ContentValuesBuilder putText(Enum<?> e, CharSequence charSequence) {
                    if (!TextUtils.isEmpty(charSequence)) {
                        this.values.put(e.toString(), charSequence.toString());
                    }
                    return this;
                }

                ContentValuesBuilder putInt(Enum<?> e, Integer num) {
                    this.values.put(e.toString(), num);
                    return this;
                }

                /**
                 * Unlike putText, this stores the value as given, even when it is empty.
                 */
                ContentValuesBuilder putString(Enum<?> e, String str2) {
                    this.values.put(e.toString(), str2);
                    return this;
                }
            }
            ContentValuesBuilder builder = new ContentValuesBuilder();
            builder.putString(DownloadContract.Column.URI, this.uri.toString());
            Uri uri = this.destination;
            // A destination is required; without one the partly filled values are dropped and an
            // IllegalArgumentException is thrown. The caller's string goes into the notification
            // package column.
            if (uri != null) {
                return builder
                        .putString(DownloadContract.Column.LOCAL_URI, uri.toString())
                        .putText(DownloadContract.Column.TITLE, this.title)
                        .putText(DownloadContract.Column.DESCRIPTION, this.description)
                        .putInt(DownloadsContract.LoadsTable.LoadsColumn.VISIBILITY,
                                this.visibility.toInt())
                        .putString(DownloadsContract.LoadsTable.LoadsColumn.NOTIFICATION_PACKAGE,
                                str).values;
            }
            throw new IllegalArgumentException("Destination Uri is null");
        }

        @Override
        public RequestBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }
    }

    private static class Selections {
        /**
         * Builds one placeholder clause per id, joined by OR; two ids give (_id = ? OR _id = ?).
         * The values themselves come from the selection arguments in runQuery.
         */
        static String buildIdSelection(long[] ids) {
            ArrayList arrayList = new ArrayList();
            String clause = DownloadContract.Column.ID + " = ?";
            for (long id : ids) {
                arrayList.add(clause);
            }
            return String.format("(%s)", TextUtils.join(" OR ", arrayList));
        }
    }
}
