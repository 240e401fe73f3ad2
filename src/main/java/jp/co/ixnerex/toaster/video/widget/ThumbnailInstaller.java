/*
 * Singleton that wires thumbnail seeking into a media controller panel. install2 wraps the panel
 * in a ControlBarView and, when the widget setting is enabled, runs WidgetHelper.setupSeekBar
 * under allCatch. If the setting is off or setup throws, the bar is hidden, so a setup exception
 * is logged instead of leaving install2.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.content.Context;

import app.logging.TaggedLogger;

import prefs.WidgetSettingsFactory;

import scala.MatchError;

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

    public void install2(MediaControllerPanel panel) {
        ControlBarView installer = new ControlBarView(panel);
        if (WidgetSettingsFactory.MODULE$.createWidgetSettings(contextOf(panel)).isEnabled()) {
            // allCatch turns the setup outcome into an Either: Right with the unit result on
            // success, or Left with the thrown exception on failure.
            scala.util.Either result = scala.util.control.Exception$.MODULE$.allCatch().either(new scala.runtime.AbstractFunction0() {
                @Override
                public final Object apply() {
                    apply$mcV$sp();
                    return scala.runtime.BoxedUnit.UNIT;
                }

                @Override
                public void apply$mcV$sp() {
                    WidgetHelper.MODULE$.setupSeekBar(installer);
                }
            });
            // Only the two result kinds are expected; any other one throws MatchError.
            if (!(result instanceof scala.util.Right)) {
                if (!(result instanceof scala.util.Left)) {
                    throw new MatchError(result);
                }
                // Left carries the exception thrown by setupSeekBar; it is logged under the
                // controller's tag before the bar is hidden.
                Throwable e = (Throwable) ((scala.util.Left) result).a();
                TaggedLogger.forNamedObject("HappyThumbnail", panel.mediaController).warningWithThrowable("install(): catch: ", e);
                installer.setBarVisible(false);
            }
            scala.runtime.BoxedUnit unit = scala.runtime.BoxedUnit.UNIT;
        } else {
            installer.setBarVisible(false);
        }
    }
}
