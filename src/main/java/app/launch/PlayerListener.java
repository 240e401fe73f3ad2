/*
 * Callbacks through which the player reports buffering, readiness, errors, metadata, completion,
 * item selection, messages and state codes.
 */
package app.launch;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface PlayerListener {
  void onBuffering();

  void onReady();

  void onPlayerError(ExoPlaybackException error);

  void onMetadata(PlaybackSource source);

  void onFinished();

  boolean onItemSelected(MediaInfo current);

  void onMessage(String message);

  void onStateChanged(int state);
}
