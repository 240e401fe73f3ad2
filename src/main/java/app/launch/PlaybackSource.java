/*
 * Gathers everything needed to start playback of one item, filled in from several sources, and
 * turns it into a MediaInfo through createPlaybackConfig. Many setters write only while their
 * field still holds its initial mark (an empty string, UUID_NIL or 4), so the first value given
 * wins and later ones are ignored. An optional PlaybackOverrides supplies replacement values. The
 * location getters choose between own and override values and record the choice in three flags
 * that the label, title, type and alternate getters then read. The nested metadata, heartbeat and
 * ad classes fill themselves from name/value parameters, mostly by the same first-wins rule.
 */
package app.launch;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;

import java.io.File;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.UUID;

import jp.co.ixnerex.cencplayerlib.player.IntegerRes;

/**
 * 再生に必要な情報をまとめたデータ構造
 */
public class PlaybackSource implements Serializable {
  
  /**
   * Empty string, UUID_NIL and 4 are the unset marks for these fields. The matching setters test
   * for them, so passing one of these values explicitly leaves the field open to a later write.
   */
  private String sessionId = "";
  private String sourceName = "";
  private UUID defaultUuid = C.UUID_NIL;
  private String label = "";
  private String location = "";
  private int contentType = 4;
  private String drmScheme = "";
  private UUID drmUuid = C.UUID_NIL;
  private String customTitle = "";
  private int drmType = 4;
  private String alternateLabel = "";
  private String alternateLocation = "";
  private UUID alternateUuid = C.UUID_NIL;
  private int alternateType = 4;

  private ArrayList<Object> extras;
  private URI uri;
  private String displayModeName;
  /**
   * getEffectiveDrmScheme, getEffectiveLocation and getEffectiveAlternateLocation set these flags
   * to true, one each, when they pick an override value. Only the constructor sets them to false.
   */
  private boolean useOverrideKey;
  private boolean useOverrideLabel;
  private boolean useOverrideAlternate;

  private String launchModeName;
  private String endpointPath;
  private String extraText;
  private String trackInfo;

  /** クライアント設定が上書きをサポートするフィールドに関する構造 */
  public static class PlaybackOverrides implements Serializable {
    /**
     * As in the outer class, empty string and 4 mean unset, and each setter below fills its field
     * only while it still holds that mark.
     */
    private String title             = "";
    private String url               = "";
    private String description       = "";
    private int type                 = 4;
    private String imageUrl          = "";
    private String artwork           = "";
    private String bannerUrl         = "";
    private int duration             = 4;
    private String quality           = "";
    private String drmLicense        = "";
    private String extraData      = "";
    private int priority             = 4;

    PlaybackOverrides() {
    }

    public String getArtwork() {
      return artwork;
    }

    public String getBannerUrl() {
      return bannerUrl;
    }

    public String getImageUrl() {
      return imageUrl;
    }

    public int getDuration() {
      return duration;
    }

    public String getUrl() {
      return url;
    }

    public String getDescription() {
      return description;
    }

    public String getTitle() {
      return title;
    }

    public int getType() {
      return type;
    }

    public String getDrmLicense() {
      return drmLicense;
    }

    public String getQuality() {
      return quality;
    }

    public int getPriority() {
      return priority;
    }
    
    /** 他のインスタンスをマージする */
    public void merge(PlaybackOverrides opt) {
      setTitle(opt.getTitle());
      setUrl(opt.getUrl());
      setType(opt.getType());
      setImageUrl(opt.getImageUrl());
      setArtwork(opt.getArtwork());
      setDuration(opt.getDuration());
      setQuality(opt.getQuality());
      setDrmLicense(opt.getDrmLicense());
      setPriority(opt.getPriority());
    }

    public void setArtwork(String value) {
      if (TextUtils.isEmpty(artwork)) {
        artwork = value;
      }
    }

    public void setBannerUrl(String value) {
      if (TextUtils.isEmpty(bannerUrl)) {
        bannerUrl = value;
      }
    }

    public void setImageUrl(String value) {
      if (TextUtils.isEmpty(imageUrl)) {
        imageUrl = value;
      }
    }

