/*
 * Turns the settings of a PlayerBuilder into a configured ExoPlayer and loads the item's media
 * into it. prepare builds the player once, with a bandwidth meter, adaptive track selection,
 * optional tunneling, a listener, auto play, a repeat mode and a speed. start then builds a media
 * source from the cached PlaybackSource2 and prepares playback, optionally at a given position.
 * start, seekToStart and setMuted use the player directly, so prepare must come first. release
 * saves position and duration and drops the player; a later prepare builds a new one.
 */
package app.launch;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

/**
 * Owns one SimpleExoPlayer built from a PlayerBuilder. It keeps the last position and duration so both
 * can still be read after release.
 */
public class PlayerManager {
  private final String tag = "PlayerManager";
  private PlaybackSource2 source;
  private SimpleExoPlayer player;
  private final PlayerBuilder settings;
  /**
   * Both start at 0 and are overwritten by release with the player's last values.
   */
  private Long lastPosition;
  private Long lastDuration = lastPosition = 0L;

  public PlayerManager(PlayerBuilder runner) {
    settings = runner;
  }

  private DataSource.Factory createDataSourceFactory() {
    return new DefaultDataSourceFactory(this.settings.context, this.createHttpFactory());
  }

  /**
   * An empty userAgent setting falls back to an agent that Util.getUserAgent builds from the
   * package name.
   */
  private HttpDataSource.Factory createHttpFactory() {
    DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();
    String agent;
    if (this.settings.userAgent.isEmpty()) {
      agent = Util.getUserAgent(this.settings.context,
              this.settings.context.getPackageName());
    } else {
      agent = this.settings.userAgent;
    }
    return factory.setUserAgent(agent);
  }

  /**
   * Same fallback as createHttpFactory, but taken from drmUserAgent; used for license requests.
   */
  private HttpDataSource.Factory createDrmHttpFactory() {
    DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();
    String agent;
    if (this.settings.drmUserAgent.isEmpty()) {
      agent = Util.getUserAgent(this.settings.context,
              this.settings.context.getPackageName());
    } else {
      agent = this.settings.drmUserAgent;
    }
    return factory.setUserAgent(agent);
  }

  /**
   * DRM is configured only when the variant's UUID differs from C.UUID_NIL, and then always with
   * the Widevine scheme whatever that UUID is; an offline key set id is attached when present. The
   * stream type picks the source factory, e.g. C.TYPE_HLS builds an HlsMediaSource, and any other
   * value throws IllegalStateException.
   */
  private MediaSource createMediaSource2(PlaybackSource2 src) {
    MediaItem.Builder builder = new MediaItem.Builder()
            .setUri(src.contentUri);
    if (!src.drmUuid.equals(C.UUID_NIL)) {
      builder.setDrmLicenseUri(src.licenseUri).setDrmUuid(C.WIDEVINE_UUID);
      if (src.offlineKeySetId != null) {
        builder.setDrmKeySetId(src.offlineKeySetId);
      }
    }
    MediaItem item = builder.build();
    switch (src.streamType) {
      case C.TYPE_DASH:
        return new DashMediaSource
                .Factory(new DefaultDashChunkSource.Factory(this.createDataSourceFactory()),
                this.createDataSourceFactory())
                .setDrmHttpDataSourceFactory(this.createDrmHttpFactory())
                .createMediaSource(item);
      case C.TYPE_SS:
        //noinspection UnnecessaryLocalVariable
        SsMediaSource ss = new SsMediaSource
                .Factory(new DefaultSsChunkSource.Factory(this.createDataSourceFactory()),
                this.createDataSourceFactory())
                .setDrmHttpDataSourceFactory(this.createDrmHttpFactory())
                .createMediaSource(item);
        return ss;

      case C.TYPE_HLS:
        return new HlsMediaSource
                .Factory(this.createDataSourceFactory())
                .setDrmHttpDataSourceFactory(this.createDrmHttpFactory())
                .createMediaSource(item);

      case C.TYPE_OTHER:
        return new ProgressiveMediaSource
                .Factory(this.createDataSourceFactory())
                .setDrmHttpDataSourceFactory(this.createDrmHttpFactory())
                .createMediaSource(item);

      default: {
        throw new IllegalStateException("Unsupported type: " + src.streamType);
      }
    }
  }

  /**
   * Built once from settings and cached. Later changes to settings.tracker do not take effect.
   */
  private PlaybackSource2 getOrCreateSource() {
    if (this.source == null) {
      this.source = new PlaybackSource2(this.settings.tracker, this.settings.deviceType);
    }
    return this.source;
  }

  /**
   * Read from the player while one exists; otherwise the value saved by release, or 0 before any
   * release.
   */
  public Long getCurrentPosition() {
    return this.player != null ?
            this.player.getContentPosition() : this.lastPosition;
  }

  /**
   * While the player reports TIME_UNSET, e.g. before the timeline is known, the saved value is
   * returned instead.
   */
  public Long getDuration() {
    return (this.player != null && this.player.getDuration() != C.TIME_UNSET) ?
            this.player.getDuration() : this.lastDuration;
  }

