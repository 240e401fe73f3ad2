/*
 * Shared instance behind ServiceBindingsKt. It finds scanned video entries for given files and
 * chains cleanup tasks.
 */
package app.storage2;

import android.content.Context;

import scala.collection.immutable.Nil$;
import scala.collection.immutable.Set;

import java.io.File;

import scala.Predef$;

import scala.collection.Seq$;
import scala.collection.Seq;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;

import app.storage3.StorageEntry;
import app.storage3.VideoLoader;

public final class ServiceBindings {
    public static ServiceBindings MODULE$;

    static {
        new ServiceBindings();
    }

    /**
     * Wraps file in a one-element sequence for CleanupModule. The resulting cleanup task is placed
     * ahead of finishTask in a RunnableBatch.
     */
    public Runnable chainTask(Context ctx, File file, Runnable finishTask) {
        Seq files = (Seq) Seq$.MODULE$.apply(
                Predef$.MODULE$.wrapRefArray(new File[]{file}));
        Runnable cleanupTask = CleanupModule.
                MODULE$.createCleanupTask(files, ctx);
        Runnable[] tasks = new Runnable[]{cleanupTask, finishTask};
        return new RunnableBatch(Predef$.MODULE$.wrapRefArray(tasks));
    }

    public Seq<StorageEntry> bindFile(File file, Context context) {
        Seq files = (Seq) Seq$.MODULE$.apply(
                Predef$.MODULE$.wrapRefArray(new File[]{file}));
        return bindFiles(files, context);
    }

    /**
     * Keeps the files that exist and collects their parent paths into a set, so duplicates
     * collapse; for example, two files in one folder give one path. It then returns each scanned
     * entry once per hidden-flagged listed directory whose path is in that set. When no file
     * exists, it returns an empty Seq without scanning.
     */
    public Seq<StorageEntry> bindFiles(
            Seq<File> mappedFiles, Context context) {
        TraversableLike nonNulls = mappedFiles.filter(new ExistsFilter());

        Set baseNames = ((TraversableOnce) nonNulls.
                map(new ParentMapper(), Seq$.MODULE$.canBuildFrom())).toSet();

        if (baseNames.isEmpty()) {
            return (Seq) Seq$.MODULE$.apply(Nil$.MODULE$);
        } else {
            return (Seq) VideoLoader.MODULE$.scanVideos(context)
                    .flatMap((scala.Function1) new ParentFlatMap(baseNames), (scala.collection.generic.CanBuildFrom) Seq$.MODULE$.canBuildFrom());
        }
    }

    private ServiceBindings() {
        MODULE$ = this;
    }
}
