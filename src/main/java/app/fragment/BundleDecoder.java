/*
 * Decodes one Bundle to an entry: the shared packet codec reads a Packet from it, then
 * PacketToEntryMapper resolves that Packet through the section registry.
 */
package app.fragment;

import android.os.Bundle;

import java.io.Serializable;

import scala.Option;

public final class BundleDecoder extends scala.runtime.AbstractFunction1<Bundle, Option<SectionEntry>> implements Serializable {
    @Override
    public final Option<SectionEntry> apply(Bundle arg1) {
        return PacketBundles.MODULE$.getPacketCodec().compose(arg1).flatMap(
                new PacketToEntryMapper(this)
        );
    }
}
