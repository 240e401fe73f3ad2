/*
 * Shows a dialog saying that content already exists, titled with a summary of the existing file
 * and offering to open it. The helper sets the file on the station, and createDialog binds it to a
 * ContentExistsDialog, which keeps the file's absolute path as an Option. That path drives three
 * things: the title, which is built from the file's content info; the positive button, which opens
 * the path in the library through MainActivityLauncher; and instance state, which saves the path
 * under pathKey and rebuilds the title from it on restore.
 */
package app.station.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import app.dialog.DialogStation;
import app.launch2.MainActivityLauncher;
import app.resources.ResIds;
import app.storage2.ItemSummary;

import scala.Option$;
import scala.Option;

import drm.rights.ContentInfo;
import drm.rights.ContentInfoSources;

import scala.runtime.AbstractFunction1;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxedUnit;

import java.io.File;
import java.io.Serializable;

import app.intents.DialogListeners;

public class ContentExistsDialogStation implements DialogStation {
    private File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public static void showContentExists(Activity activity, File file) {
        ContentExistsDialogHelper.MODULE$.showContentExists(activity, file);
    }

    @Override
    public Dialog createDialog(Context context) {
        // Option$.apply turns a null file into None, so the dialog still builds and falls back to
        // the default title.
        return new ContentExistsDialog(context).bindFile(Option$.MODULE$.apply(getFile()));
    }

    public static class ContentExistsDialog extends AlertDialog {
        public final Context context;
        private final String pathKey;
        /**
         * Absolute path of the bound file, or None. It is set by bindFile and
         * onRestoreInstanceState, and it is read to build the title, to open the file and to save
         * state.
         */
        private Option<String> titleSource;

        public ContentExistsDialog(Context context) {
            super(context);
            this.context = context;
            this.pathKey = "Station_DLS_CONTENT_EXISTS/path";
        }

        /**
         * Resolves a title from the path. It reads the path's content info with
         * ContentInfoSources, wrapping a null result as None. If info is found, ItemSummary builds
         * a summary from the resources. A missing path, missing info or null summary falls back to
         * the contentExistsMessage string. For example, with None the title and message are the
         * same text.
         */
        private String resolveTitle(Option<String> pathSource) {
            final class ResolveFileSource extends AbstractFunction1<String, Option<ContentInfo>> implements Serializable {
                public ResolveFileSource(ContentExistsDialog outer) {}

                @Override
                public final Option<ContentInfo> apply(String path) {
                    return Option$
                            .MODULE$
                            .apply(ContentInfoSources.create().fromFile(new File(path)));
                }
            }

            final class DefaultTitle extends AbstractFunction0<String> implements Serializable {
                public DefaultTitle() {}

                @Override
                public final String apply() {
                    return context.getString(ResIds.contentExistsMessage);
                }
            }

            Option<ContentInfo> info = pathSource.flatMap(new ResolveFileSource(this));
            String summary = info.isDefined() ? new ItemSummary(info.get()).buildSummary(context.getResources()) : null;
            return summary != null ? summary : new DefaultTitle().apply();
        }

        private Option<String> getTitleSource() {
            return titleSource;
        }

        private void setTitleSource(Option<String> titleSource) {
            this.titleSource = titleSource;
        }

        public Dialog bindFile(Option<File> file) {
            final class AbsolutePath extends AbstractFunction1<File, String> implements Serializable {
                public AbsolutePath(ContentExistsDialog outer) {}

                @Override
                public final String apply(File file) {
                    return file.getAbsolutePath();
                }
            }

            // The path is stored before resolveTitle reads it through getTitleSource.
            setTitleSource(file.map(new AbsolutePath(this)));
            setIcon(0);
            setTitle(resolveTitle(getTitleSource()));
            setMessage(context.getString(ResIds.contentExistsMessage));
            setCancelable(true);
            setButton(-2, context.getString(ResIds.cancelLabel),
                    (DialogInterface.OnClickListener) null);

            final class OpenFileAction extends AbstractFunction0 implements Serializable {
                public OpenFileAction() {}

                @Override
                public final Object apply() {
                    run();
                    return BoxedUnit.UNIT;
                }

                public final void run() {
                    this.apply$mcV$sp();
                }

                @Override
                public void apply$mcV$sp() {
                    openFile();
                }
            }

            // DialogListeners wraps the action as a click listener. The action's apply runs run,
            // which runs apply$mcV$sp, which calls openFile.
            setButton(-1, context.getString(ResIds.contentExistsPositiveLabel),
                    DialogListeners.MODULE$.clickListener(new OpenFileAction()));

            return this;
        }

        public String getPathKey() {
            return pathKey;
        }

        /**
         * Opens the stored path as a library item. When titleSource is None, nothing starts and
         * the button only closes the dialog.
         */
        public void openFile() {
            final class OpenFileCallback extends AbstractFunction1 implements Serializable {
                public OpenFileCallback() {}

                @Override
                public final Object apply(Object value) {
                    openFileAt((String)value);
                    return BoxedUnit.UNIT;
                }

                public final void openFileAt(String path) {
                    new MainActivityLauncher(context).startLibrary(path);
                }
            }

            getTitleSource().foreach(new OpenFileCallback());
        }

        @Override
        public void onRestoreInstanceState(Bundle bundle) {
            super.onRestoreInstanceState(bundle);
            // Bundle.getString returns null for a missing key, which Option$.apply turns into
            // None. In that case the title falls back to the default, and openFile later does
            // nothing.
            setTitleSource(Option$.MODULE$.apply(bundle.getString(getPathKey())));
            setTitle(resolveTitle(getTitleSource()));
        }

        @Override
        public Bundle onSaveInstanceState() {
            // The path is added only when titleSource is defined, so state saved with no file has
            // no path key for onRestoreInstanceState to read.
            Bundle bundle = super.onSaveInstanceState();

            final class SavePathCallback extends AbstractFunction1 implements Serializable {
                private final Bundle bundle;

                public SavePathCallback(Bundle bundle) {
                    this.bundle = bundle;
                }

                @Override
                public final Object apply(Object value) {
                    putPath((String)value);
                    return BoxedUnit.UNIT;
                }

                public final void putPath(String path) {
                    this.bundle.putString(getPathKey(), path);
                }
            }

            getTitleSource().foreach(new SavePathCallback(bundle));
            return bundle;
        }
    }
}
