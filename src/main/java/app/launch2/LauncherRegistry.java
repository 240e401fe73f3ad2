/*
 * Singleton factory that gives PlaybackLauncher an offline launcher only when isOfflineAvailable
 * is true for the context.
 */
package app.launch2;

import android.content.Context;

import app.launch.PlaybackLauncher;
import prefs.SelectionStateFactory;
import prefs.WidgetSettingsFactory;

public final class LauncherRegistry implements PlaybackLauncher.LauncherFactory {
    public static LauncherRegistry MODULE$ = null;

    static {
        new LauncherRegistry();
    }

    private LauncherRegistry() {
        MODULE$ = this;
    }

    public boolean isOfflineAvailable(Context context) {
        // Either the advanced selection setting or the caption setting (both resource flags) enables
        // offline playback.
        return SelectionStateFactory.MODULE$.isAdvancedEnabled(context) || WidgetSettingsFactory.MODULE$.createWidgetSettings(context).isVisible();
    }

    @Override // app.launch.PlaybackLauncher.DelegateProvider
    public PlaybackLauncher.Launcher[] getLaunchers(Context context) {
        // Each call creates a new OfflineLauncher when offline playback is available. Otherwise it
        // returns an empty Launcher array built from Nil with a ClassTag, so the result is never
        // null.
        return isOfflineAvailable(context) ? new PlaybackLauncher.Launcher[]{new OfflineLauncher()} : (PlaybackLauncher.Launcher[]) scala.Array$.MODULE$.apply(scala.collection.immutable.Nil$.MODULE$, scala.reflect.ClassTag$.MODULE$.apply(PlaybackLauncher.Launcher.class));
    }
}
