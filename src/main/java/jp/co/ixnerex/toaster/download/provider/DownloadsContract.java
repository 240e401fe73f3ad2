/*
 * Defines the content URI, MIME types, column names and run-state values of the loads table,
 * served under a configurable authority. The authority lives in a static field. LoadsTable builds
 * its URI and MIME types once, when the class is initialised, so setAuthority must be called
 * before LoadsTable is first used; otherwise the text null is embedded for good.
 */
package jp.co.ixnerex.toaster.download.provider;

import android.net.Uri;

public class DownloadsContract {
    private static String authority;

    public static String getAuthority() {
        return authority;
    }

    public static void setAuthority(String value) {
        authority = value;
    }

    private static Uri buildContentUri(String path) {
        String uriValue = String.format("content://%s/%s", getAuthority(), path);
        return Uri.parse(uriValue);
    }

    private static String buildMimeType(boolean isCollection, String name) {
        String type = isCollection ? "dir" : "item";
        // Collections use the dir subtype and single rows use item, for example
        // vnd.android.cursor.dir/vnd.a.b.loads.
        return String.format("vnd.android.cursor.%s/vnd.%s.%s", type, getAuthority(), name);
    }

    public static final class LoadsTable {
        /**
         * Rows sort by weight ascending by default, the same key DownloadInfo.DownloadOrder
         * compares first.
         */
        public static final String DEFAULT_SORT_ORDER = LoadsColumn.WEIGHT + " ASC";
        public static final Uri CONTENT_URI = DownloadsContract.buildContentUri("loads");
        public static final String CONTENT_TYPE = DownloadsContract.buildMimeType(true, "loads");
        public static final String CONTENT_ITEM_TYPE = DownloadsContract.buildMimeType(false, "loads");

        public enum LoadsColumn {
                NETWORK             ("network")
                , VISIBILITY        ("visibility")
                , CONTENT_DIGEST    ("content_digest")
                , SAVED_DIGEST      ("saved_digest")
                , HEAD_DIGEST       ("head_digest")
                , WEIGHT            ("weight")
                , CONTROL           ("control")
                , DELETED           ("deleted")
                , CREATED_AT        ("created_at")
                , RETRY_AFTER_X_REDIRECT_COUNT  ("method")
                , FAILED_CONNECTIONS("failed_count")
                , SAVED_PATH        ("saved_path")
                , ETAG              ("etag")
                , NOTIFICATION_PACKAGE("notify_package")
                , BYPASS_RECOMMENDED_SIZE_LIMIT   ("bypass_size_limit")
            ;

            private final String value;

            LoadsColumn(String value) {
                this.value = value;
            }

            /**
             * Returns the database column name, so a constant can be passed wherever the name
             * string is expected.
             */
            @Override
            public final String toString() {
                return value;
            }
        }

        public enum RunState {
              RUN    ,
              PAUSED ;

            /**
             * The stored value is the ordinal, so reordering the constants changes what the stored
             * codes mean; RUN is 0.
             */
            public final int toInt() {
                return ordinal();
            }
            public static int RUN_VALUE = RUN.toInt();
            public static int PAUSED_VALUE = PAUSED.toInt();
        }

    }

}
