/*
 * Singleton launcher factory offering the shortcut launcher only when the app-link string resource
 * is non-empty, and an empty array otherwise.
 */
package app.launch2;

import android.content.Context;

import scala.collection.immutable.Nil$;
import scala.collection.immutable.StringOps;

import scala.Array$;
import scala.Predef$;

import scala.reflect.ClassTag$;

import app.launch.PlaybackLauncher;

import app.resources.ResIds;

public final class LauncherProvider implements PlaybackLauncher.LauncherFactory {
  public static LauncherProvider MODULE$ = null;
  
  static {
    // The static initializer creates the one instance, whose constructor stores itself in MODULE$.
    new LauncherProvider();
  }
  
  private LauncherProvider() {
    MODULE$ = this;
  }
  
  public boolean hasAppLink(final Context context) {
    return (new StringOps(Predef$.MODULE$.augmentString(context.getString(ResIds.appLink))))
           .nonEmpty();
  }
  
  @Override
  public PlaybackLauncher.Launcher[] getLaunchers(final Context context) {
    // Each call creates a new ShortcutIntentProvider, which installs itself with
    // PlayerIntentBuilder in its constructor.
    return this.hasAppLink(context) ? (PlaybackLauncher.Launcher[])(new PlaybackLauncher.Launcher[] { new ShortcutIntentProvider() })
                                    : (PlaybackLauncher.Launcher[])Array$.MODULE$.apply(Nil$.MODULE$,
                                        ClassTag$.MODULE$.apply(PlaybackLauncher.Launcher.class));
  }
}
