/*
 * Collects playback state changes into a JSON batch and hands them to a SenderClient, which posts
 * them as heartbeats. One shared instance comes from getInstance. A caller attaches a
 * HeartbeatConfig and a PositionProvider, then calls startLogging to create and configure the
 * SenderClient. Each on* callback advances the PlaybackState machine; when the move is allowed, it
 * appends a snapshot of position, duration, rate and state with a running id. The batch is sent on
 * each SenderClient refresh and on exit, and the stop, release and exit calls act only when their
 * Origin matches mode.
 */
package app.launch;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.co.ixnerex.cencplayerlib.player.logger.SenderClient;

public class HeartbeatLogger implements SenderClient.SenderListener {
  private static HeartbeatLogger instance;
  protected PositionProvider clock;
  private final String logTag = "HeartbeatLogCTRL";
  /**
   * Public and defaults to LOCAL; stopLogging, release and exitLogging return without effect
   * unless their Origin argument equals it.
   */
  public Origin mode = Origin.LOCAL;
  /**
   * When true, startLogger clears the client's queued notifications right after configuring it.
   */
  private boolean autoStart = true;
  private Context context;
  /**
   * Zero means the id has not yet been loaded from preferences; nextLogId fills it from the stored
   * value on first use.
   */
  private int logId = 0;
  private PlaybackSource.HeartbeatConfig source = null;
  private SenderClient logger = null;
  /**
   * Entries gathered since the last flush; replaced with a new array after each send and on
   * release.
   */
  private JSONArray pendingLogs = new JSONArray();
  private float playbackRate = 1.0F;
  /**
   * Starts UNSET, a state in which no snapshot can be built because UNSET has no name.
   */
  private PlaybackState state = PlaybackState.UNSET;

  protected HeartbeatLogger(Context context) {
    this.context = context;
  }

  /**
   * Sends one payload holding the start parameters, a fresh snapshot and all pending entries, then
   * starts a new batch. Without a logger nothing is sent and the batch is kept. The array is
   * replaced only after addNotify returns, so a JSONException thrown earlier leaves the entries
   * for the next flush.
   */
  private void flushPendingLogs() throws JSONException {
    if (this.logger == null) {
      return;
    }
    JSONObject info = this.buildCurrentInfo();
    Object param = this.buildStartParams();
    JSONObject root = new JSONObject();
    root.put("start_param", param == null ? "" : param);
    root.put("current_info", info);
    root.put("state_changed_logs", this.pendingLogs == null ? new JSONArray() : this.pendingLogs);
    String payload = root.toString();
    this.logger.addNotify(payload);
    this.pendingLogs = new JSONArray();
  }

