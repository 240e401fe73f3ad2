/*
 * Resolves a decoded Packet to its registered entry, as the second step of BundleDecoder.
 */
package app.fragment;

import java.io.Serializable;

import scala.Option;

public final class PacketToEntryMapper extends scala.runtime.AbstractFunction1<PacketBundles.Packet, Option<SectionEntry>> implements Serializable {
    public PacketToEntryMapper(BundleDecoder $outer) { }

    @Override
    public final Option<SectionEntry> apply(PacketBundles.Packet packet) {
        // None when no Section is registered under the packet's section name, or when that Section
        // has no entry with the packet's id.
        return SectionRegistry.MODULE$.findEntry(packet.getId(), packet.getSection()).map(
                new IdentityEntryMapper(this)
        );
    }
}
