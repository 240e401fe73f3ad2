/*
 * Scans the device's videos and reorganises the folders that hold them. run lists the parent
 * folder of every scanned video and hands each to EntryScanner. The scan's last stage calls
 * moveContents, which moves the files of one folder into another through moveFiles, then notify,
 * which broadcasts and shows a toast with the count. Each file keeps its own name or, when that is
 * taken, gets the first free numbered variant, and renameEntry carries its data and index files
 * along.
 */
package app.storage2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import lookup.RunnableFactory;

import app.logging.TaggedLogger;
import app.resources.ResIds;
import app.storage3.DirProp;
import app.storage3.StorageEntry;
import app.storage3.VideoLoader;

import scala.collection.immutable.StringOps;

import java.io.File;

import scala.collection.SeqLike;

import scala.Option;
import scala.Option$;
import scala.Predef$;
import scala.Tuple2;
import scala.Predef;
import scala.package$;
import scala.LowPriorityImplicits;
import scala.MatchError;
import scala.None$;
import scala.Some;

import scala.collection.TraversableView;
import scala.collection.Seq$;
import scala.collection.IterableLike;
import scala.collection.Seq;
import scala.collection.TraversableLike;
import scala.collection.SeqView$;
import scala.collection.SeqView;

// Transport of files/folders

public class FileTransporter implements Runnable
{
    /**
     * Used for the package-scoped broadcast, the message strings and the toasts.
     */
    public final Context context;

    private final TaggedLogger logger;
    private TaggedLogger getLogger() {
        return logger;
    }

    /**
     * Created on the constructing thread, so posted toasts run on that thread's Looper. The
     * constructor must therefore run on a thread with a Looper, such as the main thread, even when
     * run() executes elsewhere.
     */
    private final Handler handler;
    private Handler getHandler() {
        return handler;
    }

    /**
     * Returns Some((parts of start, chosen name)) or None. It returns None when start is not a
     * supported file, or when the original name and all maxCandidates numbered variants are
     * already taken in dest.
     */
    private final Option planMoves(File start, int maxCandidates, final File dest){
        FileExtensions fe = FileExtensions.MODULE$;

        if (fe.isSupportedFile(start)) {
        final FileNameParts parts = fe.directoryOf(start);

        // Candidate names: the original name first, then numbered variants
        // view(from, until) over the whole range: javac binds the plain view() to a method that
        // the Scala library doesn't hold.
        TraversableView indices = (TraversableView) package$.MODULE$.Range().inclusive(1, maxCandidates).view(0, maxCandidates);
        // Each index becomes base + '_' + index + extension, and the extension keeps its dot. With
        // maxCandidates of 10, 'clip.mp4' gives 'clip_1.mp4' through 'clip_10.mp4'.
        final SeqView candidates = (SeqView) indices.map(new scala.runtime.AbstractFunction1() {
                    @Override
                    public Object apply(Object o) {
                        int index = scala.runtime.BoxesRunTime.unboxToInt(o);
                        return parts.getBaseName() + "_" + index +
                               parts.getExtension();
                    }
                }, SeqView$.MODULE$.canBuildFrom());

        // The original name is put first so it is tried before any variant. The view is lazy and
        // find stops at the first name that is free in dest, so later names are neither built nor
        // checked.
        Option result = ((IterableLike) candidates.$plus$colon(parts.getMainFile().getName(),
                SeqView$.MODULE$.canBuildFrom()))
                .find(new scala.runtime.AbstractFunction1() {
                    @Override
                    public Object apply(Object nn) {
                        return scala.runtime.BoxesRunTime.boxToBoolean(isNameFree((String) nn, dest));}
                })
                .map(new scala.runtime.AbstractFunction1<String, Tuple2<FileNameParts, String>>() {
                    @Override
                    public Tuple2<FileNameParts, String> apply(String nick) {
                        return Predef.ArrowAssoc$.MODULE$.$minus$greater$extension(Predef$.MODULE$.ArrowAssoc(parts), nick);}
                });

        final String name = parts.getMainFile().getName();
        // The log line says whether the file keeps its name, gets a new one, or has no free name;
        // it does not change the result.
        getLogger().debug((String) result.map(new scala.runtime.AbstractFunction1<Tuple2<FileNameParts, String>, String>() {
            @Override
            public String apply(Tuple2<FileNameParts, String> aa) {
                if (aa == null) {
                    throw new MatchError(aa);
                }
                String nn = aa._2();
                return ((nn == null ? name == null : nn.equals(name)) ? "Just moving: " : "Renaming to: ") + nn;
            }}).getOrElse(new scala.runtime.AbstractFunction0<String>() {
            @Override
            public String apply() {
                return "No entry found: " + name;}
        }));

        return result;
    }

        // Unsupported files are skipped without a log line.
        return None$.MODULE$;
    }

