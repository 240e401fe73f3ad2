/*
 * Defines the vocabulary shared by the download code: enum constants whose toString or toInt give
 * the exact strings and integers stored in the downloads provider, plus the builder and resolver
 * interfaces used to query and enqueue downloads. getProvider is the entry point and returns a
 * Resolver from ResolverFactory. Callers create QueryBuilder and RequestBuilder objects from that
 * resolver and pass them back to it.
 */
package download;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import util.EnumHelper;

public class DownloadContract {

    public enum Action {
        DOWNLOAD_COMPLETE,
        NOTIFICATION_CLICKED,
        VIEW_DOWNLOADS;

        @Override
        public final String toString() {
            // The intent action string is a fixed prefix followed by the constant name, so
            // renaming a constant changes the action it matches.
            return "jp.co.ixnerex.toaster.download.provider.intent.action." + super.name();
        }
    }

    /**
     * Each constant's toString is the provider column name, which lets the constants be used
     * directly in projections and as ContentValues keys.
     */
    public enum Column {
        URI("uri"),
        LOCAL_URI("local_uri"),
        TITLE("title"),
        DESCRIPTION("description"),
        ID("_id"),
        LAST_MODIFIED_TIMESTAMP("last_modified_timestamp"),
        TOTAL_SIZE_BYTES("total_size"),
        BYTES_DOWNLOADED_SO_FAR("bytes_so_far"),
        STATUS("status"),
        REASON("reason");

        private final String value;

        Column(String str) {
            this.value = str;
        }

        @Override
        public final String toString() {
            return this.value;
        }
    }

    public enum ErrorCode implements EnumHelper.IntCoded {
        UNKNOWN(1000),
        FILE_ERROR(1001),
        UNHANDLED_HTTP_CODE(1002),
        HTTP_DATA_ERROR(1004),
        TOO_MANY_REDIRECTS(1005),
        INSUFFICIENT_SPACE(1006),
        DEVICE_NOT_FOUND(1007),
        CANNOT_RESUME(1008),
        FILE_ALREADY_EXISTS(1009),
        DEVICE_READ_ONLY(1107),
        PATH_MUST_EXISTS(1109),
        FILE_OVER_SIZE(1200);

        private final int value;

        ErrorCode(int i) {
            this.value = i;
        }

        public static ErrorCode fromValue(int i) {
            // Unknown codes map to null, unlike the other lookups here, which fall back to a
            // default constant.
            return EnumHelper.find(values(), i, null);
        }

        @Override
        public final int toInt() {
            return this.value;
        }
    }

    public enum ExtraKey {
        DOWNLOAD_ID("extra_download_id");

        private final String value;

        ExtraKey(String str) {
            this.value = str;
        }

        @Override
        public final String toString() {
            return this.value;
        }
    }

    public enum NetworkType {
        MOBILE(1),
        WIFI(2),
        WIMAX(4);

        private final int value;

        NetworkType(int i) {
            this.value = i;
        }

        public final int toInt() {
            return this.value;
        }
    }

    public enum PauseReason implements EnumHelper.IntCoded {
        WAITING_TO_RETRY(1),
        WAITING_FOR_NETWORK(2),
        QUEUED_FOR_WIFI(3),
        UNKNOWN(4),
        BY_APP(5);

        private final int value;

        PauseReason(int i) {
            this.value = i;
        }

        public static PauseReason fromValue(int code) {
            // Unrecognised codes fall back to WAITING_TO_RETRY.
            return EnumHelper.find(values(), code, WAITING_TO_RETRY);
        }

        @Override
        public final int toInt() {
            return this.value;
        }
    }

    public interface QueryBuilder {
        QueryBuilder byIds(long... ids);

        QueryBuilder byStatus(Status... statuses);
    }

    /**
     * Queries, creates requests and enqueues them against the provider; builders go in through the
     * same resolver that created them.
     */
    public interface Resolver {
        Cursor query(QueryBuilder queryBuilder);

        QueryBuilder createQuery();

        RequestBuilder createRequest(Uri uri);

        long enqueue(RequestBuilder requestBuilder);

        String formatStatus(Status status, long downloadedBytes, long totalBytes);
    }

    public interface RequestBuilder {
        RequestBuilder setDestination(
                Uri uri);

        RequestBuilder setTitle(
                CharSequence title);

        RequestBuilder setVisibility(
                Visibility visibility);
    }

    /**
     * Each status is a single bit, so a set of statuses fits in one int and is tested with a
     * bitwise AND, both here and in the provider's SQL filter.
     */
    public enum Status implements EnumHelper.IntCoded {
        PENDING(1),
        RUNNING(2),
        PAUSED(4),
        SUCCESSFUL(8),
        FAILED(16),
        CANCELLED(32);

        // Bits of the statuses that end a download.
        public static int terminalMask;

        private final int value;

        static {
            // Computed after the constants exist, giving 8 | 16 | 32 = 56.
            terminalMask = combine(SUCCESSFUL, FAILED, CANCELLED);
        }

        Status(int i) {
            this.value = i;
        }

        public static Status fromValue(int code) {
            // Unrecognised codes fall back to PENDING.
            return EnumHelper.find(values(), code, PENDING);
        }

        public static boolean matchesMask(int code) {
            // True when any terminal bit is set. For example, FAILED gives 16 & 56 = 16, so true,
            // and RUNNING gives 2 & 56 = 0, so false. A combined code such as 18 (RUNNING |
            // FAILED) also counts as terminal.
            return (code & terminalMask) != 0;
        }

        public static int combine(Status... statuses) {
            int mask = 0;
            for (Status status : statuses) {
                mask = status.toInt() | mask;
            }
            return mask;
        }

        public boolean isTerminal() {
            return matchesMask(toInt());
        }

        @Override
        public final int toInt() {
            return this.value;
        }
    }

    public enum Visibility implements EnumHelper.IntCoded {
        VISIBLE(0),
        VISIBLE_NOTIFY_COMPLETED(1),
        HIDDEN(2);

        public static int hiddenValue;
        public static int visibleValue;

        private final int value;

        static {
            // Cached plain ints for callers that need the raw codes 0 and 2 without going through
            // the enum.
            visibleValue = VISIBLE.toInt();
            hiddenValue = HIDDEN.toInt();
        }

        Visibility(int i) {
            this.value = i;
        }

        public static Visibility fromValue(int code) {
            // Unrecognised codes fall back to VISIBLE.
            return EnumHelper.find(values(), code, VISIBLE);
        }

        @Override
        public final int toInt() {
            return this.value;
        }
    }

    public static Resolver getProvider(Context context) {
        // Builds a new resolver on every call; the resolver keeps the given context for later
        // provider calls.
        return ResolverFactory.createResolver(context);
    }
}