    public void setDuration(int value) {
      if (duration == 4) {
        duration = value;
      }
    }

    public void setUrl(String value) {
      if (TextUtils.isEmpty(url)) {
        url = value;
      }
    }

    public void setDescription(String value) {
      if (TextUtils.isEmpty(description)) {
        description = value;
      }
    }

    public void setTitle(String value) {
      if (TextUtils.isEmpty(title)) {
        title = value;
      }
    }

    public void setType(int value) {
      if (type == 4) {
        type = value;
      }
    }

    public void setDrmLicense(String value) {
      if (TextUtils.isEmpty(drmLicense)) {
        drmLicense = value;
      }
    }

    public void setQuality(String value) {
      if (TextUtils.isEmpty(quality)) {
        quality = value;
      }
    }

    public void setExtraData(String value) {
      if (TextUtils.isEmpty(extraData)) {
        extraData = value;
      }
    }

    public void setPriority(int value) {
      if (priority == 4) {
        priority = value;
      }
    }
  }
  
  private HeartbeatConfig heartbeatConfig;
  private ContentMetadata metadata;
  private AdConfig adConfig;
  private PlaybackOverrides overrides;

  /**
   * Overrides starts as null, so the override getters check it before use. Fresh heartbeat,
   * metadata and ad objects are installed so their getters return non-null objects until a setter
   * replaces them.
   */
  public PlaybackSource() {
    this.extras = null;
    this.launchModeName = null;
    this.displayModeName = null;
    this.endpointPath = null;
    this.extraText = null;
    this.trackInfo = null;
    this.heartbeatConfig = null;
    this.metadata = null;
    this.adConfig = null;
    this.overrides = null;
    this.useOverrideLabel = false;
    this.useOverrideKey = false;
    this.useOverrideAlternate = false;
    setHeartbeatConfig(new HeartbeatConfig());
    setMetadata(new ContentMetadata());
    setAdConfig(new AdConfig());
  }

