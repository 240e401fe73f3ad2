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

    /**
     * Real size includes areas such as system bars, unlike the plain display size.
     */
    private Point getRealScreenSize(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        return point;
    }

    /**
     * Attaches PlaybackSeekListener only after the w and e checks on the seek listener and player
     * pass.
     */
    public void setupSeekBar(ControlBarView installer) {
        ThumbnailLoader.MODULE$.getUri(installer.getHost().context);
        final ControllerBindings bindings = ControllerBinder.MODULE$.bind(installer.getHost().mediaController);
        // Casts the controller's mProgress to SeekBar before the checks run.
        support.ViewBinder.MODULE$.wrap(bindings.mProgress().get())
                .as(o5.e_2.MODULE$.r(SeekBar.class), support.ViewSource.MODULE$.get())
                .w(new p5.l_2() {
                    @Override
                    public final Object apply_2(Object o) {
                        return p5.x_2.a(hasSeekListener((SeekBar) o));
                    }

                    public final boolean hasSeekListener(SeekBar bar) {
                        return bindings.mSeekListener().asHolder().q();
                    }
                })
                .e(new p5.l_2() {
                    @Override
                    public final Object apply_2(Object o) {
                        return p5.x_2.a(hasPlayer((SeekBar) o));
                    }

                    public final boolean hasPlayer(SeekBar bar) {
                        return bindings.mPlayer().asHolder().q();
                    }
                })
                .b(new p5.l_2() {
                    @Override
                    public final Object apply_2(Object o) {
                        attachListener((SeekBar) o);
                        return p5.w_2.b;
                    }

                    public final void attachListener(SeekBar bar) {
                        bar.setOnSeekBarChangeListener(new PlaybackSeekListener(bindings, installer));
                    }
                });
    }

    // Views with an explicit size are left alone; others get a size from the screen and the aspect ratio.
    public void sizeToAspect(View view, double aspect) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams.width > 0 && layoutParams.height > 0) {
            return;
        }
        Point point = getRealScreenSize((Activity) view.getContext());
        n5.k0_2 geometry = n5.k0_2.MODULE$;
        // Both screen measures are scaled by 0.141421356, that is sqrt(2)/10.
        double diagonal = geometry.d(point.x, point.y) * 0.141421356;
        double other = geometry.f(point.x, point.y) * 0.141421356;
        // Width and height each take geometry.e of two candidates so the view keeps the given
        // aspect; aspect 2 makes the second width candidate twice other.
        layoutParams.width = (int) geometry.e(diagonal, other * aspect);
        layoutParams.height = (int) geometry.e(diagonal / aspect, other);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Logs a start line and an end line with elapsed seconds to three decimals; the end line is
     * written even when block throws, then the failure is rethrown.
     */
    public <A, B> A timed(y4.g0_2<String, B> logger, String label, y4.q_2<A> block) {
        logger.apply_2(new d5.o2_2().Q3(label).Q3(" start-->>").toString());
        long currentTimeMillis = System.currentTimeMillis();
        Object result;
        try {
            result = block.apply();
        } catch (Throwable failure) {
            double elapsedSeconds = (System.currentTimeMillis() - currentTimeMillis) / 1000.0;
            logger.apply_2(new d5.o2_2().Q3(label)
                    .Q3(new c5.x1_2(y4.g1_2.MODULE$.x(" <<--end: elapsed=%.3f"))
                    .format(y4.g1_2.MODULE$.d(new Object[]{p5.x_2.d(elapsedSeconds)}))).toString());
            throw failure;
        }
        double elapsedSeconds = (System.currentTimeMillis() - currentTimeMillis) / 1000.0;
        y4.g1_2 predef;
        logger.apply_2(new d5.o2_2().Q3(label)
                .Q3(new c5.x1_2((predef = y4.g1_2.MODULE$).x(" <<--end: elapsed=%.3f")).format(predef.d(new Object[]{p5.x_2.d(elapsedSeconds)})))
                .toString());
        return (A) result;
    }
}
