package app.media;

import y4.a1_2;

/**
 * Singleton of playback configuration keys plus fixed path fragments and the two holder id values
 * used elsewhere.
 */
public final class PlaybackConfig extends y4.e_2 {
    public static PlaybackConfig MODULE$;

    private final y4.e_2.f_2 ContentUrl;
    private final y4.e_2.f_2 MediaUrl;
    private final y4.e_2.f_2 PostPlayUrl;
    private final y4.e_2.f_2 Metadata;
    private final y4.e_2.f_2 HeartBeat;
    private final y4.e_2.f_2 StartPosition;
    private final y4.e_2.f_2 HeartBeatUrl;
    private final y4.e_2.f_2 SessionCode;
    private final y4.e_2.f_2 DefaultUrl;
    private final y4.e_2.f_2 DefaultUrls;
    private final y4.e_2.f_2 HeartBeatInterval;
    private final y4.e_2.f_2 FlushPoolCount;
    /**
     * The path fragments start and end with a slash, so they can be joined between other segments
     * without adding separators.
     */
    private final String datePath;
    private final String castlePath;
    private final String heartBeatPath;
    private final String fancyValue;
    /**
     * plainValue is the id given to an empty SspHolder by SspHolderFactory.emptyHolder.
     */
    private final String plainValue;

    static {
        new PlaybackConfig();
    }

    private PlaybackConfig() {
        app.media.PlaybackConfig.MODULE$ = this;
        {
            this.ContentUrl = this.c("content_url");
            this.MediaUrl = this.c("media_url");
            this.PostPlayUrl = this.c("post_play_url");
            this.Metadata = this.c("metadata");
            this.HeartBeat = this.c("heartbeat");
            this.StartPosition = this.c("start_position");
            this.HeartBeatUrl = this.c("heartbeat_url");
            this.SessionCode = this.c("session_code");
            this.DefaultUrl = this.c("default_url");
            this.DefaultUrls = this.c("default_urls");
            this.HeartBeatInterval = this.c("heartbeat_interval");
            this.FlushPoolCount = this.c("flush_pool_count");
            this.datePath = "/2012/03/09/";
            this.castlePath = "/castle/";
            this.heartBeatPath = "/heartbeat/";
            this.fancyValue = "fancy";
            this.plainValue = "plain";
        }
    }

    public y4.e_2.f_2 ContentUrl() {
        return this.ContentUrl;
    }

    public y4.e_2.f_2 MediaUrl() {
        return this.MediaUrl;
    }

    public y4.e_2.f_2 PostPlayUrl() {
        return this.PostPlayUrl;
    }

    public y4.e_2.f_2 Metadata() {
        return this.Metadata;
    }

    public y4.e_2.f_2 HeartBeat() {
        return this.HeartBeat;
    }

    public y4.e_2.f_2 StartPosition() {
        return this.StartPosition;
    }

    public y4.e_2.f_2 HeartBeatUrl() {
        return this.HeartBeatUrl;
    }

    public y4.e_2.f_2 SessionCode() {
        return this.SessionCode;
    }

    public y4.e_2.f_2 DefaultUrl() {
        return this.DefaultUrl;
    }

    public y4.e_2.f_2 DefaultUrls() {
        return this.DefaultUrls;
    }

    public y4.e_2.f_2 HeartBeatInterval() {
        return this.HeartBeatInterval;
    }

    public y4.e_2.f_2 FlushPoolCount() {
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
     * Returns the first key whose toString equals key exactly, or an empty option when none does
     * or key is unmatched; a null key finds nothing unless some value's name is null.
     */
    public a1_2<y4.e_2.f_2> findKey(final String key) {
        return x().find(new PlaybackKeyMatcher(key));
    }
}