  /**
   * Only the first non-nil UUID sticks; passing UUID_NIL leaves the slot open for a later call.
   */
  public void setDrmUuid(UUID uuid) {
    if (drmUuid.equals(C.UUID_NIL)) {
      drmUuid = uuid;
    }
  }
  public void setCustomTitle(String value) {
    if (TextUtils.isEmpty(customTitle)) {
      customTitle = value;
    }
  }
  public void setDrmScheme(String value) {
    if (TextUtils.isEmpty(drmScheme)) {
      drmScheme = value;
    }
  }
  public void setDrmType(int value) {
    if (drmType == 4) {
      drmType = value;
    }
  }
  /**
   * Keeps only the text form from describe(); createTrackInfo parses that text back into a
   * document.
   */
  public void setTrackInfo(ParcelDocument trackSettings) {
    this.trackInfo = trackSettings.describe();
  }
  public void setAdConfig(AdConfig data) {
    this.adConfig = data;
  }
  public void setEndpointPath(String value) {
    this.endpointPath = value;
  }
  public void setHeartbeatConfig(HeartbeatConfig config) {
    this.heartbeatConfig = config;
  }
  public void setDefaultUuid(UUID uuid) {
    if (defaultUuid.equals(C.UUID_NIL)) {
      defaultUuid = uuid;
    }
  }
  public void setLabel(String value) {
    if (TextUtils.isEmpty(label)) {
      label = value;
    }
  }
  public void setOverrides(PlaybackOverrides data) {
    this.overrides = data;
  }
  /**
   * Unlike setUri, this overwrites any existing location and leaves uri untouched, so getUriString
   * may still return null or an older value.
   */
  public void setLocation(File file) {
    this.location = file.toURI().toString();
  }
  /**
   * Takes effect only while location is empty. The URI is parsed before location is written, so a
   * malformed string throws a RuntimeException wrapping URISyntaxException and leaves both fields
   * unchanged.
   */
  public void setUri(String location) {
    if (TextUtils.isEmpty(this.location)) {
      try {
        this.uri = new URI(location);
      } catch (URISyntaxException e) {
        throw new RuntimeException(e);
      }
      this.location = location;
    }
  }
  public void setMetadata(ContentMetadata data) {
    this.metadata = data;
  }
  public void setLaunchModeName(String launchModeName) {
    this.launchModeName = launchModeName;
  }
  public void setContentType(int serviceType) {
    if (contentType == 4) {
      contentType = serviceType;
    }
  }
  public void setDisplayModeName(String displayModeName) {
    this.displayModeName = displayModeName;
  }
  /**
   * Unknown names and null map to NONE, because equals is called on the literals.
   */
  public static DisplayMode parseDisplayMode(String name) {
    DisplayMode mode = DisplayMode.NONE;
    if ("plain".equals(name)) {
      mode = DisplayMode.PLAIN;
    } else if ("fancy".equals(name)) {
      mode = DisplayMode.FANCY;
    }
    return mode;
  }
  public DisplayMode getDisplayMode() {
    return parseDisplayMode(this.displayModeName);
  }
  public String getSessionId() {
    return sessionId;
  }
  /**
   * Uses drmUuid only when a DRM scheme string was set directly. A scheme that
   * getEffectiveDrmScheme took from the overrides or from the location still yields defaultUuid.
   */
  public UUID getEffectiveUuid() {
    return TextUtils.isEmpty(drmScheme) ? defaultUuid : drmUuid;
  }
  /**
   * Picks customTitle if set. Otherwise, once getEffectiveDrmScheme has taken the override
   * imageUrl, it picks the override artwork if that is non-empty. Otherwise it falls back to
   * getEffectiveLabel. For example, with customTitle empty, useOverrideKey true and artwork empty,
   * the result is the effective label.
   */
  public String getEffectiveTitle() {
    return !TextUtils.isEmpty(customTitle) ? customTitle : useOverrideKey ?
        !TextUtils.isEmpty(overrides.getArtwork()) ? overrides.getArtwork() : getEffectiveLabel() :
          getEffectiveLabel();
  }
  /**
   * Falls back from drmScheme to the override imageUrl, which sets useOverrideKey. After that it
   * falls back to getEffectiveLocation, which may in turn set useOverrideLabel. Calling this
   * therefore changes what the title and type getters return.
   */
  public String getEffectiveDrmScheme() {
    if (!TextUtils.isEmpty(drmScheme)) {
      return drmScheme;
    }
    if (overrides != null) {
      String imageUrl = overrides.getImageUrl();
      if (!TextUtils.isEmpty(imageUrl)) {
        useOverrideKey = true;
        return imageUrl;
      }
    }
    return getEffectiveLocation();
  }
  /**
   * With no DRM scheme set directly, contentType is returned. Otherwise the override duration
   * replaces drmType once useOverrideKey is set.
   */
  public int getEffectiveType() {
    return (TextUtils.isEmpty(drmScheme)) ? contentType : useOverrideKey ?
        overrides.getDuration() : drmType;
  }
  /**
   * Builds a new ParcelDocument from the stored text on each call, so changes to the result do not
   * reach this object.
   */
  public ParcelDocument createTrackInfo() {
    ParcelDocument trackDocument = new ParcelDocument();
    trackDocument.parseDocument(this.trackInfo);
    return trackDocument;
  }
  public AdConfig getAdConfig() {
    return this.adConfig;
  }
  /**
   * path must not be null, because a switch on a null String throws NullPointerException, and
   * endpointPath stays null until setEndpointPath is called. Matching is exact, so a path without
   * its trailing slash maps to NONE.
   */
  public static EndpointType parseEndpoint(String path) {
    EndpointType endpoint = EndpointType.NONE;
    switch (path) {
      case "/config/":        endpoint = EndpointType.CONFIG; break;
      case "/license/":       endpoint = EndpointType.LICENSE; break;
      case "/castle/":        endpoint = EndpointType.CASTLE; break;
      case "/start/":         endpoint = EndpointType.START; break;
      case "/activity/quit/": endpoint = EndpointType.QUIT; break;
      case "/heartbeat/":     endpoint = EndpointType.HEARTBEAT; break;
    }
    return endpoint;
  }
  public EndpointType getEndpoint() {
    return parseEndpoint(this.endpointPath);
  }
  public HeartbeatConfig getHeartbeatConfig() {
    return heartbeatConfig;
  }

