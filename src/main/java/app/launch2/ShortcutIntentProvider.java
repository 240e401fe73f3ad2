/*
 * Launcher that builds player intents through PlayerIntentBuilder and reports priority 1 only for
 * dome-projection sources, 0 for all others.
 */
package app.launch2;

import android.content.Context;
import android.content.Intent;

import app.launch.MediaInfo;
import app.launch.PlaybackSource;

public class ShortcutIntentProvider implements Launcher {
  public ShortcutIntentProvider() {
    // Installation runs in the constructor, so each new instance is installed when created.
    PlayerIntentBuilder.install(this);
  }
  
  @Override
  public Intent createIntent(final Context context, final PlaybackSource source, final MediaInfo info, final Long startTime) {
    return PlayerIntentBuilder.buildIntent(this, context, source, info, startTime);
  }
  
  @Override
  public float getPriority(final Context context, final PlaybackSource source) {
    return PlayerUriFactory.MODULE$.buildOptions(source).isDomeProjection() ? 1.0F : 0.0F;
  }
}
