package app.storage2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import adapters.RunnableWrapper;

import app.logging.TaggedLogger;
import app.resources.ResIds;
import app.storage3.DirProp;
import app.storage3.StorageEntry;
import app.storage3.VideoLoader;

import c5.x1_2;

import java.io.File;

import scala.collection.SeqLike;

import y4.a1_2;
import y4.b1_2;
import y4.g1_2;
import y4.i2_2;
import y4.k1_2;
import y4.m2_2;
import y4.w0_2;
import y4.x0_2;
import y4.y0_2;
import y4.z1_2;

import z4.a7;
import z4.h3_2;
import z4.i1_2;
import z4.j3_2;
import z4.j5_2;
import z4.v3_2;
import z4.w3_2;

// Transport of files/folders

public class FileTransporter implements Runnable
{
    public final Context context;

    private final TaggedLogger logger;
    private TaggedLogger getLogger() {
        return logger;
    }

    private final Handler handler;
    private Handler getHandler() {
        return handler;
    }

    /**
     * Plans where a supported file will land in dest: the first free name wins, or the result is
     * empty when the file is unsupported or every candidate is taken.
     */
    private final a1_2 planMoves(File start, int maxCandidates, final File dest){
        FileExtensions fe = FileExtensions.MODULE$;

        if (fe.isSupportedFile(start)) {
        final FileNameParts parts = fe.directoryOf(start);

        // Candidate names: the original name first, then numbered variants
        a7 indices = m2_2.MODULE$.g().b(1, maxCandidates).view_2();
        // With maxCandidates 10 and base "clip" plus ".mp4", this yields "clip_1.mp4" through
        // "clip_10.mp4".
        final w3_2 candidates = (w3_2) indices.map(new p5.l_2() {
                    @Override
                    public Object apply_2(Object o) {
                        int index = p5.x_2.y(o);
                        return parts.getBaseName() + "_" + index +
                               parts.getExtension();
                    }
                }, v3_2.MODULE$.a());

        // The unchanged name is prepended, so a plain move is tried before any numbered rename.
        a1_2 result = ((i1_2) candidates.$plus$colon(parts.getMainFile().getName(),
                v3_2.MODULE$.a()))
                .find(new p5.l_2() {
                    @Override
                    public Object apply_2(Object nn) {
                        return p5.x_2.a(isNameFree((String) nn, dest));}
                })
                .r(new p5.l_2<String, i2_2<FileNameParts, String>>() {
                    @Override
                    public i2_2<FileNameParts, String> apply_2(String nick) {
                        return k1_2.MODULE$.a(g1_2.MODULE$.o(parts), nick);}
                });

        final String name = parts.getMainFile().getName();
        // This is logging only; the planned result is returned unchanged.
        getLogger().debug((String) result.r(new p5.l_2<i2_2<FileNameParts, String>, String>() {
            @Override
            public String apply_2(i2_2<FileNameParts, String> aa) {
                if (aa == null) {
                    throw new x0_2(aa);
                }
                String nn = aa.e();
                return ((nn == null ? name == null : nn.equals(name)) ? "Just moving: " : "Renaming to: ") + nn;
            }}).p(new p5.e_2<String>() {
            @Override
            public String apply() {
                return "No entry found: " + name;}
        }));

        return result;
    }

        return y0_2.MODULE$;
    }

    /**
     * Returns true only when a free name was found and the rename of the main file (and of its
     * data file, if one exists) succeeded.
     */
    public final boolean moveFiles(File start, final File to){
        return p5.x_2.t(planMoves(start, 10, to)
                .r(new p5.l_2<i2_2<FileStore, String>, Object>() {
                    @Override
                    public Object apply_2(i2_2<FileStore, String> moves) {
                        if (moves == null) {
                            throw (new x0_2(moves));
                        }
                        FileStore mainFile = moves.c();
                        String newLabel = moves.e();
                        return p5.x_2.a(renameEntry(mainFile, new File(to, newLabel)));
                    }
                }).p(new p5.d_2() {
                    @Override
                    public Object apply() {return p5.x_2.a(apply$mcZ$sp());}

                    @Override
                    public boolean apply$mcZ$sp() {return false;}
                }));
    }

