package app.fragment;

import java.io.Serializable;

import y4.a1_2;
import y4.e2_2;
import y4.i2_2;

public final class PacketToEntry extends p5.l_2<PacketBundles.Packet, a1_2<i2_2<Object, e2_2>>> implements Serializable {
    @Override
    public final a1_2<i2_2<Object, e2_2>> apply_2(PacketBundles.Packet arg1) {
        // Delegates so the codec and the factory split a Packet the same way.
        return PacketBundles.PacketFactory.MODULE$.toEntry(arg1);
    }
}
