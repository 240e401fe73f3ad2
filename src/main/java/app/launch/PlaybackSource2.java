/*
 * Picks either the TV or the main stream variant of a MediaInfo and turns it into the values
 * PlayerManager needs to build a media source. Key index, session code and key set id come from
 * the item whichever variant is chosen.
 */
package app.launch;

import android.net.Uri;

import java.io.File;
import java.util.UUID;

public class PlaybackSource2 {
  public final String contentUri;
  public final String licenseUri;
  public final int streamType;
  public UUID drmUuid;
  public int keyIndex;
  public String sessionCode;
  public byte[] offlineKeySetId;

  public PlaybackSource2(MediaInfo item, PlayerBuilder.SourceKind kind) {
    super();
    String license;
    String content;
    int type;
    UUID uuid;
    if (kind == PlayerBuilder.SourceKind.TV) {
      license = item.tvLicenseUrl;
      content = PlaybackSource2.toUri(item.tvContentUrl);
      type = item.tvType;
      uuid = item.drmUuidNil;
    } else {
      license = item.licenseUrl;
      content = PlaybackSource2.toUri(item.contentUrl);
      type = item.type;
      uuid = item.drmUuidMain;
    }
    this.licenseUri = license;
    this.contentUri = content;
    this.streamType = type;
    this.drmUuid = uuid;
    this.keyIndex = item.keyIndexValue;
    this.sessionCode = item.sessionToken;
    this.offlineKeySetId = item.keySetBytes;
  }

  /**
   * Keeps strings that already carry a scheme; others are treated as file paths, e.g.
   * /sdcard/a.mp4 becomes file:/sdcard/a.mp4.
   */
  private static String toUri(String source) {
    return Uri.parse(source).getScheme() != null ? source : new File(source).toURI().toString();
  }
}
