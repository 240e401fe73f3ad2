/*
 * Implements SessionFactory.FileHandler over rights stored per content ID in a RightsStore.
 * handleContent reads the stored rights and converts them to a Rights value with a count and a
 * validity period, returning null when there is no item or the read fails. handleFile derives the
 * content info for a file and deletes its stored entry when that entry is invalid or unreadable.
 */
package app.stream;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

import drm.rights.ContentInfo;
import drm.rights.ContentInfoSources;
import drm.rights.Rights;
import drm.rights.SessionFactory;

import org.joda.time.Instant;

public class LocalRightsHandler implements SessionFactory.FileHandler {

    public Context context;

    public LocalRightsHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleFile(File file) {
            ContentInfoSources.ContentInfoFactory contentInfoSources = ContentInfoSources.create();
            deleteEntry(contentInfoSources.fromFile((file)));
    }

    @Override
    public Rights handleContent(ContentInfo item, boolean ignoreConstraints) {
        if (item == null) {
            return null;
        }
        try {
            return buildCacheEntry(newFileStore().read(item.contentId), ignoreConstraints);
        } catch (IOException e) {
            return null;
        }
    }

    public final RightsStore newFileStore() {
        return new RightsStore(context);
    }

    /**
     * Unless ignoreConstraints is set, the period starts at the later of start and expiry and ends
     * at the earlier of end and expiry plus interval, a null bound taking the other. With no
     * interval, only start and end count. For start 10:00, end 14:00, expiry 11:00 and a two-hour
     * interval, the period is 11:00 to 13:00.
     */
    public final Rights buildCacheEntry(RightsStore.Rights rights, boolean ignoreConstraints) {
        Date start = null;
        Date end = null;
        if (!ignoreConstraints) {
            Instant s = rights.start;
            Instant e = rights.interval == null ? null : rights.expiry;
            if (s == null || (e != null && s.isBefore(e))) {
                s = e;
            }
            start = s == null ? null : s.toDate();
            s = rights.end;
            Instant e2 = rights.interval == null ? null : rights.expiry.plus(rights.interval);
            if (s == null || (e2 != null && !s.isBefore(e2))) {
                s = e2;
            }
            if (s != null) {
                end = s.toDate();
            }
        } else {
            Instant s2 = rights.start;
            start = s2 == null ? null : s2.toDate();
            s2 = rights.end;
            if (s2 != null) {
                end = s2.toDate();
            }
        }
        return new Rights(rights.count, Rights.Period.of((Date) start, end));
    }

    public void deleteEntry(ContentInfo info) {
        if (info != null) {
            int status;
            // Status 0 keeps the entry. An invalid entry (2), a missing file (3) or any other read
            // error (1) leads to its file being deleted.
            try {
                status = !newFileStore().read((String) info.contentId).isValid() ? 2 : 0;
            } catch (FileNotFoundException e) {
                status = 3;
            } catch (IOException e2) {
                status = 1;
            }
            if (status != 0) {
                RightsStore store = newFileStore();
                String contentId = info.contentId;
                synchronized (store) {
                    store.context.deleteFile(RightsStore.fileNameFor(contentId));
                }
            }
        }
    }
}
