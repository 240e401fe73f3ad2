/*
 * Describes one playable item: three stream variants (main, alternate and TV), each with a URL,
 * license URL, type and DRM UUID, plus optional cache, source, subtitle, key and session values.
 * Core fields are set by a constructor. The rest start empty and are filled by with* methods,
 * which change this object and return it for chaining. The object travels between components as a
 * Parcelable, and writeToParcel and the Parcel constructor must keep exactly the same field order.
 */
package app.launch;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

public class MediaInfo implements Parcelable {
  public static final Parcelable.Creator<MediaInfo> CREATOR = new Parcelable.Creator<MediaInfo>() {
    @Override
    public MediaInfo createFromParcel(Parcel source) {
      return new MediaInfo(source);
    }

    @Override
    public MediaInfo[] newArray(int size) {
      return new MediaInfo[size];
    }
  };
  public final int type;
  public final int alternateType;
  public final String title;
  public final String licenseUrl;
  public final int tvType;
  public final String artworkUrl;
  public final String label;
  public final String tvLicenseUrl;
  public String contentUrl;
  public String alternateUrl;
  /**
   * PlayerManager compares this with C.UUID_NIL; the nil value means the stream is played without
   * DRM.
   */
  public UUID drmUuidMain;
  public String tvContentUrl;
  public String cacheKey;
  public int cacheStart;
  public int cacheEnd;
  public int flagsA;
  public String sourceName;
  public int sourceStart;
  public int sourceEnd;
  public String drmMessage;
  public int flagsB;
  public UUID drmUuidAlt;
  public String subtitle;
  /**
   * DRM UUID of the TV variant, taken by PlaybackSource2 when the TV kind is chosen.
   */
  public UUID drmUuidNil;
  public int keyIndexValue;
  /**
   * Parcelled as a length followed by the bytes; a null or an empty array both read back as null.
   */
  public byte[] keySetBytes;
  public int flagsC;
  public String sessionToken;

  /**
   * Every string is empty, all three stream types are 4, and there is no DRM.
   */
  public MediaInfo() {
    this("", "", "", "", 4, "", "", 4, "", "", 4);
  }

  /**
   * Reads fields in the order writeToParcel writes them, so any change on one side must be
   * mirrored on the other. flagsA, flagsB and flagsC are not in the stream, so they come back as
   * 0.
   */
  protected MediaInfo(Parcel source) {
    this.title = source.readString();
    this.licenseUrl = source.readString();
    this.artworkUrl = source.readString();
    this.tvLicenseUrl = source.readString();
    this.label = source.readString();
    this.contentUrl = source.readString();
    this.alternateUrl = source.readString();
    this.tvContentUrl = source.readString();
    this.type = source.readInt();
    this.alternateType = source.readInt();
    this.tvType = source.readInt();
    this.cacheKey = source.readString();
    this.cacheStart = source.readInt();
    this.cacheEnd = source.readInt();
    this.sourceName = source.readString();
    this.sourceStart = source.readInt();
    this.sourceEnd = source.readInt();
    this.drmMessage = source.readString();
    this.subtitle = source.readString();
    this.drmUuidMain = (UUID) source.readSerializable();
    this.drmUuidAlt = (UUID) source.readSerializable();
    this.drmUuidNil = (UUID) source.readSerializable();
    this.keyIndexValue = source.readInt();
    this.sessionToken = source.readString();
    // A length of 0 stands for a missing array, so no bytes are read.
    int size = source.readInt();
    if (size > 0) {
      this.keySetBytes = new byte[size];
      source.readByteArray(this.keySetBytes);
    } else {
      this.keySetBytes = null;
    }
  }

  /**
   * Delegates with C.UUID_NIL as all three DRM UUIDs.
   */
  public MediaInfo(String title, String licenseUrl, String label, String contentUrl, int type,
                   String artworkUrl, String alternateUrl, int alternateType, String tvLicenseUrl, String tvContentUrl,
                   int tvType) {
    this(title, licenseUrl, label, contentUrl, type, C.UUID_NIL,
            artworkUrl, alternateUrl, alternateType, C.UUID_NIL,
            tvLicenseUrl, tvContentUrl, tvType, C.UUID_NIL
    );
  }

  /**
   * The last parameter fills drmUuidNil. All optional values are reset: strings to null, counters
   * and flags to 0, and the key index to -1.
   */
  public MediaInfo(String title, String licenseUrl, String label, String contentUrl, int type, UUID drmUuid,
                   String artworkUrl, String alternateUrl, int alternateType, UUID altDrmUuid,
                   String tvLicenseUrl, String tvContentUrl, int tvType, UUID tcDrmUuid) {
    this.title = title;
    this.licenseUrl = licenseUrl;
    this.artworkUrl = artworkUrl;
    this.tvLicenseUrl = tvLicenseUrl;
    this.label = label;
    this.contentUrl = contentUrl;
    this.alternateUrl = alternateUrl;
    this.tvContentUrl = tvContentUrl;
    this.type = type;
    this.alternateType = alternateType;
    this.tvType = tvType;
    this.cacheKey = null;
    this.cacheStart = 0;
    this.cacheEnd = 0;
    this.sourceName = null;
    this.sourceStart = 0;
    this.sourceEnd = 0;
    this.drmMessage = null;
    this.subtitle = null;
    this.flagsA = 0;
    this.flagsB = 0;
    this.flagsC = 0;
    this.drmUuidMain = drmUuid;
    this.drmUuidAlt = altDrmUuid;
    this.drmUuidNil = tcDrmUuid;
    this.keyIndexValue = -1;
    this.sessionToken = null;
    this.keySetBytes = null;
  }