  public static enum LaunchMode {
    NONE,
    BROWSE,
    STREAM,
    EXTERNAL_BROWSE,
    OFFLINE,
    DOWNLOAD,
    BUILTIN;
  }
  /** エンドポイント(Config/License/Castle/Activity/Start/Heartbeat) */
  public static enum EndpointType {
    NONE,
    HEARTBEAT,
    CASTLE,
    START,
    CONFIG,
    LICENSE,
    QUIT;
  }
  public static enum DisplayMode {
    NONE,
    PLAIN,
    FANCY,
  }
  /**
   * Unlike parseEndpoint this checks for null, so an unset launch mode yields NONE.
   */
  public static LaunchMode parseLaunchMode(String mode) {
    LaunchMode launchMode = LaunchMode.NONE;
    if (null != mode) {
      switch (mode) {
        case "browse":          launchMode = LaunchMode.BROWSE; break;
        case "streaming":       launchMode = LaunchMode.STREAM; break;
        case "external.browse": launchMode = LaunchMode.EXTERNAL_BROWSE; break;
        case "builtin.web":     launchMode = LaunchMode.BUILTIN; break;
        case "offline":         launchMode = LaunchMode.OFFLINE; break;
        case "download":        launchMode = LaunchMode.DOWNLOAD; break;
      }
    }
    return launchMode;
  }
  public LaunchMode getLaunchMode() {
    return parseLaunchMode(this.launchModeName);
  }
  public UUID getDefaultUuid() {
    return defaultUuid;
  }
  /**
   * Returns the override url only after getEffectiveLocation has chosen the override title. Before
   * that it returns label, even when overrides exist.
   */
  public String getEffectiveLabel() {
    return (useOverrideLabel) ? overrides.getUrl() :label;
  }

  public String getUriString() {
    return uri != null ? uri.toString() : null;
  }

  /**
   * A non-empty override title replaces location and sets useOverrideLabel. That flag switches the
   * label and content type getters to override values as well.
   */
  public String getEffectiveLocation() {
    if (overrides != null && !TextUtils.isEmpty(overrides.getTitle())) {
      useOverrideLabel = true;
      return overrides.getTitle();
    }
    return location;
  }
  public ContentMetadata getMetadata() {
    return metadata;
  }

  /**
   * Builds a MediaInfo from the effective values. The thumbnail and poster are attached only when
   * their URL is non-empty, and each AdConfig tuning value left null is replaced by the matching
   * integer resource read from context.
   */
  public MediaInfo createPlaybackConfig(Context context) {
    // The location getters run first because they set the override flags that the label, title
    // and type getters read.
    String effectiveLocation = getEffectiveLocation();
    String effectiveDrmScheme = getEffectiveDrmScheme();
    String effectiveAlternateLocation = getEffectiveAlternateLocation();
    MediaInfo playbackDocument = new MediaInfo(getMetadata().getTitle(),
        getEffectiveLabel(), "", effectiveLocation, getEffectiveContentType(), getDefaultUuid(),
        getEffectiveTitle(), effectiveDrmScheme, getEffectiveType(), getEffectiveUuid(),
        getEffectiveAlternateLabel(), effectiveAlternateLocation, getEffectiveAlternateType(),
        getAlternateUuid());
    // The size passed here is what ContentMetadata parsed from the fragment of the image URL, or 0
    // if nothing set it.
    if (!TextUtils.isEmpty(getMetadata().getThumbnailUrl())) {
      ContentMetadata  metadata = getMetadata();
      playbackDocument.withCache(
          metadata.getThumbnailUrl(), metadata.getThumbnailWidth(), metadata.getThumbnailHeight());
    }
    if (!TextUtils.isEmpty(getMetadata().getPosterUrl())) {
      ContentMetadata  metadata = getMetadata();
      playbackDocument.withSource(
          metadata.getPosterUrl(), metadata.getPosterWidth(), metadata.getPosterHeight());
    }
    playbackDocument.withSubtitle(getSessionId());
    
    // 再生開始時の初期ビットレート抑制の設定
	final AdConfig config = getAdConfig();
	playbackDocument.withLicense(config.getOnCloseUrl());
	// Null means the configuration supplied no value, so the resource default is read. An explicit
	// value, even 0, is passed through unchanged.
	playbackDocument.withLimit(null == config.getMaxInitialBitrate() ? context.getResources().getInteger(IntegerRes.defaultMaxInitialBitrate) : config.getMaxInitialBitrate());
	playbackDocument.withQuality(null == config.getMinDurationForQualityIncreaseMs() ? context.getResources().getInteger(IntegerRes.defaultMinDurationForQualityIncreaseMs) : config.getMinDurationForQualityIncreaseMs());
	playbackDocument.withPriority(null == config.getMaxDurationForQualityDecreaseMs() ? context.getResources().getInteger(IntegerRes.defaultMaxDurationForQualityDecreaseMs) : config.getMaxDurationForQualityDecreaseMs());
    return playbackDocument;
  }
    
