package app.sections;

import java.io.Serializable;

import app.state.BundleCodec;
import app.state.BundleCodecs;
import app.state.PrimitiveCodecs;
import lang.IndexMap;
import lang.LogSection;
import lang.LogSections;
import lang.Option;
import reflect.ClassTags;
import runtime.Function;
import util.ViewBinder;
import util.ViewSource;

/**
 * Singleton; the static initializer assigns MODULE$ in the constructor, so it is non-null once the
 * class is loaded.
 */
public final class WebManager {
  public static final class SectionExtractor extends Function<WebMaster.MasterHolder, WebMaster> implements Serializable {
    @Override public final WebMaster apply(WebMaster.MasterHolder holder) {
      return holder.getMaster();
    }
  }

  public static final class SectionKeyFunction extends Function<WebMaster.Packet, Option<IndexMap<Object, int[]>>> implements Serializable {
    @Override public final Option<IndexMap<Object, int[]>> apply(WebMaster.Packet packet) {
      return WebMaster.PacketFactory.MODULE$.wrapPacket(packet);
    }
  }

  public static WebManager MODULE$ = null;
  private static LogSection defaultName = LogSections.MODULE$.of("WebMaster");
  private final LogSection sectionName;
  private final BundleCodec<WebMaster.Packet> packetCodec;
  private final String sectionTag;

  public LogSection getSectionKey() {
    return sectionName;
  }

  /**
   * Empty when activityRef is not a WebMaster.MasterHolder.
   */
  public Option<WebMaster> getPages(final Object activityRef) {
    return ViewBinder.MODULE$.wrap(activityRef).as(ClassTags.MODULE$.of(WebMaster.MasterHolder.class), ViewSource.MODULE$.instance()).r(new SectionExtractor());
  }

  public String getTag() {
    return sectionTag;
  }

  public BundleCodec<WebMaster.Packet> getSectionRegistry() {
    return packetCodec;
  }

  private WebManager() {
    MODULE$ = this;
    sectionName = defaultName;
    BundleCodecs codecs = BundleCodecs.MODULE$;
    // Codec that stores a Packet as its parts: a key, an int and an int array.
    packetCodec = codecs.pairCodec(WebMaster.PacketFactory.MODULE$, new SectionKeyFunction(), codecs.defaultCodec(), PrimitiveCodecs.IntCodec.MODULE$, PrimitiveCodecs.IntArrayCodec.MODULE$);
    sectionTag = "WebMaster.section";
  }

  static {
    new WebManager();
  }
}
