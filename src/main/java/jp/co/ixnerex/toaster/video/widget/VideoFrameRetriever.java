/*
 * Reads still frames from a video URI. MediaMetadataRetriever instances are made by
 * createRetriever, which opens the URI with a User-Agent header, and released by releaseRetriever;
 * both are handed as functions to the DelayedTask built in the constructor, and each frame read
 * runs through its runGuarded. getFrameBitmap is the tolerant entry point: it calls extractFrame,
 * which labels the read with its time and runs a FrameBitmapTask, and turns any throwable into a
 * logged warning and a null result.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import app.logging.TaggedLogger;

import scala.collection.immutable.StringOps;

import java.io.Serializable;
import java.util.Map;

import scala.Predef$;
import scala.Tuple2;
import scala.Predef;
import scala.MatchError;

import scala.collection.JavaConverters$;

public class VideoFrameRetriever {

    private final TaggedLogger logger;
    private final DelayedTask<MediaMetadataRetriever> retrieverPool;
    public final Uri uri;
    public final String userAgent;

    public VideoFrameRetriever(Uri uri, String userAgent) {
        this.uri = uri;
        this.userAgent = userAgent;
        this.logger = TaggedLogger.forNamedObject("NailRetriever", this);
        final class ReleaseFunction extends scala.runtime.AbstractFunction1 implements Serializable {
            public final void release(MediaMetadataRetriever object) {
                VideoFrameRetriever.this.releaseRetriever(object);
            }

            @Override
            public final Object apply(Object object) {
                this.release((MediaMetadataRetriever) object);
                return scala.runtime.BoxedUnit.UNIT;
            }
        }
        final class CreateFunction extends scala.runtime.AbstractFunction0<MediaMetadataRetriever> implements Serializable {
            @Override
            public final MediaMetadataRetriever apply() {
                return VideoFrameRetriever.this.createRetriever();
            }
        }
        // The pool receives two functions that only delegate to createRetriever and
        // releaseRetriever, so setup and teardown of retrievers are changed in those methods.
        this.retrieverPool = new DelayedTask<>(10, new ReleaseFunction(), new CreateFunction());
    }

    /**
     * The debug line is written only when release returns normally; any throwable, checked or not,
     * propagates unchanged through sneakyRethrow.
     */
    public void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
            this.getLogger().debug("called MediaMetadataRetriever#release()");
        } catch (Throwable th2) {
            throw sneakyRethrow(th2);
        }
    }

    public TaggedLogger getLogger() {
        return this.logger;
    }

    /**
     * Each call builds a new MediaMetadataRetriever pointed at uri; none is reused here.
     */
    public MediaMetadataRetriever createRetriever() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        final class DataSourceLog extends scala.runtime.AbstractFunction1 implements Serializable {
            public final int log(String message) {
                return VideoFrameRetriever.this.getLogger().debug(message);
            }

            @Override
            public final Object apply(Object string) {
                return scala.runtime.BoxesRunTime.boxToInteger(log((String) string));
            }
        }
        final class DataSourceSetter extends scala.runtime.AbstractFunction0 implements Serializable {
            private final MediaMetadataRetriever retriever;

            DataSourceSetter(MediaMetadataRetriever retriever) {
                this.retriever = retriever;
            }

            public final void applyUnit() {
                apply$mcV$sp();
            }

            @Override
            public void apply$mcV$sp() {
                Predef$ predef = Predef$.MODULE$;
                // The one request header is User-Agent with the value given at construction; it is
                // converted to a java.util.Map because setDataSource takes the Java type.
                scala.collection.immutable.Map headers = (scala.collection.immutable.Map) predef.Map().apply(
                        predef.wrapRefArray(new Tuple2[]{
                                Predef.ArrowAssoc$.MODULE$.$minus$greater$extension(predef.ArrowAssoc("User-Agent"), userAgent)}));
                retriever.setDataSource(
                        uri.toString(),
                        (Map) JavaConverters$.MODULE$.mapAsJavaMapConverter(headers)
                                .asJava());
            }

            @Override
            public final Object apply() {
                this.applyUnit();
                return scala.runtime.BoxedUnit.UNIT;
            }
        }
        // The data-source step goes to WidgetHelper.timed with the debug logger and the label
        // "setDataSource"; the retriever is returned after that call.
        WidgetHelper.MODULE$.timed(new DataSourceLog(), "setDataSource", new DataSourceSetter(retriever));
        return retriever;
    }

    public DelayedTask<MediaMetadataRetriever> getRetrieverPool() {
        return this.retrieverPool;
    }

    /**
     * Returns null instead of throwing when extraction fails: allCatch turns every throwable into
     * a Left, which is logged as a "catch: " warning, so a frame read that throws gives the caller
     * null.
     */
    public Bitmap getFrameBitmap(int timeMillis) {
        final int index = timeMillis;
        Object obj = null;
        final class FrameThunk extends scala.runtime.AbstractFunction0<Bitmap> implements Serializable {
            @Override
            public final Bitmap apply() {
                return VideoFrameRetriever.this.extractFrame(index);
            }
        }
        final scala.runtime.AbstractFunction0<Bitmap> ps = new FrameThunk();
        scala.util.Either attempt = scala.util.control.Exception$.MODULE$.allCatch().either(ps);
        if (attempt instanceof scala.util.Right) {
            obj = ((scala.util.Right) attempt).b();
        } else if (attempt instanceof scala.util.Left) {
            Throwable tr = (Throwable) ((scala.util.Left) attempt).a();
            this.getLogger().warningWithThrowable("catch: ", tr);
        } else {
            // Either has only Right and Left, so this branch is a guard that is not reached.
            throw new MatchError(attempt);
        }
        return (Bitmap) obj;
    }

    /**
     * Labels the read with the time in seconds to three decimals, so 1500 ms becomes
     * getFrameAtTime(1.500), and runs a FrameBitmapTask for the same time; this method adds no
     * catching of its own.
     */
    public Bitmap extractFrame(int timeMillis) {
        Predef$ predef;
        final class FrameLog extends scala.runtime.AbstractFunction1 implements Serializable {
            public final int log(String message) {
                return VideoFrameRetriever.this.getLogger().debug(message);
            }

            @Override
            public final Object apply(Object string) {
                return scala.runtime.BoxesRunTime.boxToInteger(log((String) string));
            }
        }
        return WidgetHelper.MODULE$.timed(new FrameLog(), new StringOps((predef = Predef$.MODULE$).augmentString("getFrameAtTime(%.3f)"))
                .format(predef.genericWrapArray(
                        new Object[]{scala.runtime.BoxesRunTime.boxToDouble(((double) timeMillis) / 1000.0)})),
                new FrameBitmapTask(this, timeMillis));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyRethrow(...).
        throw (T) thrown;
    }
}