  /**
   * Uses the same flag as getEffectiveLabel, so location, label and content type switch to the
   * override values together.
   */
  public int getEffectiveContentType() {
    return useOverrideLabel ? overrides.getType() : contentType;
  }
  /**
   * With no alternate location set directly, this returns defaultUuid, even when the override
   * quality supplies the alternate location.
   */
  public UUID getAlternateUuid() {
    return TextUtils.isEmpty(alternateLocation) ? defaultUuid : alternateUuid;
  }
  /**
   * Uses alternateLabel if set. Otherwise it uses the override drmLicense once
   * getEffectiveAlternateLocation has chosen the override quality, and failing that the effective
   * label.
   */
  public String getEffectiveAlternateLabel() {
    return TextUtils.isEmpty(alternateLabel) ? useOverrideAlternate ?
        !TextUtils.isEmpty(overrides.getDrmLicense()) ? overrides.getDrmLicense() : getEffectiveLabel() :
          getEffectiveLabel() : alternateLabel;
  }
  /**
   * Falls back from alternateLocation to the override quality, which sets useOverrideAlternate,
   * and then to the main effective location. With no alternate at all, the alternate location
   * equals the main one.
   */
  public String getEffectiveAlternateLocation() {
    if (!TextUtils.isEmpty(alternateLocation)) {
      return alternateLocation;
    }
    if (overrides != null) {
      String quality = overrides.getQuality();
      if (!TextUtils.isEmpty(quality)) {
        useOverrideAlternate = true;
        return quality;
      }
    }
    return getEffectiveLocation();
  }
  /**
   * With no alternate location set directly, the main contentType is reused. Otherwise it returns
   * the override priority when the flag is set, or alternateType.
   */
  public int getEffectiveAlternateType() {
    return (TextUtils.isEmpty(alternateLocation)) ?
        contentType : useOverrideAlternate ? overrides.getPriority() : alternateType;
  }
  public void setSessionId(String value) {
    if (TextUtils.isEmpty(sessionId)) {
      sessionId = value;
    }
  }
  /** コンテンツに関連する付属情報(タイトル/概要/画像/再生時間...)を管理する */
  public static class ContentMetadata implements ParameterListener<ContentMetadata> {
    /**
     * String fields here are first-wins as in the outer class. The width, height and running time
     * setters overwrite every time, so a later merge or parameter replaces them.
     */
    private String releaseDate      = "";
    private String title            = "";
    private String subtitle         = "";
    private String thumbnailUrl     = "";
    private String posterUrl        = "";
    private String contentVendor    = "";
    private String contentDescription    = "";
    private Long runningTime        = (long)0;
    private Integer thumbnailWidth  = 0;
    private Integer thumbnailHeight = 0;
    private Integer posterWidth     = 0;
    private Integer posterHeight    = 0;

    ContentMetadata() {
    }

