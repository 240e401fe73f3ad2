/*
 * Background task that removes one fixed temporary folder from each offline storage location and
 * then deletes the library rows whose status is 5 and history is 0.
 */
package jp.co.ixnerex.cencplayerlib.offline.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.parcel.DatabaseProvider;

import jp.co.ixnerex.cencplayerlib.offline.core.OfflineContentUtils;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;

public class DeleteContentRunnable extends Runner {
    private final Context context;

    public DeleteContentRunnable(Context context) {
        this.context = context;
    }

    @Override
    protected void doWork() {
        // Storage index 0 is always cleared; index 1 is visited only when hasSdCard reports a
        // card.
        final int LAST_INDEX = OfflineUtils.hasSdCard(context) ? 1 : 0;
        for (int i = 0; i <= LAST_INDEX; ++i) {
            OfflineUtils.deleteDirectory(OfflineContentUtils.getOfflineDir(context, i) + "/.TEMP_534E5EBB-840A-4349-A6F3-6CDA53D99D4D");
        }
        SQLiteDatabase db = DatabaseProvider.getInstance(context).getDatabase();
        db.execSQL("delete from library where status=5 and history=0;");
    }
}