  public boolean isLive() {
    return this.player != null && this.player.isCurrentWindowLive();
  }

  /**
   * Needs a prepared player; there is no null check here.
   */
  public void setMuted(boolean mute) {
    this.player.setVolume(mute ? 0.0F : 1.0F);
  }

  public boolean isPlaying() {
    return this.player != null && this.player.getPlayWhenReady();
  }

  public MediaInfo getItem() {
    return this.settings.tracker;
  }

  public SimpleExoPlayer getPlayer() {
    return this.player;
  }

  /**
   * Returns without changes when a player already exists, so later changes to settings take effect
   * only after release and a new prepare.
   */
  public PlayerManager prepare() {
    Log.d(this.tag, "[try to prepare]");
    boolean recover = this.player == null;
    if (!recover) {
      return this;
    }
    // 帯域指定付き算定器
    DefaultBandwidthMeter.Builder meterBuilder = new DefaultBandwidthMeter.Builder(this.settings.context);
    meterBuilder.setInitialBitrateEstimate(this.settings.bitrate);
    DefaultBandwidthMeter meter = meterBuilder.build();
    // Quality switching uses the builder's minimum and maximum durations, keeps at least 25000 ms
    // of buffered media after discarding, and budgets 0.7 of the estimated bandwidth.
    AdaptiveTrackSelection.Factory selection
            = new AdaptiveTrackSelection.Factory(
            this.settings.minDurationMs
            , this.settings.maxDurationMs
            , 25000
            , 0.7F
    );
    DefaultTrackSelector selector = new DefaultTrackSelector(this.settings.context, selection);
    // Replaces the selector's parameters with a fresh set in which only tunneling is switched on.
    if (this.settings.lowLatency) {
      Log.d(this.tag, "[tunneling]");
      selector.setParameters(
              new DefaultTrackSelector
                      .ParametersBuilder(this.settings.context).setTunnelingEnabled(true)
      );
    }
    // プレイヤー構築
    SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(this.settings.context);
    // The seek increments are set on the view's control dispatcher (PlayerFragment).
    builder.setBandwidthMeter(meter)
            .setTrackSelector(selector)
    ;
    this.player = builder.build();
    // リスナ登録
    this.player.addListener(this.settings.listener);
    // 自動再生
    this.player.setPlayWhenReady(this.settings.autoPlay);
    // リピート種別
    this.player.setRepeatMode(this.settings.repeatMode);
    // 再生速度
    PlaybackParameters params = this.settings.playbackParameters;
    // Without parameters the player keeps its default speed.
    if (params != null) {
      this.player.setPlaybackParameters(params);
    }
    // 準備完了
    Log.d(this.tag, "[prepared]");
    return this;
  }

  /**
   * Removes the listener and copies position and duration before releasing, because the player's
   * values are gone afterwards; a second call does nothing.
   */
  public void release() {
    if (this.player != null) {
      // リスナ解除
      this.player.removeListener(this.settings.listener);
      // 途中位置退避
      this.lastDuration = this.player.getDuration();
      this.lastPosition = this.player.getCurrentPosition();
      // 再生破棄
      this.player.release();
      this.player = null;
      // 解放完了
      Log.d(this.tag, "[player released]");
    }
  }

  public void setPlaybackSpeed(float rate) {
    if (this.player == null) {
      return;
    }
    // 広域対応 (0.5 〜 8.0)
    if (rate >= 0.5 && rate <= 8.0) {
      // Pitch stays at 1.0; a rate outside the range is ignored, e.g. 10.0 keeps the current
      // speed.
      this.player.setPlaybackParameters(new PlaybackParameters(rate, 1.0F));
    }
  }

  public void setPlayWhenReady(boolean ready) {
    if (this.player != null) {
      this.player.setPlayWhenReady(ready);
    }
  }

  // start
  public void start(long atMilli) {
    // An item with an empty content URI is skipped without touching the player.
    PlaybackSource2 source = this.getOrCreateSource();
    if (TextUtils.isEmpty(source.contentUri)) {
      return;
    }
    // -1 means there is no resume point, and playback starts at the default position.
    boolean endMode = atMilli != -1L;
    MediaSource mediaSource = createMediaSource2(this.getOrCreateSource());
    this.player.setMediaSource(mediaSource);
    // The seek is issued before prepare so that loading begins at the requested position.
    if (endMode) {
      this.player.seekTo(atMilli);
      Log.d(this.tag, "[this.resumePosition =" + atMilli + "]");
    }
    this.player.prepare();
  }

  // seek to start position
  public void seekToStart() {
    // Uses the cached source only to check that there is content; the seek goes to the window's
    // default position.
    PlaybackSource2 source = this.getOrCreateSource();
    if (TextUtils.isEmpty(source.contentUri)) {
      return;
    }
    this.player.seekToDefaultPosition();
  }
}
