package jp.co.ixnerex.toaster.video.widget;

import android.content.Context;

import app.logging.TaggedLogger;

import prefs.WidgetSettingsFactory;

import y4.x0_2;

public final class ThumbnailInstaller {
    public static ThumbnailInstaller MODULE$ = null;

    static {
        new ThumbnailInstaller();
    }

    private ThumbnailInstaller() {
        MODULE$ = this;
    }

    private final Context contextOf(MediaControllerPanel panel) {
        return panel.context;
    }

    public boolean isSupported() {
        return true;
    }

    /**
     * Hides the bar when widget settings are off or seek bar setup fails; a failure is logged, not
     * thrown.
     */
    public void install2(MediaControllerPanel panel) {
        ControlBarView installer = new ControlBarView(panel);
        if (WidgetSettingsFactory.MODULE$.createWidgetSettings(contextOf(panel)).isEnabled()) {
            r5.c_2 result = s5.g_2.MODULE$.a().e(new p5.c_2() {
                @Override
                public final Object apply() {
                    apply$mcV$sp();
                    return p5.w_2.b;
                }

                @Override
                public void apply$mcV$sp() {
                    WidgetHelper.MODULE$.setupSeekBar(installer);
                }
            });
            // Only the two result kinds are expected; any other one throws x0_2.
            if (!(result instanceof r5.n_2)) {
                if (!(result instanceof r5.f_2)) {
                    throw new x0_2(result);
                }
                Throwable e = (Throwable) ((r5.f_2) result).f();
                TaggedLogger.forNamedObject("HappyThumbnail", panel.mediaController).warningWithThrowable("install(): catch: ", e);
                installer.setBarVisible(false);
            }
            p5.w_2 unit = p5.w_2.b;
        } else {
            installer.setBarVisible(false);
        }
    }
}
