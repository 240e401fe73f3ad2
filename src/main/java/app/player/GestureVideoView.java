/*
 * Video view that adds gesture handling and scaling to a throttled video view and hands most of
 * the work to helper objects. Touches go to GestureDetectorHelper, double taps toggle the scale
 * type through VideoScaleController, and measuring goes through ScalableViewHelper, which sets the
 * size back through setMeasuredSize. The gesture detector is created lazily, only once, and can be
 * shared between threads, and the video size is read from a held media player.
 */
package app.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;

import scala.Option$;
import scala.Tuple2;
import scala.PartialFunction;
import scala.Option;
import scala.Some;
import scala.Tuple2$mcII$sp;
import app.logging.TaggedLogger;
import scala.runtime.AbstractFunction1;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxedUnit;
import app.video.view.GestureDetectorHelper;
import app.video.view.Scalable;
import app.video.view.ScalableViewHelper;
import app.video.view.VideoGestureView;
import app.video.view.VideoScaleController;

import jp.co.ixnerex.drm.android.video.detail.ThrottledVideoView;

public class GestureVideoView extends ThrottledVideoView implements VideoGestureView {
    /**
     * Volatile flag for the lazy detector; it is written only after gestureDetector is assigned,
     * so a thread that reads true also sees the detector.
     */
    private volatile boolean detectorInitialized;
    private GestureDetector gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener;
    /**
     * Source of the current media player; getImageSize treats an empty reference as no player.
     */
    private final WeakHolder<MediaPlayer> mediaPlayerProvider;
    /**
     * Saved scale type as set by setScaleType; getScaleType asks VideoScaleController for the
     * current type instead.
     */
    private Scalable.ScaleType scaleType;

    public GestureVideoView(Context context, WeakHolder<MediaPlayer> mediaPlayerProvider2) {
        super(context);
        this.mediaPlayerProvider = mediaPlayerProvider2;
        ScalableViewHelper.attach(this);
        GestureDetectorHelper.prepare(this);
        VideoScaleController.setup(this);
        TaggedLogger logger = TaggedLogger.forNamedObject("MyVideoView", this);
        logger.info(new scala.collection.mutable.StringBuilder().append("MANUFACTURER: ").append(Build.MANUFACTURER).toString());
        logger.info(new scala.collection.mutable.StringBuilder().append("MODEL: ").append(Build.MODEL).toString());
    }

    private GestureDetector createGestureDetector() {
        // Double-checked locking: the flag is checked again under the lock, so two threads that
        // both pass the unlocked check in getGestureDetector still create only one detector.
        synchronized (this) {
            if (!this.detectorInitialized) {
                this.gestureDetector = GestureDetectorHelper.createDetector(this);
                this.detectorInitialized = true;
            }
        }
        return this.gestureDetector;
    }

    @Override
    public PartialFunction<Object, BoxedUnit> getStateObservable() {
        return VideoScaleController.scaleTypeStream(this);
    }

    @Override
    public GestureDetector getGestureDetector() {
        // Once the detector exists, this fast path reads the volatile flag without locking.
        return this.detectorInitialized ? this.gestureDetector : createGestureDetector();
    }

    @Override
    public void populateMenu(Menu menu) {
        VideoScaleController.updateMenuItems(this, menu);
    }

    @Override
    public Scalable.ScaleType getSavedScaleType() {
        return this.scaleType;
    }

    @Override
    public GestureDetector.SimpleOnGestureListener getGestureListener() {
        return this.gestureListener;
    }

    @Override
    public void setGestureListener(GestureDetector.SimpleOnGestureListener simpleOnGestureListener) {
        this.gestureListener = simpleOnGestureListener;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public Tuple2<Object, Object> getImageSize() {
        // video size of the current player, or 0x0 when there is none
        return (Tuple2) Option$.MODULE$.apply(this.mediaPlayerProvider.getRef().get()).flatMap(new AbstractFunction1<MediaPlayer, Option<Tuple2<Object, Object>>>() {
            public Option<Tuple2<Object, Object>> apply(final MediaPlayer player) {
                // orElse on an empty Option always takes the fallback, so this yields Some of the
                // player's width and height, and the map keeps it unchanged. A 1280x720 video
                // gives (1280, 720); with no player, getOrElse gives (0, 0).
                return Option$.MODULE$.<Tuple2<Object, Object>>empty().orElse(new AbstractFunction0<Option<Tuple2<Object, Object>>>() {
                    public Option<Tuple2<Object, Object>> apply() {
                        Tuple2$mcII$sp sizeTuple = new Tuple2$mcII$sp(player.getVideoWidth(), player.getVideoHeight());
                        return new Some<Tuple2<Object, Object>>(sizeTuple);
                    }
                }).map(new AbstractFunction1<Tuple2<Object, Object>, Tuple2<Object, Object>>() {
                    public Tuple2<Object, Object> apply(Tuple2<Object, Object> size) {
                        return size;
                    }
                });
            }
        }).getOrElse(new AbstractFunction0<Tuple2<Object, Object>>() {
            public Tuple2<Object, Object> apply() {
                Tuple2$mcII$sp sizeTuple = new Tuple2$mcII$sp(0, 0);
                return sizeTuple;
            }
        });
    }

    @Override
    public Scalable.ScaleType getScaleType() {
        return VideoScaleController.currentScaleType(this);
    }

    @Override
    public boolean handleTouch(MotionEvent ev) {
        // Calls the superclass handler directly, which gives default touch handling without going
        // back through the onTouchEvent override below.
        return super.onTouchEvent(ev);
    }

    /**
     * Ignores its argument, so this call does not switch gesture handling.
     */
    @Override
    public void setGestureEnabled(boolean gestureEnabled) {
    }

    @Override
    public void setMeasuredSize(int width, int height) {
        // Exposes the protected setMeasuredDimension so that ScalableViewHelper.measureView can
        // report the size it computes.
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDoubleTapped() {
        VideoScaleController.toggleScaleType(this);
    }

    @Override
    public boolean handleSingleTap(MotionEvent ev) {
        return GestureDetectorHelper.dispatchTouch(this, ev);
    }

    @Override
    public void setScaleType(Scalable.ScaleType scaleType2) {
        this.scaleType = scaleType2;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass onMeasure is not called, so the measured size comes only from
        // measureView.
        ScalableViewHelper.measureView(this, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return GestureDetectorHelper.forwardTouch(this, motionEvent);
    }
}
