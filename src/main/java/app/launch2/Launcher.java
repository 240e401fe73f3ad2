/*
 * Marker type for this package's playback launchers; it adds nothing to PlaybackLauncher.Launcher.
 */
package app.launch2;

import app.launch.PlaybackLauncher;

public interface Launcher extends PlaybackLauncher.Launcher {
}
