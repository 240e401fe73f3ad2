/*
 * Runs common download-provider queries through the Resolver and turns the resulting cursors into
 * values with CursorQueries mappers. getActiveFiles builds on queryActive and collects the local
 * file of every pending, running or paused download.
 */
package download;

import android.content.Context;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

import cursor.CursorQueries;
import cursor.CursorRow;

public class DownloadQueries {
    public static <T> T queryById(Context context, long id, CursorQueries.RowMapper<T> rowMapper) {
        DownloadContract.Resolver provider = DownloadContract.getProvider(context);
        return CursorQueries.mapFirst(provider.query(provider.createQuery().byIds(id)), rowMapper);
    }

    public static <T> T queryActive(Context context, CursorQueries.RowMapper<T> rowMapper) {
        DownloadContract.Resolver provider = DownloadContract.getProvider(context);
        // The status mask is 1 | 2 | 4 = 7, so successful, failed and cancelled rows are left out.
        return CursorQueries.mapAll(provider.query(provider.createQuery().byStatus(DownloadContract.Status.PENDING, DownloadContract.Status.RUNNING, DownloadContract.Status.PAUSED)), rowMapper);
    }

    public static Iterable<File> getActiveFiles(Context context) {
        final ArrayList<File> arrayList = new ArrayList<>();
        queryActive(context, new CursorQueries.RowMapper<Boolean>() {
            private Integer localUriIndex;

            @Override
            public Boolean map(CursorRow cursorRow) {
                if (cursorRow == null) {
                    return null;
                }
                // The column index is looked up once, on the first row, and reused for the rows
                // after it.
                if (this.localUriIndex == null) {
                    this.localUriIndex = cursorRow.getColumnIndex(DownloadContract.Column.LOCAL_URI);
                }
                // URI.create and the File(URI) constructor throw when local_uri is not a valid
                // absolute file URI.
                arrayList.add(new File(URI.create(cursorRow.getCursor().getString(this.localUriIndex.intValue()))));
                return true;
            }
        });
        return arrayList;
    }
}