  /**
   * Mutates this instance; chained calls all change the same object.
   */
  public MediaInfo withCache(String cacheKey, int cacheStart, int cacheEnd) {
    this.cacheKey = cacheKey;
    this.cacheStart = cacheStart;
    this.cacheEnd = cacheEnd;
    return this;
  }

  public MediaInfo withSubtitle(String subtitle) {
    this.subtitle = subtitle;
    return this;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public MediaInfo withPriority(int priority) {
    this.flagsC = priority;
    return this;
  }

  public MediaInfo withLimit(int limit) {
    this.flagsA = limit;
    return this;
  }

  public MediaInfo withQuality(int quality) {
    this.flagsB = quality;
    return this;
  }

  /**
   * Compares every parcelled field: strings null-aware through TextUtils, UUIDs through
   * Objects.equals, and key bytes by content. flagsA, flagsB and flagsC are not compared.
   */
  @Override
  public boolean equals(Object o) {
    boolean same = true;
    if (o == this) {
      return true;
    }
    if (!(o instanceof MediaInfo)) {
      same = false;
    } else {
      MediaInfo other = (MediaInfo) o;
      if (!TextUtils.equals(this.title, other.title) ||
              !TextUtils.equals(this.licenseUrl, other.licenseUrl) ||
              !TextUtils.equals(this.artworkUrl, other.artworkUrl) ||
              !TextUtils.equals(this.tvLicenseUrl, other.tvLicenseUrl) ||
              !TextUtils.equals(this.label, other.label) ||
              !TextUtils.equals(this.contentUrl, other.contentUrl) ||
              !TextUtils.equals(this.alternateUrl, other.alternateUrl) ||
              !TextUtils.equals(this.tvContentUrl, other.tvContentUrl) ||
              this.type != other.type ||
              this.alternateType != other.alternateType ||
              this.tvType != other.tvType ||
              !TextUtils.equals(this.cacheKey, other.cacheKey) ||
              this.cacheStart != other.cacheStart ||
              this.cacheEnd != other.cacheEnd ||
              !TextUtils.equals(this.sourceName, other.sourceName) ||
              this.sourceStart != other.sourceStart ||
              this.sourceEnd != other.sourceEnd ||
              !TextUtils.equals(this.drmMessage, other.drmMessage) ||
              !TextUtils.equals(this.subtitle, other.subtitle) ||
              !Objects.equals(this.drmUuidMain, other.drmUuidMain) ||
              !Objects.equals(this.drmUuidAlt, other.drmUuidAlt) ||
              !Objects.equals(this.drmUuidNil, other.drmUuidNil) ||
              this.keyIndexValue != other.keyIndexValue ||
              !TextUtils.equals(this.sessionToken, other.sessionToken) ||
              !Arrays.equals(this.keySetBytes, other.keySetBytes)) {
        same = false;
      }
    }
    return same;
  }

  public MediaInfo withKeyIndex(int index) {
    this.keyIndexValue = index;
    return this;
  }

  /**
   * Stores a copy, so later changes to the caller's array do not reach this object.
   */
  public MediaInfo withKeySetId(byte[] value) {
    this.keySetBytes = value != null ? value.clone() : null;
    return this;
  }

  public MediaInfo withSessionCode(String code) {
    this.sessionToken = code;
    return this;
  }

  public MediaInfo withLicense(String key) {
    this.drmMessage = key;
    return this;
  }

  /**
   * The third argument is stored in sourceEnd.
   */
  public MediaInfo withSource(String name, int start, int count) {
    this.sourceName = name;
    this.sourceStart = start;
    this.sourceEnd = count;
    return this;
  }

  // Parcelable
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order of these writes defines the layout that the Parcel constructor reads back.
    dest.writeString(this.title);
    dest.writeString(this.licenseUrl);
    dest.writeString(this.artworkUrl);
    dest.writeString(this.tvLicenseUrl);
    dest.writeString(this.label);
    dest.writeString(this.contentUrl);
    dest.writeString(this.alternateUrl);
    dest.writeString(this.tvContentUrl);
    dest.writeInt(this.type);
    dest.writeInt(this.alternateType);
    dest.writeInt(this.tvType);
    dest.writeString(this.cacheKey);
    dest.writeInt(this.cacheStart);
    dest.writeInt(this.cacheEnd);
    dest.writeString(this.sourceName);
    dest.writeInt(this.sourceStart);
    dest.writeInt(this.sourceEnd);
    dest.writeString(this.drmMessage);
    dest.writeString(this.subtitle);
    dest.writeSerializable(this.drmUuidMain);
    dest.writeSerializable(this.drmUuidAlt);
    dest.writeSerializable(this.drmUuidNil);
    dest.writeInt(this.keyIndexValue);
    dest.writeString(this.sessionToken);
    // A null array is written as length 0.
    if (this.keySetBytes != null) {
      dest.writeInt(this.keySetBytes.length);
      dest.writeByteArray(this.keySetBytes);
    } else {
      dest.writeInt(0);
    }
  }
}
