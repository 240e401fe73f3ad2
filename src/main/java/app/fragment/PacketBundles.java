/*
 * Converts between SectionEntry values and argument Bundles through a Packet that holds an entry's
 * id and section name. Encoding writes the Packet with a codec built once in the constructor.
 * Decoding reads the Packet back and resolves it through SectionRegistry, so an entry comes back
 * only if its section is registered and holds its id. decodeFragment then passes a decoded entry
 * through ViewBinder for callers that want a specific type. All of this runs on the singleton
 * MODULE$ with its keys and codec.
 */
package app.fragment;

import android.os.Bundle;

import binding.ViewSource;
import cast.ViewIdentity;

import app.state.BundleCodec;
import app.state.BundleCodecs;
import app.state.PrimitiveCodecs;

import java.io.Serializable;

import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

import scala.Option;
import scala.Option$;
import scala.Symbol;
import scala.Predef$;
import scala.Tuple2;
import scala.Product$class;
import scala.Product;
import scala.None$;
import scala.Some;

import scala.collection.Seq$;
import scala.collection.Iterator;
import scala.collection.Seq;
import scala.collection.TraversableLike;

/**
 * Provides encoding/decoding between domain objects and Android Bundles
 */
public class PacketBundles {
    /**
     * Assigned inside the constructor, which the static block runs once when the class loads.
     */
    public static PacketBundles MODULE$ = null;
    static {
        new PacketBundles();
    }

    /**
     * Box containing the serialized data of a SectionEntry
     *
     * @param id the unique inSection identifier of the SectionEntry
     * @param section the name of the [[Section]] to which the SectionEntry belongs
     */
    public static class Packet implements Product, Serializable {
        /**
         * Id of the entry within its section, compared with SectionEntry.id() during lookup.
         */
        private final int id;
        /**
         * Section name, used as the key into SectionRegistry.
         */
        private final Symbol section;
        public Packet(int id, Symbol section) {
            this.id = id;
            this.section = section;
            Product$class.$init$(this);
        }
        public int getId() { return id; }
        public Symbol getSection() { return section; }

        @Override
        public boolean canEqual(Object other) {
            return other instanceof Packet;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other instanceof Packet) {
                Packet that = (Packet) other;
                if (getId() == that.getId()) {
                    Symbol mine = getSection();
                    Symbol theirs = that.getSection();
                    // Packets are equal only with the same id and equal sections, where two null
                    // sections match; canEqual is checked last.
                    return (mine == null ? theirs == null : mine.equals(theirs)) && that.canEqual(this);
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Mixes the id and the section's hash from a fixed seed, then finalizes with arity 2,
            // so equal packets get equal hashes.
            return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, getId()), Statics.anyHash(getSection())), 2);
        }

        @Override
        public int productArity() {
            return 2;
        }

        @Override
        public Object productElement(int index) {
            Object element;
            // Index 0 gives the boxed id and index 1 the section; any other index, such as 2,
            // throws IndexOutOfBoundsException.
            if (index != 0) {
                if (index != 1) {
                    throw new IndexOutOfBoundsException(scala.runtime.BoxesRunTime.boxToInteger(index).toString());
                }
                element = getSection();
            } else {
                element = scala.runtime.BoxesRunTime.boxToInteger(getId());
            }
            return element;
        }

        @Override
        public Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public String productPrefix() {
            return "Packet";
        }

        @Override
        public String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    public PacketBundles() {
        MODULE$ = this;
        Seq$ seqs = Seq$.MODULE$;
        // Builds the two Bundle keys by prefixing each name with the creator namespace: "id"
        // becomes "FragmentFactory.Creator.id" and "section" becomes
        // "FragmentFactory.Creator.section".
        this.keys = (Seq) ((TraversableLike) seqs.apply(
                Predef$.MODULE$.wrapRefArray(new String[]{"id", "section"})
        )).map(
                new KeyPrefixMapper(),
                seqs.canBuildFrom()
        );
        // Must run after keys is assigned, because getKeys() would otherwise return null here. The
        // codec gets PacketFactory to build Packets, PacketToEntry to split them into (id,
        // section), the two keys, an int codec for the id and a ViewTag-mapped codec for the
        // section.
        this.codec = BundleCodecs.MODULE$.pairCodec(
                PacketFactory.MODULE$,
                new PacketToEntry(),
                this.getKeys(),
                PrimitiveCodecs.IntCodec.MODULE$,
                PrimitiveCodecs.MODULE$.mappedCodec(ViewIdentity.ViewTag.MODULE$)
        );
    }

    private final Seq<String> keys;
    private Seq<String> getKeys() {
        return keys;
    }

    private final BundleCodec<Packet> codec;
    public BundleCodec<Packet> getPacketCodec() {
        return codec;
    }

    public Bundle encodeArguments(SectionEntry a) {
        // Only the id and section name go into the Bundle; on decode, the entry itself is
        // recovered by lookup in SectionRegistry.
        return getPacketCodec().toBundle(new Packet(a.id(), a.sectionName()));
    }

    public Option<SectionEntry> decodeEntries(Bundle b) {
        // Option.apply turns a null Bundle, such as a fragment with no arguments, into None before
        // BundleDecoder runs.
        return Option$.MODULE$.apply(b).flatMap(
                new BundleDecoder()
        );
    }

    public <A extends SectionEntry> Option<A> decodeFragment(
            Bundle b,
            scala.reflect.ClassTag<A> tt,
            ViewSource f
    ) {
        // Gives None when decoding fails or when FragmentResolver yields None for the requested
        // type.
        return this.decodeEntries(b).flatMap(
                (scala.Function1) new FragmentResolver(tt, f)
        );
    }

    /**
     * Creates Packet objects and splits them back into their fields
     */
    public static class PacketFactory extends scala.runtime.AbstractFunction2 implements Serializable {
        /**
         * Singleton set by the constructor while the static block runs.
         */
        public static PacketFactory MODULE$ = null;
        static {
            new PacketFactory();
        }

        public PacketFactory() {
            MODULE$ = this;
        }

        @Override
        public Object apply(Object id, Object section) {
            // Unboxes the arguments the codec passes in generic form and builds a Packet.
            return this.create(scala.runtime.BoxesRunTime.unboxToInt(id), (Symbol) section);
        }

        public Packet create(int id, Symbol section) {
            return new Packet(id, section);
        }

        public Option<Tuple2<Object, Symbol>> toEntry(Packet packet) {
            // Extractor side of the codec: a null Packet gives None, and any other gives Some of
            // the boxed id and the section, e.g. Packet(3, s) gives Some((3, s)).
            return packet == null
                    ? (Option<Tuple2<Object, Symbol>>) (Option) None$.MODULE$
                    : new Some<>(
                    new Tuple2<Object, Symbol>(
                            scala.runtime.BoxesRunTime.boxToInteger(packet.getId()),
                            packet.getSection()
                    )
            );
        }

        @Override
        public final String toString() {
            return "Packet";
        }
    }
}