    /**
     * Returns true only when a free name was found and the rename of the main file (and of its
     * data and index files, where they exist) succeeded.
     */
    public final boolean moveFiles(File start, final File to){
        // Ten candidates means the original name plus ten numbered variants, eleven names in all.
        // If every one is taken, or start is unsupported, the file stays where it is and false is
        // returned.
        return scala.runtime.BoxesRunTime.unboxToBoolean(planMoves(start, 10, to)
                .map(new scala.runtime.AbstractFunction1<Tuple2<FileStore, String>, Object>() {
                    @Override
                    public Object apply(Tuple2<FileStore, String> moves) {
                        if (moves == null) {
                            throw (new MatchError(moves));
                        }
                        FileStore mainFile = moves._1();
                        String newLabel = moves._2();
                        // The chosen name is resolved inside the destination folder, so a single
                        // rename changes the file's folder and possibly its name.
                        return scala.runtime.BoxesRunTime.boxToBoolean(renameEntry(mainFile, new File(to, newLabel)));
                    }
                }).getOrElse(new scala.runtime.AbstractFunction0() {
                    @Override
                    public Object apply() {return scala.runtime.BoxesRunTime.boxToBoolean(apply$mcZ$sp());}

                    @Override
                    public boolean apply$mcZ$sp() {return false;}
                }));
    }

    public final boolean isNameFree(String newNickName, File cousins){
        // list returns null when cousins is not a readable directory. Option(null) is then empty,
        // exists is false, and the name counts as free.
        String[] occupied =
                cousins.list(new BaseNameFilter(newNickName));

        // A name counts as taken only when the filter accepts at least one entry; an empty array
        // also counts as free.
        return !Option$.MODULE$.apply(occupied).exists(new scala.runtime.AbstractFunction1<String[], Object>() {
            @Override
            public Object apply(String[] names) {return scala.runtime.BoxesRunTime.boxToBoolean(Predef$.MODULE$.refArrayOps(names).nonEmpty());}
        });
    }

    public void notify(String folder, int count) {
        // A zero or negative count produces no broadcast, log line or toast, so folders where
        // nothing moved stay silent.
        if (count <= 0)
            return;

        // The broadcast action is the shared folder path, and setPackage limits delivery to this
        // application's package.
        Intent intent =
                new Intent(ContentFolders.MODULE$.getFolderPath())
                        .setPackage(context.getPackageName());
        context.sendBroadcast(intent);

        final String text = context.getString(ResIds.filesMovedMessage,
                folder, scala.runtime.BoxesRunTime.boxToInteger(count).toString());

        getLogger().debug(text);
        // The toast goes through the Handler because run() may be on a worker thread, while toasts
        // need a Looper thread.
        getHandler().post(RunnableFactory.MODULE$.create(new scala.runtime.AbstractFunction0() {
            @Override
            public Object apply() {
                apply$mcV$sp();
                return scala.runtime.BoxedUnit.UNIT;
            }

            @Override
            public void apply$mcV$sp() {
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }}));
    }

