package app.fragment;

import android.os.Bundle;

import java.io.Serializable;

import y4.a1_2;

public final class BundleDecoder extends p5.l_2<Bundle, a1_2<SectionEntry>> implements Serializable {
    @Override
    public final a1_2<SectionEntry> apply_2(Bundle arg1) {
        // Empty when the codec cannot read the keys or when no registered section holds the id.
        return PacketBundles.MODULE$.getPacketCodec().compose(arg1).m(
                new PacketToEntryMapper(this)
        );
    }
}
