/*
 * Decides from the player preferences whether to mark the window and the player's SurfaceViews as
 * secure, and applies those decisions.
 */
package app.player;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import binding.ViewBinder;
import binding.ViewSource;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public class ScreenSecurity extends PlayerPreferences {
    private final boolean secureSupported;

    public ScreenSecurity(Context ctx) {
        super(ctx);
        secureSupported = true;
    }

    public boolean isSecureSupported() { return secureSupported; }

    public boolean shouldSecureSurface() {
        return isSecureSupported() && (isProtectionEnabled() || isSecureSurfaceEnabled());
    }

    public boolean shouldBlockScreenshots() {
        // With content protection on, the window flag depends only on support being absent; with
        // it off, the secure-window preference decides.
        return isProtectionEnabled() ? !isSecureSupported() : isSecureWindowEnabled();
    }

    public void secureSurfaces(View rootView) {
        if (shouldSecureSurface()) {
            // Only SurfaceViews the binder finds from the root view get setSecure(true); nothing
            // happens when it finds none.
            ViewBinder.MODULE$.of(rootView).
                    as(scala.reflect.ClassTag$.MODULE$.apply(SurfaceView.class), ViewSource.MODULE$.evidence()).
                    foreach(new AbstractFunction1<SurfaceView, BoxedUnit>() {
                        @Override
                        public BoxedUnit apply(SurfaceView view) {
                            view.setSecure(true);
                            return BoxedUnit.UNIT;
                        }
                    });
        }
    }

    public void applyWindowSecurity(Window w) {
        if (shouldBlockScreenshots()) {
            // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
            w.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
