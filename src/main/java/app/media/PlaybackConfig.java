/*
 * Enumerates the playback setting keys, each named by the string passed to Value, and keeps a few
 * fixed path and value strings in the same singleton, which the static initializer creates.
 * findKey turns a raw key string into its value by scanning values() with a PlaybackKeyMatcher,
 * and SspHolderFactory takes the plain value from here as the id of an empty holder.
 */
package app.media;

import scala.Option;

public final class PlaybackConfig extends scala.Enumeration {
    public static PlaybackConfig MODULE$;

    private final scala.Enumeration.Value ContentUrl;
    private final scala.Enumeration.Value MediaUrl;
    private final scala.Enumeration.Value PostPlayUrl;
    private final scala.Enumeration.Value Metadata;
    private final scala.Enumeration.Value HeartBeat;
    private final scala.Enumeration.Value StartPosition;
    private final scala.Enumeration.Value HeartBeatUrl;
    private final scala.Enumeration.Value SessionCode;
    private final scala.Enumeration.Value DefaultUrl;
    private final scala.Enumeration.Value DefaultUrls;
    private final scala.Enumeration.Value HeartBeatInterval;
    private final scala.Enumeration.Value FlushPoolCount;
    private final String datePath;
    private final String castlePath;
    private final String heartBeatPath;
    private final String fancyValue;
    private final String plainValue;

    static {
        new PlaybackConfig();
    }

    private PlaybackConfig() {
        app.media.PlaybackConfig.MODULE$ = this;
        {
            // Values get ids 0 to 11 in the order of these calls, which is also the order values()
            // iterates and findKey scans; reordering the calls changes the ids.
            this.ContentUrl = this.Value("content_url");
            this.MediaUrl = this.Value("media_url");
            this.PostPlayUrl = this.Value("post_play_url");
            this.Metadata = this.Value("metadata");
            this.HeartBeat = this.Value("heartbeat");
            this.StartPosition = this.Value("start_position");
            this.HeartBeatUrl = this.Value("heartbeat_url");
            this.SessionCode = this.Value("session_code");
            this.DefaultUrl = this.Value("default_url");
            this.DefaultUrls = this.Value("default_urls");
            this.HeartBeatInterval = this.Value("heartbeat_interval");
            this.FlushPoolCount = this.Value("flush_pool_count");
            // Each of the three path strings begins and ends with a slash.
            this.datePath = "/2012/03/09/";
            this.castlePath = "/castle/";
            this.heartBeatPath = "/heartbeat/";
            this.fancyValue = "fancy";
            // The plain value is also the id given to the holder that SspHolderFactory.emptyHolder
            // returns.
            this.plainValue = "plain";
        }
    }

    public scala.Enumeration.Value ContentUrl() {
        return this.ContentUrl;
    }

    public scala.Enumeration.Value MediaUrl() {
        return this.MediaUrl;
    }

    public scala.Enumeration.Value PostPlayUrl() {
        return this.PostPlayUrl;
    }

    public scala.Enumeration.Value Metadata() {
        return this.Metadata;
    }

    public scala.Enumeration.Value HeartBeat() {
        return this.HeartBeat;
    }

    public scala.Enumeration.Value StartPosition() {
        return this.StartPosition;
    }

    public scala.Enumeration.Value HeartBeatUrl() {
        return this.HeartBeatUrl;
    }

    public scala.Enumeration.Value SessionCode() {
        return this.SessionCode;
    }

    public scala.Enumeration.Value DefaultUrl() {
        return this.DefaultUrl;
    }

    public scala.Enumeration.Value DefaultUrls() {
        return this.DefaultUrls;
    }

    public scala.Enumeration.Value HeartBeatInterval() {
        return this.HeartBeatInterval;
    }

    public scala.Enumeration.Value FlushPoolCount() {
        return this.FlushPoolCount;
    }

    public String getDatePath() {
        return this.datePath;
    }

    public String getCastlePath() {
        return this.castlePath;
    }

    public String getHeartBeatPath() {
        return this.heartBeatPath;
    }

    public String getFancyValue() {
        return this.fancyValue;
    }

    public String getPlainValue() {
        return this.plainValue;
    }

    /**
     * Returns the value whose name equals key exactly, or None: findKey("heartbeat") gives
     * Some(HeartBeat), while "HeartBeat" or an unknown key gives None because matching is
     * case-sensitive. All twelve names are distinct, so at most one value can match.
     */
    public Option<scala.Enumeration.Value> findKey(final String key) {
        return values().find(new PlaybackKeyMatcher(key));
    }
}