  private void flushQuietly() {
    try {
      this.flushPendingLogs();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Converts milliseconds to seconds, e.g. a position of 90500 ms becomes 90.5. A JSONException is
   * printed and the partly filled object is still returned; getName throws for UNSET, so callers
   * check that state first.
   */
  private JSONObject buildCurrentInfo() {
    JSONObject info = new JSONObject();
    try {
      String stamp = this.currentDateTime();
      info.put("duration", (double) this.getDuration() / 1000.0D);
      info.put("datetime", stamp);
      info.put("position", (double) this.getPosition() / 1000.0D);
      info.put("rate", this.playbackRate);
      info.put("state", this.state.getName());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return info;
  }

  /**
   * Lazily creates the shared instance; the context passed on the first call is kept and later
   * contexts are ignored.
   */
  public static HeartbeatLogger getInstance(Context context) {
    if (instance == null) {
      instance = new HeartbeatLogger(context);
    }
    return instance;
  }

  /**
   * Local time followed by a numeric zone offset such as +0900.
   */
  private String currentDateTime() {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
    return format.format(new Date());
  }

  /**
   * Reads from the private preferences file named after the package; a missing key yields an empty
   * string.
   */
  private String readPref(String key) {
    return this.context.getSharedPreferences(this.context.getPackageName(), 0).getString(key, "");
  }

  private boolean isSourceReady() {
    return this.source != null && this.source.hasHeartbeatUrl();
  }

  /**
   * Loads the stored id only while logId is 0, then pre-increments. Example: a stored "41" makes
   * the first call return 42 and the next 43; with nothing stored the first id is 1. The new value
   * is persisted only by saveLogId during stopLogging.
   */
  private int nextLogId() {
    if (this.logId == 0) {
      int stored = 0;
      String id = this.readPref("log_id");
      if (!Objects.equals(id, "")) {
        stored = Integer.parseInt(id);
      }
      this.logId = stored;
    }
    return ++this.logId;
  }

  /**
   * The entry is stamped with the next id before the logger check, so ids advance even when the
   * entry is then dropped because no logger exists yet.
   */
  private void appendLog(JSONObject payload) {
    if (payload == null) {
      return;
    }
    try {
      payload.put("id", this.nextLogId());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if (this.logger != null) {
      this.pendingLogs.put(payload);
    }
  }

  private void saveLogId() {
    this.writePref("log_id", String.valueOf(this.logId));
  }

  private void writePref(String key, String value) {
    SharedPreferences prefs = this.context.getSharedPreferences(this.context.getPackageName(), 0);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(key, value);
    editor.apply();
  }

  /**
   * Does nothing until a source with a heartbeat URL is attached. The source gives the interval in
   * seconds and it is sent in milliseconds, e.g. 30 becomes 30000. Registering the listener is
   * what makes onRefresh fire for this instance.
   */
  private void startLogger() throws JSONException {
    if (!this.isSourceReady()) {
      return;
    }
    this.logger = new SenderClient(this.context);
    JSONObject cfg = new JSONObject();
    cfg.put("DefaultIntervalMilliseconds", this.source.getHeartbeatInterval() * 1000)
            .put("FlushPoolCount", this.source.getFlushPoolCount())
            .put("URL", this.source.getHeartbeatUrl())
            .put("MaxSendCountPerPost", 1)
            .put("logDays", 1)
            .put("Account", "user")
            .put("Password", "password")
            .put("logToDB", false)
            .put("logToOS", true)
            .put("TimeoutSeconds", 1);
    String json = cfg.toString();
    this.logger.saveSettings(json);
    this.logger.setListener(this);
    if (this.autoStart) {
      this.logger.clearNotify();
    }
  }

  /**
   * Reads every field from source, so a source must be attached before any flush.
   */
  private JSONObject buildStartParams() throws JSONException {
    JSONObject root = new JSONObject();
    root.put("start_position", (double) this.source.getStartPosition());
    root.put("heartbeat_url", this.source.getHeartbeatUrl());
    root.put("heartbeat_interval", this.source.getHeartbeatInterval());
    root.put("flush_pool_count", this.source.getFlushPoolCount());
    root.put("session_code", this.source.getSessionCode());
    return root;
  }

  /**
   * Every on* callback follows this pattern: a disallowed transition throws IllegalStateException,
   * which is swallowed, so the state stays unchanged and no entry is logged, e.g. a second
   * onPlaying while PLAYING.
   */
  public void onPaused() {
    try {
      this.state = this.state.toPaused();
    } catch (IllegalStateException ex) {
      return;
    }
    this.appendLog(this.buildCurrentInfo());
  }

  public void onPlaying() {
    try {
      this.state = this.state.toPlaying();
    } catch (IllegalStateException ex) {
      return;
    }
    this.appendLog(this.buildCurrentInfo());
  }

  public void onPrepared() {
    try {
      this.state = this.state.toPrepared();
    } catch (IllegalStateException ex) {
      return;
    }
    this.appendLog(this.buildCurrentInfo());
  }

  public void onPreparing() {
    try {
      this.state = this.state.toPreparing();
    } catch (IllegalStateException ex) {
      return;
    }
    this.appendLog(this.buildCurrentInfo());
  }

  public void onSeeking() {
    try {
      this.state = this.state.toSeeking();
    } catch (IllegalStateException ex) {
      return;
    }
    this.appendLog(this.buildCurrentInfo());
  }

  public void stopLocalLogging() {
    this.stopLogging(Origin.LOCAL);
  }

  /**
   * Saves the current id before posting all queued notifications and stopping, so the numbering
   * continues in a later session.
   */
  public void stopLogging(Origin type) {
    if (this.mode != type) {
      return;
    }
    if (this.logger != null) {
      this.saveLogId();
      this.logger.postAll(true);
      this.logger.stop();
    }
  }

  /**
   * Called by the SenderClient; skipped while UNSET because the snapshot needs a named state.
   */
  @Override
  public void onRefresh() {
    if (this.state == PlaybackState.UNSET) {
      return;
    }
    flushQuietly();
  }

  protected long getPosition() {
    return this.clock != null ? this.clock.getPositionMs() : 0L;
  }

  protected long getDuration() {
    return this.clock != null ? this.clock.getDurationMs() : 0L;
  }

  /**
   * Creates the client only once; later calls do nothing until release clears logger.
   */
  public void startLogging() {
    if (this.logger == null) {
      try {
        this.startLogger();
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * An entry is appended on every call outside UNSET, even when the rate did not change.
   */
  public void setPlaybackRate(float rate) {
    if (this.playbackRate != rate) {
      this.playbackRate = rate;
    }
    if (this.state == PlaybackState.UNSET) {
      return;
    }
    this.appendLog(this.buildCurrentInfo());
  }

  public void releaseLocal() {
    this.release(Origin.LOCAL);
  }

  /**
   * Clears logger, clock, batch and source so a new source can be attached. Sets state to
   * PREPARING, so the next accepted callback is onPrepared rather than onPreparing.
   */
  public void release(Origin type) {
    if (this.mode != type) {
      return;
    }
    if (this.logger != null) {
      this.logger.stop();
      this.logger = null;
    }
    this.clock = null;
    this.pendingLogs = new JSONArray();
    this.source = null;
    this.state = PlaybackState.PREPARING;
  }

  public void setAutoStart(boolean auto) {
    this.autoStart = auto;
  }

  public HeartbeatLogger setClock(PositionProvider provider) {
    this.clock = provider;
    return this;
  }

  public boolean attachSource(PlaybackSource.HeartbeatConfig config) {
    // 最初の配信元のみ適用
    if (this.source != null) {
      return false;
    }
    this.source = config;
    return true;
  }

  public void pauseLogging() {
    if (this.logger != null) {
      this.logger.start();
    }
  }

  public void exitLocal() {
    this.exitLogging(Origin.LOCAL);
  }

  /**
   * Moves to EXIT first. Only PREPARED, PLAYING, PAUSED and SEEKING allow that move; from any
   * other state nothing is sent. On success the pending batch is flushed at once, with EXIT as the
   * snapshot state.
   */
  public void exitLogging(Origin type) {
    if (this.mode != type) {
      return;
    }
    try {
      this.state = this.state.toExit();
    } catch (IllegalStateException ex) {
      return;
    }
    try {
      this.flushPendingLogs();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Selects whose stop, release and exit requests apply, by comparison with mode.
   */
  public enum Origin {
    LOCAL, REMOTE
  }

  /**
   * Allowed moves: UNSET to PREPARING; PREPARING to PREPARED; PREPARED to PAUSED, PLAYING, SEEKING
   * or EXIT; PLAYING to PAUSED, SEEKING or EXIT; PAUSED to PLAYING, SEEKING or EXIT; SEEKING to
   * PAUSED, PLAYING or EXIT. EXIT allows none. Each constant overrides only the moves it permits,
   * and the base methods throw.
   */
  enum PlaybackState {
    UNSET {
      @Override
      public PlaybackState toPreparing() {
        return PREPARING;
      }
    },
    PREPARING {
      @Override
      public PlaybackState toPrepared() {
        return PREPARED;
      }

      @Override
      public String getName() {
        return "preparing";
      }
    },
    PREPARED {
      @Override
      public PlaybackState toExit() {
        return EXIT;
      }

      @Override
      public PlaybackState toPaused() {
        return PAUSED;
      }

      @Override
      public PlaybackState toPlaying() {
        return PLAYING;
      }

      @Override
      public PlaybackState toSeeking() {
        return SEEKING;
      }

      @Override
      public String getName() {
        return "prepared";
      }
    },
    PLAYING {
      @Override
      public PlaybackState toExit() {
        return EXIT;
      }

      @Override
      public PlaybackState toPaused() {
        return PAUSED;
      }

      @Override
      public PlaybackState toSeeking() {
        return SEEKING;
      }

      @Override
      public String getName() {
        return "playing";
      }
    },
    PAUSED {
      @Override
      public PlaybackState toExit() {
        return EXIT;
      }

      @Override
      public PlaybackState toPlaying() {
        return PLAYING;
      }

      @Override
      public PlaybackState toSeeking() {
        return SEEKING;
      }

      @Override
      public String getName() {
        return "paused";
      }
    },
    EXIT {
      @Override
      public String getName() {
        return "exit";
      }
    },
    SEEKING {
      @Override
      public PlaybackState toExit() {
        return EXIT;
      }

      @Override
      public PlaybackState toPaused() {
        return PAUSED;
      }

      @Override
      public PlaybackState toPlaying() {
        return PLAYING;
      }

      @Override
      public String getName() {
        return "seeking";
      }
    };

    public PlaybackState toExit() {
      throw new IllegalStateException();
    }

    public PlaybackState toPaused() {
      throw new IllegalStateException();
    }

    public PlaybackState toPlaying() {
      throw new IllegalStateException();
    }

    public PlaybackState toPrepared() {
      throw new IllegalStateException();
    }

    public PlaybackState toPreparing() {
      throw new IllegalStateException();
    }

    public PlaybackState toSeeking() {
      throw new IllegalStateException();
    }

    /**
     * UNSET does not override this, so asking it for a name throws.
     */
    public String getName() {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Supplies position and duration in milliseconds; without a provider both read as 0.
   */
  public interface PositionProvider {
    long getPositionMs();

    long getDurationMs();
  }
}
