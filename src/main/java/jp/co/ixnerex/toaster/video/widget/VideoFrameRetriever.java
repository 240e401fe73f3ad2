package jp.co.ixnerex.toaster.video.widget;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import app.logging.TaggedLogger;

import c5.x1_2;

import java.io.Serializable;
import java.util.Map;

import y4.g1_2;
import y4.i2_2;
import y4.k1_2;
import y4.x0_2;

import z4.n2_2;

/**
 * Builds video thumbnails by pulling frames from a remote URI with MediaMetadataRetriever, sending
 * the given user agent as a request header.
 */
public class VideoFrameRetriever {

    private final TaggedLogger logger;
    private final DelayedTask<MediaMetadataRetriever> retrieverPool;
    public final Uri uri;
    public final String userAgent;

    public VideoFrameRetriever(Uri uri, String userAgent) {
        this.uri = uri;
        this.userAgent = userAgent;
        this.logger = TaggedLogger.forNamedObject("NailRetriever", this);
        final class ReleaseFunction extends p5.l_2 implements Serializable {
            public final void release(MediaMetadataRetriever object) {
                VideoFrameRetriever.this.releaseRetriever(object);
            }

            @Override
            public final Object apply_2(Object object) {
                this.release((MediaMetadataRetriever) object);
                return p5.w_2.b;
            }
        }
        final class CreateFunction extends p5.e_2<MediaMetadataRetriever> implements Serializable {
            @Override
            public final MediaMetadataRetriever apply() {
                return VideoFrameRetriever.this.createRetriever();
            }
        }
        // Retrievers are built lazily by CreateFunction and freed through ReleaseFunction, so each
        // retriever's setDataSource cost is paid by the pool, not per frame.
        this.retrieverPool = new DelayedTask<>(10, new ReleaseFunction(), new CreateFunction());
    }

    /**
     * Exceptions from release() are rethrown unchanged, including checked ones, rather than
     * wrapped.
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
     * setDataSource opens the remote source, so its duration is timed and logged at debug level.
     */
    public MediaMetadataRetriever createRetriever() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        final class DataSourceLog extends p5.l_2 implements Serializable {
            public final int log(String message) {
                return VideoFrameRetriever.this.getLogger().debug(message);
            }

            @Override
            public final Object apply_2(Object string) {
                return p5.x_2.f(log((String) string));
            }
        }
        final class DataSourceSetter extends p5.c_2 implements Serializable {
            private final MediaMetadataRetriever retriever;

            DataSourceSetter(MediaMetadataRetriever retriever) {
                this.retriever = retriever;
            }

            public final void apply_2() {
                apply$mcV$sp();
            }

            @Override
            public void apply$mcV$sp() {
                g1_2 predef = g1_2.MODULE$;
                // The only header sent is User-Agent; a null userAgent is passed through as is.
                c5.d0_2 headers = (c5.d0_2) predef.q().a(
                        predef.j(new i2_2[]{
                                k1_2.MODULE$.a(predef.o("User-Agent"), userAgent)}));
                retriever.setDataSource(
                        uri.toString(),
                        (Map) n2_2.MODULE$.d(headers)
                                .a());
            }

            @Override
            public final Object apply() {
                this.apply_2();
                return p5.w_2.b;
            }
        }
        WidgetHelper.MODULE$.timed(new DataSourceLog(), "setDataSource", new DataSourceSetter(retriever));
        return retriever;
    }

    public DelayedTask<MediaMetadataRetriever> getRetrieverPool() {
        return this.retrieverPool;
    }

    /**
     * Never throws for a failed extraction: the failure is logged as a warning and null is
     * returned, so callers must handle a null Bitmap.
     */
    public Bitmap getFrameBitmap(int timeMillis) {
        final int index = timeMillis;
        Object obj = null;
        final class FrameThunk extends p5.e_2<Bitmap> implements Serializable {
            @Override
            public final Bitmap apply() {
                return VideoFrameRetriever.this.extractFrame(index);
            }
        }
        final p5.e_2<Bitmap> ps = new FrameThunk();
        r5.c_2 attempt = s5.g_2.MODULE$.a().e(ps);
        if (attempt instanceof r5.n_2) {
            obj = ((r5.n_2) attempt).f();
        } else if (attempt instanceof r5.f_2) {
            Throwable tr = (Throwable) ((r5.f_2) attempt).f();
            this.getLogger().warningWithThrowable("catch: ", tr);
        } else {
            // Reached only if the attempt is neither success nor failure.
            throw new x0_2(attempt);
        }
        return (Bitmap) obj;
    }

    public Bitmap extractFrame(int timeMillis) {
        g1_2 predef;
        final class FrameLog extends p5.l_2 implements Serializable {
            public final int log(String message) {
                return VideoFrameRetriever.this.getLogger().debug(message);
            }

            @Override
            public final Object apply_2(Object string) {
                return p5.x_2.f(log((String) string));
            }
        }
        // The log label shows seconds with three decimals, e.g. 1500 ms gives
        // "getFrameAtTime(1.500)".
        return WidgetHelper.MODULE$.timed(new FrameLog(), new x1_2((predef = g1_2.MODULE$).x("getFrameAtTime(%.3f)"))
                .format(predef.d(
                        new Object[]{p5.x_2.d(((double) timeMillis) / 1000.0)})),
                new FrameBitmapTask(this, timeMillis));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