    public String getContentDescription() {
      return contentDescription;
    }
    public String getContentVendor(){
      return contentVendor;
    }
    public Integer getPosterHeight(){
      return posterHeight;
    }
    public String getPosterUrl() {
      return posterUrl;
    }
    public Integer getPosterWidth() {
      return posterWidth;
    }
    public String getReleaseDate() {
      return this.releaseDate;
    }
    public Long getRunningTime() {
      return runningTime;
    }
    public String getSubtitle() {
      return subtitle;
    }
    public Integer getThumbnailHeight() {
      return thumbnailHeight;
    }
    public String getThumbnailUrl() {
      return thumbnailUrl;
    }
    public Integer getThumbnailWidth() {
      return thumbnailWidth;
    }
    public String getTitle() {
      return title;
    }
    
    /**
     * Splits an image URL into the URL without its fragment plus the w and h values carried in the
     * fragment. For a fragment "w=320;h=180", the semicolons become ampersands and "?w=320&h=180"
     * is parsed, giving the base URL, "320" and "180". Null or empty input, or a missing fragment
     * or key, leaves the matching slots null.
     */
    private String[] parseImageParams(String cdnUrl) {
      String[] args = new String[3];
      if (!((null == cdnUrl) || cdnUrl.equals(""))) {
        Uri uri = Uri.parse(cdnUrl);
        String schema = uri.getScheme();
        String body = uri.getSchemeSpecificPart();
        args[0] = schema + ":" + body;

        String fragem = uri.getFragment();
        if (null != fragem) {
          String query = fragem.replaceAll(";", "&");
          Uri r = Uri.parse("?" + query);
          args[1] = r.getQueryParameter("w");
          args[2] = r.getQueryParameter("h");
        }
      }
      return args;
    }
    
    @Override
    public void onParameter(String name, String value) {
      String[] args;
      // Unknown names are ignored. For the two image keys, a missing w or h makes Integer.parseInt
      // throw NumberFormatException after the URL has already been stored. running_time also
      // throws on non-numeric text, and neither is caught here, unlike in HeartbeatConfig and
      // AdConfig.
      switch (name) {
      case "release_date" : setReleaseDate(value); break;
      case "title" : setTitle(value); break;
      case "subtitle" : setSubtitle(value); break;
      case "thumbnail_url" : {
        args = parseImageParams(value);
        setThumbnailUrl(args[0]);
        setThumbnailWidth(Integer.parseInt(args[1]));
        setThumbnailHeight(Integer.parseInt(args[2]));
      } break;
      case "poster_url" : {
        args = parseImageParams(value);
        setPosterUrl(args[0]);
        setPosterWidth(Integer.parseInt(args[1]));
        setPosterHeight(Integer.parseInt(args[2]));
      } break;
      case "content_vendor" : setContentVendor(value); break;
      case "content_description" : setContentDescription(value); break;
      case "running_time" : setRunningTime(Long.parseLong(value)); break;
      }
    }

    /**
     * Strings are filled only where still empty, but sizes and running time are always copied from
     * data, even data's default of 0.
     */
    public void merge(ContentMetadata data) {
      setReleaseDate(data.getReleaseDate());
      setTitle(data.getTitle());
      setSubtitle(data.getSubtitle());
      setThumbnailUrl(data.getThumbnailUrl());
      setThumbnailWidth(data.getThumbnailWidth());
      setThumbnailHeight(data.getThumbnailHeight());
      setPosterUrl(data.getPosterUrl());
      setPosterWidth(data.getPosterWidth());
      setPosterHeight(data.getPosterHeight());
      setContentVendor(data.getContentVendor());
      setContentDescription(data.getContentDescription());
      setRunningTime(data.getRunningTime());
    }

