/*
 * Connection to the copy service that schedules a file copy and opens its progress screen. A copy
 * starts in processFiles or showCopyDialog, which checks the size limit with StorageLimitChecker.
 * startCopy then creates the destination folder, and bindAndStart2 either shows a dialog for a
 * known hidden-flagged folder or parks the item in pending and binds. onBound, which runs once the
 * service connects, takes the pending item, adds it to the manager, records the task id in boundId
 * and launches the progress intent. unbind2 cancels that task when one is recorded, then unbinds;
 * subclasses supply the logger, the context and how intents are launched.
 */
package app.storage2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;


import java.io.File;
import java.io.Serializable;

import jp.co.ixnerex.toaster.content.copy.activity.CopyProgressActivity;
import jp.co.ixnerex.toolbox.os.StorageLimitChecker;

import scala.Option;
import scala.Option$;
import scala.None$;

import scala.collection.Seq$;
import scala.collection.IterableLike;
import scala.collection.Seq;

import filecopy.CopyItem;
import filecopy.CopyServiceHelper;
import app.logging.TaggedLogger;
import app.resources.ResIds;
import app.storage3.DirProp;
import app.storage3.StorageEntry;
import app.storage3.VideoLoader;

public abstract class CopyServiceConnection extends CopyServiceHelper.CopyServiceConnection {
    /**
     * Copy item waiting for the service to connect. bindAndStart2 sets it and onBound clears it,
     * so a later onBound call finds nothing and returns early.
     */
    private Option<CopyItem> pending;
    /**
     * Task id returned by the manager for the current copy. 0 means no task is tracked, which
     * unbind2 relies on.
     */
    private long boundId;

    /**
     * createLogger is called on every access, so each log call gets whatever the subclass returns
     * at that moment.
     */
    private TaggedLogger getLogger() {
        return createLogger();
    }

    private Option<CopyItem> getPending() {
        return pending;
    }

    private void setPending(Option<CopyItem> value) {
        pending = value;
    }

    private long getBoundId() {
        return boundId;
    }

    private void setBoundId(long value) {
        boundId = value;
    }

    /**
     * Scans videos and maps each one to its parent entry, then looks up parentPath by name. If
     * that directory is hidden-flagged, it shows the default dialog for the first parent entry
     * listing it and returns true, which makes the caller skip binding; otherwise it returns
     * false.
     */
    private boolean tryBindExisting(String parentPath) {
        Seq<StorageEntry> all = VideoLoader.MODULE$.scanVideos(
                getContext());

        class StorageEntryMapper extends scala.runtime.AbstractFunction1<StorageEntry, StorageEntry> implements Serializable {
            public StorageEntryMapper(CopyServiceConnection owner) {
            }

            @Override
            public final StorageEntry apply(StorageEntry entry) {
                return entry.getParent();
            }
        }
        // mapped keeps one parent per scanned video, so the same parent can appear several times;
        // the later head takes the first of them.
        Seq mapped = (Seq) all.map(new StorageEntryMapper(this), (scala.collection.generic.CanBuildFrom) Seq$.MODULE$.canBuildFrom());

        DirProp matched = VideoLoader.MODULE$.collect(mapped).findByName(parentPath);
        // A null lookup result is handled like a non-hidden match: no dialog is shown and binding
        // proceeds.
        if (matched != null && matched.isHiddenFlag()) {
            // Keeps parent entries whose listed directories contain matched and takes the first
            // one.
            StorageEntry entry = (StorageEntry) ((IterableLike) mapped.filter(new BinderFilter(this, matched))).head();
            // getContext is cast to Activity here, so this path requires the subclass to return an
            // Activity.
            DialogHelper.MODULE$.dialogForDefault(entry, (Activity) this.getContext());
            return true;
        } else {
            return false;
        }
    }

    public abstract TaggedLogger createLogger();

    public abstract Context getContext();

    public abstract void launchIntent(Intent intent);

    @Override
    public void onBound(ComponentName name, CopyServiceHelper.CopyBinder service) {
        getLogger().debug(new scala.collection.mutable.StringBuilder().append("onServiceConnected: name=")
                .append(name)
                .toString());
        // Without a pending item, a connection starts no task.
        if (getPending().isEmpty()) {
            return;
        }

        CopyItem item = (CopyItem) getPending().get();
        // pending is cleared before the task is added, so the same item is never scheduled twice
        // by a later onBound call.
        setPending((Option) None$.MODULE$);

        // The task id is stored so that unbind2 can cancel exactly this copy. For example, id 5
        // from addTask becomes boundId 5 and is passed to the progress screen with the item.
        long id = getBinder().getManager().addTask(item);
        setBoundId(id);

        launchIntent(new CopyProgressActivity.CopyRequest(getBoundId(), item)
                .createIntent(getContext()));
    }

