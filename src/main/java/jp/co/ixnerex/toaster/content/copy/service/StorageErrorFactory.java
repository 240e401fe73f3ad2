/*
 * Builds per-item checks that explain why a copy cannot or did not succeed. Each returns a
 * localized message followed by a blank line and the path at fault, or null when nothing is wrong.
 * The checks run in order: destination exists, source missing, destination directory missing, then
 * the destination's mount state and free space. Each checker extends CopyItem and is built from
 * the job's item, so it reads source and destination directly.
 */
package jp.co.ixnerex.toaster.content.copy.service;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

import app.logging.TaggedLogger;
import app.resources.ResIds;
import download.SdCardMounts;
import filecopy.CopyItem;
import jp.co.ixnerex.toolbox.os.MountPoints;

class StorageErrorFactory implements CopyWorker.ErrorHandlerFactory {

    private class StorageErrorChecker extends CopyItem implements
            CopyWorker.ErrorHandler {

        StorageErrorChecker(CopyItem item) {
            super(item);
        }

        /**
         * Checks the mount state and free space of the destination.
         */
        private String checkFreeSpace(long requiredBytes) {
            Context context = getContext();
            String destPath = getDestination().getPath();

            // When the destination lies under a known SD-card mount, the mount table is searched
            // for that card's root instead of the destination path.
            String sdCardRoot = (String)
            		new MountPoints.PrefixMatcher<String>(destPath).findBest(SdCardMounts.getMounts(context));
            MountPoints.MountEntry check = MountPoints.MountTable.read().findEntryFor(
                    (sdCardRoot != null) ? sdCardRoot : destPath);

            if (sdCardRoot != null) {
                if (check == null) {
                    return formatMessage(sdCardRoot, ResIds.errorNotMounted);
                }

                boolean ok = false;
                File test = new File(sdCardRoot);
                // The entry found must be mounted on the card root or on one of its parents below
                // '/'. For example, root /mnt/sdcard matched only by '/' walks /mnt/sdcard and
                // /mnt, fails, and reports the card as not mounted.
                while (!test.getPath().equals("/")) {
                    if (check.getMountPoint().equals(test.getPath())) {
                        ok = true;
                        break;
                    }
                    test = new File(test.getParent());
                }
                if (!ok) {
                    return formatMessage(sdCardRoot, ResIds.errorNotMounted);
                }
            }
            if (check == null) {
                log.warning("No mount point for " + destPath);
                return null;
            }

            String mountPoint = check.getMountPoint();
            if (!check.isReadWrite()) {
                // Neither rw nor ro means the attribute is missing, so it is logged and the space
                // check still runs.
                if (check.isReadOnly()) {
                    return formatMessage(mountPoint, ResIds.errorReadOnly);
                } else {
                    log.warning("No 'ro/rw' attribute found on "
                            + mountPoint);
                }
            }

            if (requiredBytes <= 0) {
                return null;
            }

            StatFs stats = new StatFs(mountPoint);
            long requiredWithMargine = 1 * 1024 * 1024 + requiredBytes; // add margin
            // Four blocks are held back and 1 MiB is added to the need. For example, 1,000 free
            // 4,096-byte blocks give 4,079,616 bytes, which is enough for 3,000,000 bytes plus the
            // margin (4,048,576).
            long freeSpaceWithReserved = (long) (stats.getAvailableBlocks() - 4) * stats.getBlockSize();
            if (requiredWithMargine < freeSpaceWithReserved) {
                return null;
            }

            return formatMessage(mountPoint, ResIds.errorNoSpace);
        }

        private String missingDestinationError() {
            if (!getSource().exists()) {
                return messageForFile(getSource(), ResIds.errorSourceMissing);
            }

            File destDir = getDestination().getParentFile();

            if (destDir == null || !destDir.isDirectory()) {
                return messageForFile(destDir, ResIds.errorNoDestinationDir);
            }
            return checkFreeSpace(getSource().length());
        }

        @Override
        public String errorFor(Exception exception) {
            // The exception is not inspected; the same checks run again, and null lets the worker
            // fall back to the exception's message.
            return missingDestinationError();
        }

        @Override
        public String existingFileError() {
            if (getDestination().exists()) {
                return messageForFile(getDestination(), ResIds.errorDestinationExists);
            }
            return missingDestinationError();
        }

        @Override
        public String spaceError(long requiredBytes) {
            return checkFreeSpace(requiredBytes);
        }
    }

    private final TaggedLogger log = TaggedLogger.forObject(this);
    private final Context context;

    StorageErrorFactory(Context context) {
        this.context = context;
    }

    private String messageForFile(File target, int resId) {
        return formatMessage(target.getPath(), resId);
    }

    private String formatMessage(String target, int resId) {
        return resourceText(resId) + "\n\n" + target;
    }

    private String resourceText(int id) {
        return context.getString(id);
    }

    @Override
    public CopyWorker.ErrorHandler createHandler(CopyItem item) {
        return new StorageErrorChecker(item);
    }

    Context getContext() {
        return context;
    }
}