    public void setContentDescription(String value) {
      if (TextUtils.isEmpty(contentDescription)) {
        contentDescription = value;
      }
    }
    public void setContentVendor(String value) {
      if (TextUtils.isEmpty(contentVendor)) {
        contentVendor = value;
      }
    }
    public void setPosterHeight(Integer value) {
      posterHeight = value;
    }
    public void setPosterUrl(String value) {
      if (TextUtils.isEmpty(posterUrl)) {
        posterUrl = value;
      }
    }
    public void setPosterWidth(Integer value) {
      posterWidth = value;
    }
    public void setReleaseDate(String value) {
      if (TextUtils.isEmpty(releaseDate)) {
        releaseDate = value;
      }
    }
    public void setRunningTime(Long value) {
      runningTime = value;
    }
    public void setSubtitle(String value) {
      if (TextUtils.isEmpty(subtitle)) {
        subtitle = value;
      }
    }
    public void setThumbnailHeight(Integer value) {
      thumbnailHeight = value;
    }
    public void setThumbnailUrl(String value) {
      if (TextUtils.isEmpty(thumbnailUrl)) {
        thumbnailUrl = value;
      }
    }
    public void setThumbnailWidth(Integer value) {
      thumbnailWidth = value;
    }
    public void setTitle(String value) {
      if (TextUtils.isEmpty(title)) {
        title = value;
      }
    }
  }
  /** サーバとのコミュニケーションに関連するメタ情報を管理する */
  public static class HeartbeatConfig implements ParameterListener<HeartbeatConfig> {
  /** 駆動中のセッションメタ情報 */
      private long startPosition = 0;
      /**
       * 0, 15 and 1000 serve both as defaults and as unset marks. Each setter writes only while
       * its field still holds its mark, so the first different value wins, and setting the default
       * explicitly keeps the field open.
       */
      private String heartbeatUrl = "";
      private Integer heartbeatInterval = 15;
      private Integer flushPoolCount = 1000;
      private String sessionCode = "";

      HeartbeatConfig() {
      }
      
      public Integer getFlushPoolCount() {
        return flushPoolCount;
      }
      public Integer getHeartbeatInterval() {
        return heartbeatInterval;
      }
      public String getHeartbeatUrl() {
        return heartbeatUrl;
      }
      public String getSessionCode() {
        return sessionCode;
      }
      public long getStartPosition() {
        return startPosition;
      }
      
      /** Heartbeatのエンドポイントが利用可能かどうか。 */
      public boolean hasHeartbeatUrl() {
        return !TextUtils.isEmpty(getHeartbeatUrl());
      }

      /**
       * Fills only fields still at their defaults, so this instance's values win.
       */
      public void merge(HeartbeatConfig data) {
        setStartPosition(data.getStartPosition());
        setHeartbeatUrl(data.getHeartbeatUrl());
        setHeartbeatInterval(data.getHeartbeatInterval());
        setFlushPoolCount(data.getFlushPoolCount());
        setSessionCode(data.getSessionCode());
      }

      @Override
      public void onParameter(String name, String value) {
        // Unknown names are ignored. Numeric values go through the parse methods, which swallow
        // bad text instead of throwing.
        switch (name) {
        case "start_position" : parseStartPosition(value); break;
        case "heartbeat_url" : setHeartbeatUrl(value); break;
        case "heartbeat_interval" : parseHeartbeatInterval(value); break;
        case "flush_pool_count" : parseFlushPoolCount(value); break;
        case "session_code" : setSessionCode(value); break;
        }
      }

      public void setFlushPoolCount(Integer value) {
        if (flushPoolCount == 1000) { flushPoolCount = value; }
      }
      /**
       * Non-numeric text and null both end in NumberFormatException, which is caught here, so the
       * field keeps its current value.
       */
      public void parseFlushPoolCount(String value) {
        try {
          setFlushPoolCount(Integer.parseInt(value));
        } catch (NumberFormatException e) {};
      }
      public void setHeartbeatInterval(Integer value) {
        if (heartbeatInterval == 15) { heartbeatInterval = value; }
      }
      public void parseHeartbeatInterval(String value) {
        try {
          setHeartbeatInterval(Integer.parseInt(value));
        } catch (NumberFormatException e) {};
      }
      public void setHeartbeatUrl(String value) {
        if (TextUtils.isEmpty(heartbeatUrl)) {
          heartbeatUrl = value;
        }
      }
      public void setSessionCode(String value) {
        if (TextUtils.isEmpty(sessionCode)) {
          sessionCode = value;
        }
      }
      public void setStartPosition(long value) {
        if (startPosition == 0) { startPosition = value; }
      }
      public void parseStartPosition(String value) {
        try {
          setStartPosition(Long.parseLong(value));
        } catch (NumberFormatException e) {};
      }
    };
  /** 広告配信に関連する情報を管理する */
  public static class AdConfig implements ParameterListener<AdConfig> {
    /** 広告配信情報 */
    private String adUrl = "";
    private String onCloseUrl = "";
    /**
     * Null marks these tuning values as unset; createPlaybackConfig substitutes resource defaults
     * for them.
     */
    private Integer maxInitialBitrate = null;
    private Integer minDurationForQualityIncreaseMs = null;
    private Integer maxDurationForQualityDecreaseMs = null;
    private String features;