    /**
     * boundId is reset to 0 before cancelling, so a second call cancels nothing. The cancel is
     * skipped when the service is not connected, but unbind still runs.
     */
    public void unbind2() {
        long oldId = getBoundId();
        setBoundId(0L);

        if (0L != oldId) {
            if (isConnected()) {
                getLogger().debug("unbind()");

                getBinder().getManager().cancelTask(oldId);
            }
        }
        unbind(getContext());
    }

    /**
     * Creates the destination folder only when it is missing and then hands a CopyItem for source
     * into destPath to bindAndStart2. A false result from mkdirs does not stop the copy.
     */
    public void startCopy(File source, String destPath) {
        File destDir = new File(destPath);
        if (destDir.exists()) {
            scala.runtime.BoxedUnit boxedUnit = scala.runtime.BoxedUnit.UNIT;
        } else {
            scala.runtime.BoxesRunTime.boxToBoolean(destDir.mkdirs());
        }

        CopyItem item = CopyItem.create(source, destPath, true);
        bindAndStart2(item);
    }

    public void showCopyDialog(File srcFile, DirProp directory) {
        StorageLimitChecker checker = new StorageLimitChecker(getContext());
        // checkLimit receives the source length in bytes and the target path. Any result other
        // than 2 or 3 starts the copy without asking.
        int result = checker.checkLimit(srcFile.length(), directory.getPath());
        // 2 lets the user copy anyway, 3 only offers to close the dialog
        if (result == 2) {
            // The message is HTML formed by inserting the link string into the message format.
            // LinkMovementMethod makes the links in the TextView clickable.
            TextView linkView = new TextView(getContext());
            linkView.setText(
                    Html.fromHtml(String.format(
                            getContext().getString(ResIds.limitWarningMessage),
                            getContext().getString(ResIds.limitWarningLink))));
            linkView.setMovementMethod(LinkMovementMethod.getInstance());

            new AlertDialog.Builder(getContext())
                    .setTitle(getContext().getString(ResIds.limitWarningTitle))
                    .setView(linkView)
                    .setPositiveButton(
                            getContext().getString(ResIds.proceedLabel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Choosing proceed takes the same path as the case with no
                                    // warning.
                                    startCopy(srcFile, directory.getPath());
                                }
                            })
                    .setNegativeButton(
                            getContext().getString(ResIds.cancelLabel),
                            null)
                    .show();
        } else if (result == 3) {
            TextView linkView = new TextView(getContext());
            linkView.setText(
                    Html.fromHtml(String.format(
                            getContext().getString(ResIds.limitErrorMessage),
                            getContext().getString(ResIds.limitErrorLink))));
            linkView.setMovementMethod(LinkMovementMethod.getInstance());

            // Only a close button is offered, so no copy can start from this dialog.
            new AlertDialog.Builder(getContext())
                    .setTitle(getContext().getString(ResIds.limitErrorTitle))
                    .setView(linkView)
                    .setNegativeButton(
                            getContext().getString(ResIds.closeLabel),
                            null)
                    .show();
        } else {
            startCopy(srcFile, directory.getPath());
        }
    }

    public void bindAndStart2(CopyItem item) {
        // Returns early when tryBindExisting has shown a dialog for the destination's parent
        // folder. Otherwise the item waits in pending until bind connects and onBound runs.
        if (tryBindExisting(item.getDestination().getParent())) {
            return;
        }
        getLogger().debug("bindAndStart()");

        Option<CopyItem> pending = Option$.MODULE$.apply(item);
        setPending(pending);

        bind(getContext());
    }

    /**
     * Shows the copy dialog for srcFile when optional holds a directory and reports whether it
     * did. With None, nothing is shown and false is returned.
     */
    public boolean processFiles(File srcFile, Option<DirProp> optional) {
        class CopyDialogAction extends scala.runtime.AbstractFunction1 implements Serializable {
            private final File srcFile;

            public final void accept(DirProp directory) {
                CopyServiceConnection.this.showCopyDialog(this.srcFile, directory);
            }

            @Override
            public final Object apply(Object value) {
                accept((DirProp) value);
                return scala.runtime.BoxedUnit.UNIT;
            }

            public CopyDialogAction(File srcFile) {
                super();
                this.srcFile = srcFile;
            }
        }

        optional.foreach(new CopyDialogAction(srcFile));
        return optional.isDefined();
    }

    /**
     * Starts with nothing pending and boundId 0, so calling unbind2 before any copy cancels
     * nothing.
     */
    public CopyServiceConnection() {
        pending = (Option<CopyItem>) (Option) None$.MODULE$;
        boundId = 0L;
    }
}
