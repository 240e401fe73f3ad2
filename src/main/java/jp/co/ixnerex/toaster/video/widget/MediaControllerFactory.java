/*
 * Singleton that chooses which controller factory to use from layout support, SDK level and action
 * bar support.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.content.Context;
import android.os.Build;
import android.widget.MediaController;

import app.player.ActionBarProvider;
import scala.Function1;

public final class MediaControllerFactory {
    /**
     * Assigned in the private constructor, which the static block runs once when the class loads.
     */
    static public MediaControllerFactory MODULE$;

    static {
        new MediaControllerFactory();
    }

    private MediaControllerFactory() { MODULE$ = this; }

    // Panel-capable controllers when the layout is supported, otherwise a plain or action-bar-aware one.
    public Function1<Context, MediaController> selectControllerFactory(Context context) {
        if (LayoutBinder.MODULE$.hasLayoutSupport(context)) {
            // Example: with layout support, SDK 27 yields LegacyHappyControllerFactory, while SDK
            // 28 or higher yields HappyControllerFactory.
            if (Build.VERSION.SDK_INT < 28)
                return (Function1<Context, MediaController>) (Function1) new LegacyHappyControllerFactory();
            else
                return (Function1<Context, MediaController>) (Function1) new HappyControllerFactory();
        } else if (!ActionBarProvider.INSTANCE.isSupported())
            return (Function1<Context, MediaController>) (Function1) new PlainControllerFactory();
        // Reached only when there is no layout support and the action bar is supported; every
        // branch returns a new non-null instance.
        return (Function1<Context, MediaController>) (Function1) new KeyEventControllerFactory();
    }
}