    AdConfig() {
    }
    
    public String getAdUrl() {
      return adUrl;
    }
    
    public String getFeatures() {
      return features;
    }
    
    public Integer getMaxDurationForQualityDecreaseMs() {
      return maxDurationForQualityDecreaseMs;
    }
    
    public Integer getMaxInitialBitrate() {
      return maxInitialBitrate;
    }
    
    public Integer getMinDurationForQualityIncreaseMs() {
      return minDurationForQualityIncreaseMs;
    }
    
    public String getOnCloseUrl() {
      return onCloseUrl;
    }
    
    /** 他のインスタンスをマージする */
    public void merge(AdConfig data) {
      // First-wins like the other merges: values already set here are kept.
      setAdUrl(data.getAdUrl());
      setOnCloseUrl(data.getOnCloseUrl());
      setMaxInitialBitrate(data.getMaxInitialBitrate());
      setMinDurationForQualityIncreaseMs(data.getMinDurationForQualityIncreaseMs());
      setMaxDurationForQualityDecreaseMs(data.getMaxDurationForQualityDecreaseMs());
      setFeatures(data.getFeatures());
    }

    @Override
    public void onParameter(String name, String value) {
      switch (name) {
      case "features" : setFeatures(value); break;
      case "ad_url" : setAdUrl(value); break;
      case "on_close_url" : setOnCloseUrl(value); break;
      case "max_initial_bitrate" : parseMaxInitialBitrate(value); break;
      case "min_duration_for_quality_increase_ms" : parseMinDurationForQualityIncreaseMs(value); break;
      case "max_duration_for_quality_decrease_ms" : parseMaxDurationForQualityDecreaseMs(value); break;
      }
    }

    public void setAdUrl(String value) {
      if (TextUtils.isEmpty(adUrl)) { adUrl = value; }
    }
    public void setFeatures(String value) {
      // features uses null rather than empty as its unset mark, so an empty string given first is
      // kept and blocks later values.
      if (features == null) { features = value; }
    }
    public void setMaxDurationForQualityDecreaseMs(Integer value) {
      if (maxDurationForQualityDecreaseMs == null) { maxDurationForQualityDecreaseMs = value; }
    }
    public void parseMaxDurationForQualityDecreaseMs(String value) {
      try { setMaxDurationForQualityDecreaseMs(Integer.parseInt(value)); } catch (NumberFormatException e) {}
    }
    public void setMaxInitialBitrate(Integer value) {
      if (maxInitialBitrate == null) { maxInitialBitrate = value; }
    }
    public void parseMaxInitialBitrate(String value) {
      try { setMaxInitialBitrate(Integer.parseInt(value)); } catch (NumberFormatException e) {}
    }
    public void setMinDurationForQualityIncreaseMs(Integer value) {
      if (minDurationForQualityIncreaseMs == null) { minDurationForQualityIncreaseMs = value; }
    }
    public void parseMinDurationForQualityIncreaseMs(String value) {
      try { setMinDurationForQualityIncreaseMs(Integer.parseInt(value)); } catch (NumberFormatException e) {}
    }
    public void setOnCloseUrl(String value) {
      if (TextUtils.isEmpty(onCloseUrl)) { onCloseUrl = value; }
    }
  }

  /** ユーザ定義IF */
  public static interface ParameterListener<T> extends Serializable {
    /**
     * Receives one name/value pair; each implementation here ignores names it does not handle.
     */
    void onParameter(String name, String value);
  }
}
