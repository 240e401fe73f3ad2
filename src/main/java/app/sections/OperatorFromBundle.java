/*
 * Restores a WebMaster.Packet from saved state: it takes the nested Bundle stored under
 * WebManager's tag and lets the section registry compose a packet from it.
 */
package app.sections;

import android.os.Bundle;

import java.io.Serializable;

import scala.Option;
import scala.Option$;

public final class OperatorFromBundle extends scala.runtime.AbstractFunction1<Bundle, Option<WebMaster.Packet>> implements Serializable {

    public OperatorFromBundle(WebMaster self) {
    }

    @Override
    public final Option<WebMaster.Packet> apply(Bundle bundle) {
        // Option.apply turns a missing nested bundle, which getBundle returns as null, into None,
        // so compose only ever sees a present bundle.
        return Option$.MODULE$.apply(bundle.getBundle(WebManager.MODULE$.getTag())).flatMap(new scala.runtime.AbstractFunction1<Bundle, Option<WebMaster.Packet>>() {
            @Override
            public final Option<WebMaster.Packet> apply(Bundle bundle) {
                return WebManager.MODULE$.getSectionRegistry().compose(bundle).map(new scala.runtime.AbstractFunction1<WebMaster.Packet, WebMaster.Packet>() {
                    @Override
                    public final WebMaster.Packet apply(WebMaster.Packet packet) {
                        return packet;
                    }
                });
            }
        });
    }
}
