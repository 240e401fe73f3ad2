/*
 * Singleton of view helpers for the thumbnail seek bar. setupSeekBar binds the panel's controller
 * reflectively and installs a PlaybackSeekListener on its progress bar when the controller's
 * seek-listener and player fields are present; ThumbnailInstaller runs it under allCatch.
 * sizeToAspect sizes a thumbnail view from the full display size, and timed wraps a block with
 * start and end log lines.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

public final class WidgetHelper {
    public static WidgetHelper MODULE$ = null;

    static {
        new WidgetHelper();
    }

    private WidgetHelper() {
        MODULE$ = this;
    }

    private Point getRealScreenSize(Activity activity) {
        Point point = new Point();
        // getRealSize reports the full display size in pixels, including areas taken by system
        // bars.
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        return point;
    }

    public void setupSeekBar(ControlBarView installer) {
        // Casts the host context to VideoPlayer, so a host with any other context fails here, and
        // the failure reaches install2's catch.
        ThumbnailLoader.MODULE$.getUri(installer.getHost().context);
        final ControllerBindings bindings = ControllerBinder.MODULE$.bind(installer.getHost().mediaController);
        // Reads the controller's current progress view and treats it as a SeekBar for the filters
        // and foreach below.
        binding.ViewBinder.MODULE$.of(bindings.mProgress().read())
                .as(scala.reflect.ClassTag$.MODULE$.apply(SeekBar.class), binding.ViewSource.MODULE$.evidence())
                .withFilter(new scala.runtime.AbstractFunction1() {
                    @Override
                    public final Object apply(Object o) {
                        return scala.runtime.BoxesRunTime.boxToBoolean(hasSeekListener((SeekBar) o));
                    }

                    // Both filters ignore the bar and test the controller's fields, so the
                    // listener goes in only when the controller already has a seek listener and a
                    // player.
                    public final boolean hasSeekListener(SeekBar bar) {
                        return bindings.mSeekListener().asHolder().isDefined();
                    }
                })
                .withFilter(new scala.runtime.AbstractFunction1() {
                    @Override
                    public final Object apply(Object o) {
                        return scala.runtime.BoxesRunTime.boxToBoolean(hasPlayer((SeekBar) o));
                    }

                    public final boolean hasPlayer(SeekBar bar) {
                        return bindings.mPlayer().asHolder().isDefined();
                    }
                })
                .foreach(new scala.runtime.AbstractFunction1() {
                    @Override
                    public final Object apply(Object o) {
                        attachListener((SeekBar) o);
                        return scala.runtime.BoxedUnit.UNIT;
                    }

                    public final void attachListener(SeekBar bar) {
                        // A SeekBar holds a single change listener, so this replaces the
                        // controller's own listener.
                        bar.setOnSeekBarChangeListener(new PlaybackSeekListener(bindings, installer));
                    }
                });
    }

    // Views with an explicit size are left alone; others get a size from the screen and the aspect ratio.
    public void sizeToAspect(View view, double aspect) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT are negative, so such views fall through and are sized.
        // Afterwards both values are positive unless one truncated to 0, so the first frame's
        // aspect fixes the size.
        if (layoutParams.width > 0 && layoutParams.height > 0) {
            return;
        }
        Point point = getRealScreenSize((Activity) view.getContext());
        scala.math.package$ geometry = scala.math.package$.MODULE$;
        double diagonal = geometry.max(point.x, point.y) * 0.141421356;
        double other = geometry.min(point.x, point.y) * 0.141421356;
        // On a 1920x1080 display the sides scale to about 271.5 and 152.7. Aspect 4/3 gives width
        // min(271.5, 203.6) = 203 and height min(203.6, 152.7) = 152, so the box fits both limits.
        layoutParams.width = (int) geometry.min(diagonal, other * aspect);
        layoutParams.height = (int) geometry.min(diagonal / aspect, other);
        view.setLayoutParams(layoutParams);
    }

    public <A, B> A timed(scala.Function1<String, B> logger, String label, scala.Function0<A> block) {
        logger.apply(new scala.collection.mutable.StringBuilder().append(label).append(" start-->>").toString());
        long currentTimeMillis = System.currentTimeMillis();
        Object result;
        try {
            result = block.apply();
        } catch (Throwable failure) {
            // The end line is logged on failure too, before the same throwable is rethrown.
            double elapsedSeconds = (System.currentTimeMillis() - currentTimeMillis) / 1000.0;
            logger.apply(new scala.collection.mutable.StringBuilder().append(label)
                    .append(new scala.collection.immutable.StringOps(scala.Predef$.MODULE$.augmentString(" <<--end: elapsed=%.3f"))
                    .format(scala.Predef$.MODULE$.genericWrapArray(new Object[]{scala.runtime.BoxesRunTime.boxToDouble(elapsedSeconds)}))).toString());
            throw failure;
        }
        // Elapsed milliseconds become seconds with three decimals, so 1234 ms prints as
        // elapsed=1.234, with the default locale's decimal mark.
        double elapsedSeconds = (System.currentTimeMillis() - currentTimeMillis) / 1000.0;
        scala.Predef$ predef;
        logger.apply(new scala.collection.mutable.StringBuilder().append(label)
                .append(new scala.collection.immutable.StringOps((predef = scala.Predef$.MODULE$).augmentString(" <<--end: elapsed=%.3f")).format(predef.genericWrapArray(new Object[]{scala.runtime.BoxesRunTime.boxToDouble(elapsedSeconds)})))
                .toString());
        return (A) result;
    }
}
