package app.launch2;

import android.content.Context;

import c5.l0_2;
import c5.x1_2;

import y4.a_2;
import y4.g1_2;

import o5.e_2;

import app.launch.PlaybackLauncher;

import app.resources.ResIds;

public final class LauncherProvider implements PlaybackLauncher.Provider {
  public static LauncherProvider MODULE$ = null;
  
  static {
    new LauncherProvider();
  }
  
  private LauncherProvider() {
    MODULE$ = this;
  }
  
  public boolean hasAppLink(final Context context) {
    return (new x1_2(g1_2.MODULE$.x(context.getString(ResIds.appLink))))
           .nonEmpty();
  }
  
  @Override
  public PlaybackLauncher.Entry[] getLaunchers(final Context context) {
    return this.hasAppLink(context) ? (PlaybackLauncher.Entry[])(new PlaybackLauncher.Entry[] { new ShortcutIntentProvider() })
                                    : (PlaybackLauncher.Entry[])a_2.MODULE$.a(l0_2.MODULE$,
                                        e_2.MODULE$.r(PlaybackLauncher.Entry.class));
  }
}