    /**
     * The main file is renamed first; its data and index files are renamed only after that
     * succeeds, and a missing data or index file does not count as a failure.
     */
    public boolean renameEntry(FileStore entry, File target){
        // The FileNameParts for the target supplies the names that the main, data and index files
        // are renamed to, so the side files follow the new name.
        FileNameParts parts = FileExtensions.MODULE$.directoryOf(target);

        if (entry.getMainFile().renameTo(parts.getMainFile())){
            // A side file that does not exist is skipped. Because && short-circuits, the index
            // file is not tried when the data file rename fails.
            if ((!entry.getDataFile().exists() || entry.getDataFile().renameTo(parts.getDataFile()))
                    && (!entry.getIndexFile().exists() || entry.getIndexFile().renameTo(parts.getIndexFile())))
                return true;

            // On this path the main file has already moved but a side file has not, so the entry
            // is left split.
            getLogger().warning(new StringOps(Predef$.MODULE$.augmentString("failed to rename %s -> %s")).format(
                    Predef$.MODULE$.genericWrapArray(new Object[] {entry.getDataFile().getName(), parts.getDataFile().getName()})));
        }
        else
            getLogger().warning(new StringOps(Predef$.MODULE$.augmentString("failed to rename %s -> %s")).format(
                    Predef$.MODULE$.genericWrapArray(new Object[] {entry.getMainFile().getName(), parts.getMainFile().getName()})));

        return false;
    }

    /**
     * Moves every entry directly inside start into end and returns how many moved. It returns 0
     * when start is not a directory, when end is neither a directory nor creatable, or when the
     * listing fails.
     */
    public int moveContents(DirProp start, DirProp end){
        Seq$ seqs = Seq$.MODULE$;
        LowPriorityImplicits predef = Predef$.MODULE$;

        // Both paths are made absolute; relative ones are resolved against the current working
        // directory.
        Seq folders =
                (Seq) ((TraversableLike) seqs.apply(predef.wrapRefArray(new DirProp[]{start, end})))
                            .map(new scala.runtime.AbstractFunction1<DirProp, File>() {
                                @Override
                                public File apply(DirProp dp) {
                                    return new File(dp.getPath()).getAbsoluteFile();}
                            }, seqs.canBuildFrom());

        Some entries = seqs.unapplySeq(folders);

        // This two-element check always passes here, because the sequence is built from exactly
        // start and end.
        if (entries.isEmpty() || entries.get() == null ||
                ((SeqLike) entries.get()).lengthCompare(2) != 0){
            throw new MatchError(folders);
        }

        Tuple2<File, File> pair =
                new Tuple2<File, File>((File) ((SeqLike) entries.get()).apply(0),
                               (File) ((SeqLike) entries.get()).apply(1));

        File left = pair._1();
        File right = pair._2();

        // mkdirs runs only when right is not already a directory. A null listFiles result gives 0
        // through getOrElse. Subdirectories in the listing are also handed to moveFiles, which
        // moves only supported files.
        return left.isDirectory() && (right.isDirectory() || right.mkdirs())
                ? scala.runtime.BoxesRunTime.unboxToInt(
                        Option$.MODULE$.apply(left.listFiles()).map(new FileCounter(this, right)).
                        getOrElse(new scala.runtime.AbstractFunction0() {
                            @Override
                            public Object apply() {return scala.runtime.BoxesRunTime.boxToInteger(apply$mcI$sp());}

                            @Override
                            public int apply$mcI$sp() {return 0;}}))
                : 0;
    }

    @Override
    public void run() {
        // Several videos in one folder yield the same parent more than once. ReportEntryHandler
        // keeps a folder from being handled twice by checking the path list in ContentFolders.
        final Seq parentFolders =
                (Seq) VideoLoader.MODULE$.scanVideos(context).map(new scala.runtime.AbstractFunction1<StorageEntry, StorageEntry>() {
                    @Override
                    public StorageEntry apply(StorageEntry entry) {
                        return entry.getParent();
                    }
                }, (scala.collection.generic.CanBuildFrom) Seq$.MODULE$.canBuildFrom());

        // Each folder also receives the full list, and its size decides the folder name shown to
        // the user.
        parentFolders.foreach(new EntryScanner(this, parentFolders));
    }

    public FileTransporter(Context icx) {
        context = icx;
        logger = TaggedLogger.forNamedObject("OldFashionTransporter", this);
        handler = new Handler();
    }
}
