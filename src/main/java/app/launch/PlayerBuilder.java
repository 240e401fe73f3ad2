/*
 * Fluent builder that holds player settings with defaults; every setter returns this. Several
 * setters ignore invalid input and keep the current value: bitrate must be 1000 to 1000000000,
 * both timeouts 1000 to 60000 ms, and both buffer durations positive, while a null tracker is
 * ignored. The min and max durations are checked separately, so nothing here makes min stay below
 * max. The fields are package-private, so code in app.launch reads them directly.
 */
package app.launch;

import android.content.Context;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

public class PlayerBuilder {
    public PlayerBuilder(Context context) {
        this.context = context;
    }

    public enum SourceKind {
        MOBILE,
        TV
    }

    Context context;
    MediaInfo tracker = new MediaInfo();
    boolean autoPlay = false;
    boolean lowLatency = false;
    /**
     * The default is a no-op listener, so the field is non-null until setListener, which accepts
     * null, replaces it.
     */
    Player.Listener listener = new Player.Listener() {
    };
    int retryCount = 0;
    int repeatMode = Player.REPEAT_MODE_OFF;
    int bitrate = 800000;
    int minDurationMs = 10000;
    int maxDurationMs = 25000;
    int connectTimeoutMs = 10000;
    int readTimeoutMs = 25000;
    PlaybackParameters playbackParameters = null;
    SourceKind deviceType = SourceKind.MOBILE;
    String contentType;
    String contentKey;
    /**
     * Empty means the default user agent built from the package name.
     */
    String userAgent = "";
    String drmUserAgent = "";

    public PlayerBuilder setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    /**
     * The user agent of the DRM licence requests.
     */
    public PlayerBuilder setUserAgentOverride(String drmUserAgent) {
        this.drmUserAgent = drmUserAgent;
        return this;
    }

    public PlayerBuilder setMinDurationMs(int minDurationMs) {
        // Zero or negative values are ignored, keeping the 10000 ms default or the last valid
        // value.
        if (0 < minDurationMs) {
            this.minDurationMs = minDurationMs;
        }
        return this;
    }

    public PlayerBuilder setMaxDurationMs(int maxDurationMs) {
        if (0 < maxDurationMs) {
            this.maxDurationMs = maxDurationMs;
        }
        return this;
    }

    public PlayerBuilder setLowLatency(boolean lowLatency) {
        this.lowLatency = lowLatency;
        return this;
    }

    public PlayerBuilder setListener(Player.Listener listener) {
        this.listener = listener;
        return this;
    }

    public PlayerBuilder setBitrate(int bitrate) {
        // Example: setBitrate(500) keeps 800000, while setBitrate(2000000) stores it.
        if (1000 <= bitrate && bitrate <= 1000000000) {
            this.bitrate = bitrate;
        }
        return this;
    }

    public PlayerBuilder setReadTimeoutMs(int readTimeoutMs) {
        // Example: 90000 is ignored, keeping 25000 or the last valid value.
        if (1000 <= readTimeoutMs && readTimeoutMs <= 60000) {
            this.readTimeoutMs = readTimeoutMs;
        }
        return this;
    }

    public PlayerBuilder setConnectTimeoutMs(int connectTimeoutMs) {
        if (1000 <= connectTimeoutMs && connectTimeoutMs <= 60000) {
            this.connectTimeoutMs = connectTimeoutMs;
        }
        return this;
    }

    public PlayerBuilder setTracker(MediaInfo tracker) {
        if (tracker != null) {
            this.tracker = tracker;
        }
        return this;
    }

    public PlayerBuilder setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public PlayerBuilder setContentKey(String contentKey) {
        this.contentKey = contentKey;
        return this;
    }

    public PlayerBuilder setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }
}
