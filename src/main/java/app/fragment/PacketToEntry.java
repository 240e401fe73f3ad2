/*
 * Function form of PacketFactory.toEntry, passed to the pair codec so it can split a Packet into
 * its id and section.
 */
package app.fragment;

import java.io.Serializable;

import scala.Option;
import scala.Symbol;
import scala.Tuple2;

public final class PacketToEntry extends scala.runtime.AbstractFunction1<PacketBundles.Packet, Option<Tuple2<Object, Symbol>>> implements Serializable {
    @Override
    public final Option<Tuple2<Object, Symbol>> apply(PacketBundles.Packet arg1) {
        return PacketBundles.PacketFactory.MODULE$.toEntry(arg1);
    }
}
