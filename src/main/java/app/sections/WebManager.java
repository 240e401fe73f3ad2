/*
 * Holds the single WebManager instance in MODULE$, created by the static initializer when the
 * class loads, with the section name, a fixed section tag and a bundle codec for WebMaster
 * packets. getPages is how the other classes reach an activity's WebMaster: the activity is viewed
 * as a MasterHolder and its master extracted, giving an empty Option when that view fails.
 */
package app.sections;

import java.io.Serializable;

import app.state.BundleCodec;
import app.state.BundleCodecs;
import app.state.PrimitiveCodecs;
import scala.Tuple2;
import scala.Symbol;
import scala.Symbol$;
import scala.Option;
import scala.reflect.ClassTag$;
import scala.runtime.AbstractFunction1;
import binding.ViewBinder;
import binding.ViewSource;

public final class WebManager {
  public static final class SectionExtractor extends AbstractFunction1<WebMaster.MasterHolder, WebMaster> implements Serializable {
    @Override public final WebMaster apply(WebMaster.MasterHolder holder) {
      return holder.getMaster();
    }
  }

  /**
   * Extractor for the packet codec: unwraps a packet through PacketFactory into an optional pair
   * of a key and an int array.
   */
  public static final class SectionKeyFunction extends AbstractFunction1<WebMaster.Packet, Option<Tuple2<Object, int[]>>> implements Serializable {
    @Override public final Option<Tuple2<Object, int[]>> apply(WebMaster.Packet packet) {
      return WebMaster.PacketFactory.INSTANCE.wrapPacket(packet);
    }
  }

  public static WebManager MODULE$ = null;
  private static Symbol defaultName = Symbol$.MODULE$.apply("WebMaster");
  private final Symbol sectionName;
  private final BundleCodec<WebMaster.Packet> packetCodec;
  private final String sectionTag;

  public Symbol getSectionKey() {
    return sectionName;
  }

  public Option<WebMaster> getPages(final Object activityRef) {
    return ViewBinder.MODULE$.of(activityRef).as(ClassTag$.MODULE$.apply(WebMaster.MasterHolder.class), ViewSource.MODULE$).map(new SectionExtractor());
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
    packetCodec = codecs.pairCodec(WebMaster.PacketFactory.INSTANCE, new SectionKeyFunction(), codecs.pairKeys(), PrimitiveCodecs.IntCodec.MODULE$, PrimitiveCodecs.IntArrayCodec.MODULE$);
    sectionTag = "WebMaster.section";
  }

  static {
    // Runs after the static field initializers above it, so defaultName is already set when the
    // constructor copies it; placed earlier, sectionName would be null and MODULE$ would
    // afterwards be reset to null.
    new WebManager();
  }
}
