package app.fragment;

import java.io.Serializable;

import y4.a1_2;

public final class PacketToEntryMapper extends p5.l_2<PacketBundles.Packet, a1_2<SectionEntry>> implements Serializable {
    public PacketToEntryMapper(BundleDecoder $outer) { }

    @Override
    public final a1_2<SectionEntry> apply_2(PacketBundles.Packet packet) {
        // Both the section name and the id must resolve, otherwise the result is empty.
        return SectionRegistry.MODULE$.findEntry(packet.getId(), packet.getSection()).r(
                new IdentityEntryMapper(this)
        );
    }
}