    /**
     * A name counts as taken when the filter matches any entry in the folder; a null listing is
     * treated as free.
     */
    public final boolean isNameFree(String newNickName, File cousins){
        String[] occupied =
                cousins.list(new NameFilter(newNickName));

        return !b1_2.MODULE$.a(occupied).exists(new p5.l_2<String[], Object>() {
            @Override
            public Object apply_2(String[] names) {return p5.x_2.a(g1_2.MODULE$.L(names).nonEmpty());}
        });
    }

    /**
     * A zero or negative count does nothing, so no broadcast or toast is shown when nothing moved.
     */
    public void notify(String folder, int count) {
        if (count <= 0)
            return;

        Intent intent =
                new Intent(ContentFolders.MODULE$.getFolderPath())
                        .setPackage(context.getPackageName());
        context.sendBroadcast(intent);

        final String text = context.getString(ResIds.filesMovedMessage,
                folder, p5.x_2.f(count).toString());

        getLogger().debug(text);
        // The toast is posted to the handler created in the constructor, not shown on the calling
        // thread.
        getHandler().post(RunnableWrapper.MODULE$.toRunnable(new p5.c_2() {
            @Override
            public Object apply() {
                apply$mcV$sp();
                return p5.w_2.b;
            }

            @Override
            public void apply$mcV$sp() {
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }}));
    }

    /**
     * The main file is renamed first; a data file is renamed only after that succeeds, and a
     * missing data file does not count as a failure.
     */
    public boolean renameEntry(FileStore entry, File target){
        FileNameParts parts = FileExtensions.MODULE$.directoryOf(target);

        if (entry.getMainFile().renameTo(parts.getMainFile())){
            if (!entry.getDataFile().exists() || entry.getDataFile().renameTo(parts.getDataFile()))
                return true;

            // On this path the main file has already moved but its data file has not, so the pair
            // is left split.
            getLogger().warning(new x1_2(g1_2.MODULE$.x("failed to rename %s -> %s")).format(
                    g1_2.MODULE$.d(new Object[] {entry.getDataFile().getName(), parts.getDataFile().getName()})));
        }
        else
            getLogger().warning(new x1_2(g1_2.MODULE$.x("failed to rename %s -> %s")).format(
                    g1_2.MODULE$.d(new Object[] {entry.getMainFile().getName(), parts.getMainFile().getName()})));

        return false;
    }

    /**
     * Moves every entry of start into end and returns how many moved; it returns 0 when start is
     * not a directory or end cannot be created.
     */
    public int moveContents(DirProp start, DirProp end){
        h3_2 seqs = h3_2.MODULE$;
        w0_2 predef = g1_2.MODULE$;

        j3_2 folders =
                (j3_2) ((j5_2) seqs.a(predef.j(new DirProp[]{start, end})))
                            .map(new p5.l_2<DirProp, File>() {
                                @Override
                                public File apply_2(DirProp dp) {
                                    return new File(dp.getPath()).getAbsoluteFile();}
                            }, seqs.g());

        z1_2 entries = seqs.f(folders);

        // Two folders are always built above, so the length-2 check only guards the pattern match.
        if (entries.isEmpty() || entries.o() == null ||
                ((SeqLike) entries.o()).lengthCompare(2) != 0){
            throw new x0_2(folders);
        }

        i2_2<File, File> pair =
                new i2_2<File, File>((File) ((SeqLike) entries.o()).apply(0),
                               (File) ((SeqLike) entries.o()).apply(1));

        File left = pair.c();
        File right = pair.e();

        return left.isDirectory() && (right.isDirectory() || right.mkdirs())
                ? p5.x_2.y(
                        b1_2.MODULE$.a(left.listFiles()).r(new FileCounter(this, right)).
                        p(new p5.b_2() {
                            @Override
                            public Object apply() {return p5.x_2.f(apply$mcI$sp());}

                            @Override
                            public int apply$mcI$sp() {return 0;}}))
                : 0;
    }

    @Override
    public void run() {
        final j3_2 parentFolders =
                VideoLoader.MODULE$.scanVideos(context).map(new p5.l_2<StorageEntry, StorageEntry>() {
                    @Override
                    public StorageEntry apply_2(StorageEntry entry) {
                        return entry.getParent();
                    }
                }, h3_2.MODULE$.g());

        parentFolders.foreach(new EntryScanner(this, parentFolders));
    }

    public FileTransporter(Context icx) {
        context = icx;
        logger = TaggedLogger.forNamedObject("OldFashionTransporter", this);
        // The handler binds to the looper of the constructing thread, which must have one.
        handler = new Handler();
    }
}
