package app.sections;

import android.os.Bundle;

import java.io.Serializable;

import y4.a1_2;
import y4.b1_2;

public final class OperatorFromBundle extends p5.l_2<Bundle, a1_2<WebMaster.Packet>> implements Serializable {

    public OperatorFromBundle(WebMaster self) {
    }

    @Override
    public final a1_2<WebMaster.Packet> apply_2(Bundle bundle) {
        // Reads the nested bundle under the manager's tag, then asks the section registry to
        // rebuild a Packet from it; empty if either step finds nothing.
        return b1_2.MODULE$.a(bundle.getBundle(WebManager.MODULE$.tag())).m(new p5.l_2<Bundle, a1_2<WebMaster.Packet>>() {
            @Override
            public final a1_2<WebMaster.Packet> apply_2(Bundle bundle) {
                return WebManager.MODULE$.sectionRegistry().compose(bundle).r(new p5.l_2<WebMaster.Packet, WebMaster.Packet>() {
                    @Override
                    public final WebMaster.Packet apply_2(WebMaster.Packet packet) {
                        return packet;
                    }
                });
            }
        });
    }
}
