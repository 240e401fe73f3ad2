package app.storage2;

import android.content.Context;

import jp.co.ixnerex.toaster.model.AppConfigHelper;

import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.immutable.Nil$;

/**
 * The storage folders whose old-style contents have been moved already, and the background scan
 * that moves them.
 */
public final class ContentFolders {
    public static ContentFolders MODULE$ = null;

    static {
        new ContentFolders();
    }

    /**
     * Starts empty. Access is synchronized, so the scan thread and the UI see the same list.
     */
    private Seq<String> pathStream = (Seq<String>) Seq$.MODULE$.apply(Nil$.MODULE$);

    private ContentFolders() {
        MODULE$ = this;
    }

    public synchronized Seq<String> getPathStream() {
        return pathStream;
    }

    public synchronized void setPathStream(Seq<String> paths) {
        pathStream = paths;
    }

    /**
     * The action of the broadcast sent after files were moved.
     */
    public String getFolderPath() {
        // Built on the app's intent action prefix, so receivers must match it with that same
        // prefix.
        return AppConfigHelper.getConfig().getIntentActionPrefix() + "FOLDER_MOVED";
    }

    /**
     * The transporter is made here, so its handler posts to the calling (UI) thread, and runs on a
     * thread of its own.
     */
    public void scanInBackground(Context context) {
        // Each call starts a new thread.
        new Thread(new FileTransporter(context), "ContentFolders").start();
    }
}
