/*
 * Throttles seek-bar thumbnail requests and shows the returned video frames in an ImageView. load
 * records the newest position and, when the throttle allows, starts a ThumbnailRequest that
 * fetches a frame through a VideoFrameRetriever; pending counts the requests in flight. When a
 * frame arrives, applyBitmap measures it against the newest recorded position and the position
 * already shown, so a stale frame does not overwrite a closer one. loadInfo builds the retriever
 * from the player's Uri and a streaming user agent.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import identity.IdStore;
import identity.UserAgentBuilder;

import jp.co.ixnerex.toolbox.os.SimpleAsyncTask;

import scala.Option;
import scala.Option$;
import scala.None$;
import scala.Some;

public class ThumbnailLoader {
    public static ThumbnailLoader MODULE$ = null;
    /**
     * Newest position passed to load, boxed. It is None after reset, which makes arriving frames
     * be ignored.
     */
    private Option<Object> cached;
    /**
     * Time of the last request actually started. It starts at construction time, so the first
     * request must wait more than 250 ms after this object is built.
     */
    private long lastTime;
    /**
     * Position of the last request actually started, beginning at 0; it is the base for the
     * movement test.
     */
    private int count;
    /**
     * Requests started whose background fetch has not yet finished; changed only through the
     * synchronized addPending.
     */
    private int pending;

    static {
        new ThumbnailLoader();
    }

    public ThumbnailLoader() {
        MODULE$ = this;
        cached = (Option<Object>) (Option) None$.MODULE$;
        lastTime = System.currentTimeMillis();
        count = 0;
        pending = 0;
    }

    private void setCached(Option<Object> cached) {
        this.cached = cached;
    }

    private int getCount() {
        return count;
    }

    private void setCount(int count) {
        this.count = count;
    }

    private int getPending() {
        return pending;
    }

    private void setPending(int pending) {
        this.pending = pending;
    }

    private long getLastTime() {
        return lastTime;
    }

    private void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    private double elapsedSquared(int position) {
        // Dividing by 1000 treats positions as milliseconds. With count 10000, position 14000
        // gives 4.0 s and returns 16.0, while position 12500 gives 2.5 s and returns 6.25.
        double seconds = (position - getCount()) / 1000.0;
        return seconds * seconds;
    }

    public Option<Object> getCached() {
        return cached;
    }

    public synchronized void addPending(int delta) {
        setPending(getPending() + delta);
    }

    public void load(ImageView view, int position, VideoFrameRetriever retriever) {
        // Recorded before the throttle check, so even a skipped call becomes the target that later
        // frames are measured against.
        setCached(new Some<>(scala.runtime.BoxesRunTime.boxToInteger(position)));
        long currentTimeMillis = System.currentTimeMillis();
        // Request a frame only when few are pending, 250 ms have passed and the position moved over 3 seconds.
        if (getPending() <= 1 && 250 < currentTimeMillis - getLastTime() && 9 < elapsedSquared(position)) {
            setLastTime(currentTimeMillis);
            // Becomes the base for the next movement test. At start, with count 0, position 2000
            // gives 4.0 and is skipped, while 5000 gives 25.0 and passes.
            setCount(position);
            new ThumbnailRequest(position, new WeakReference<>(view)).execute(retriever);
        }
    }

    public Option<VideoFrameRetriever> loadInfo(Context context) {
        // None when the player has no Uri; otherwise a retriever for that Uri with a user agent
        // built from the stored application id.
        return getUri(context).map(new scala.runtime.AbstractFunction1<Uri, VideoFrameRetriever>() {
            @Override
            public final VideoFrameRetriever apply(Uri uri) {
                String id = IdStore.forApplication(context).getOrCreateId();
                String userAgent = new UserAgentBuilder(context, id).forStreaming();
                return new VideoFrameRetriever(uri, userAgent);
            }
        });
    }

    public Option<Uri> getUri(Context context) {
        // The context must be a VideoPlayer; any other context fails with ClassCastException.
        return ((VideoPlayer) context).getUriOption();
    }

    public void reset() {
        setCached((Option) None$.MODULE$);
    }

    public static class ThumbnailRequest {
        public final int position;
        /**
         * Held weakly so that an in-flight request does not keep the view alive; if the reference
         * has been cleared, the result is dropped.
         */
        public final WeakReference<ImageView> viewRef;

        public ThumbnailRequest(int position, WeakReference<ImageView> viewRef) {
            this.position = position;
            this.viewRef = viewRef;
        }

        public void applyBitmap(Bitmap bitmap) {
            // A null bitmap, no recorded position or a collected view each end the chain without
            // touching the view.
            Option$.MODULE$.apply(bitmap).foreach(new scala.runtime.AbstractFunction1() {
                @Override
                public final Object apply(Object o) {
                    showBitmap((Bitmap) o);
                    return scala.runtime.BoxedUnit.UNIT;
                }

                public final void showBitmap(Bitmap bitmap) {
                    ThumbnailLoader.MODULE$.getCached().foreach(new scala.runtime.AbstractFunction1() {
                        @Override
                        public final Object apply(Object o) {
                            applyIndex(scala.runtime.BoxesRunTime.unboxToInt(o));
                            return scala.runtime.BoxedUnit.UNIT;
                        }

                        @Override
                        public void apply$mcVI$sp(int index) {
                            Option$.MODULE$.apply(ThumbnailRequest.this.viewRef.get()).foreach(new scala.runtime.AbstractFunction1() {
                                @Override
                                public final Object apply(Object o) {
                                    updateView((ImageView) o);
                                    return scala.runtime.BoxedUnit.UNIT;
                                }

                                // Replaces the image only when this frame is closer to the latest requested position.
                                public final void updateView(ImageView view) {
                                    Object tag = view.getTag();
                                    boolean isInteger = tag instanceof Integer;
                                    int shouldUpdate = 1;
                                    if (isInteger) {
                                        Integer integer = (Integer) tag;
                                        // The tag set below holds the shown frame's position. With
                                        // latest index 20000, tag 15000 and this request at 18000,
                                        // the distances are 4.0e6 against 2.5e7, so the image is
                                        // replaced. On a tie the old image stays, and an untagged
                                        // view always takes the frame.
                                        if (!(distanceSquared(ThumbnailRequest.this.position) < distanceSquared(scala.Predef$.MODULE$.Integer2int(integer)))) {
                                            shouldUpdate = 0;
                                        }
                                    }
                                    if (shouldUpdate != 0) {
                                        view.setTag(scala.Predef$.MODULE$.int2Integer(ThumbnailRequest.this.position));
                                        // Width over height as a double, so the view is sized to
                                        // the frame's shape.
                                        WidgetHelper.MODULE$.sizeToAspect(view, (double) bitmap.getWidth() / bitmap.getHeight());
                                        view.setImageBitmap(bitmap);
                                    }
                                }

                                public final float distanceSquared(int position) {
                                    float diff = index - position;
                                    return diff * diff;
                                }
                            });
                        }

                        public final void applyIndex(int index) {
                            apply$mcVI$sp(index);
                        }
                    });
                }
            });
        }

        public void execute(VideoFrameRetriever retriever) {
            // Counted before the task starts, so the next load already sees it in flight.
            ThumbnailLoader.MODULE$.addPending(1);
            new SimpleAsyncTask<VideoFrameRetriever, Void, Bitmap>() {
                @Override
                public Bitmap doInBackground1(VideoFrameRetriever frames) {
                    try {
                        return frames.getFrameBitmap(ThumbnailRequest.this.position);
                    } finally {
                        // Released in finally so that a failed fetch still frees its slot for
                        // later loads.
                        ThumbnailLoader.MODULE$.addPending(-1);
                    }
                }

                @Override
                public void onPostExecute(Bitmap bitmap) {
                    ThumbnailRequest.this.applyBitmap(bitmap);
                }
            }.execute1(retriever);
        }
    }
}
