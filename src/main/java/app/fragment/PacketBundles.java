package app.fragment;

import android.os.Bundle;

import cast.ViewFactory;
import cast.ViewIdentity;

import app.state.BundleCodec;
import app.state.BundleCodecs;
import app.state.PrimitiveCodecs;

import java.io.Serializable;

import p5.p0_2;
import p5.q0_2;

import y4.a1_2;
import y4.b1_2;
import y4.e2_2;
import y4.g1_2;
import y4.i2_2;
import y4.n1;
import y4.w1_2;
import y4.y0_2;
import y4.z1_2;

import z4.h3_2;
import z4.j2_2;
import z4.j3_2;
import z4.j5_2;

/**
 * Provides encoding/decoding between domain objects and Android Bundles
 */
public class PacketBundles {
    /**
     * Set by the constructor when the static initializer below runs, so it is non-null once the
     * class is loaded.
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
    public static class Packet implements w1_2, Serializable {
        /**
         * Position of the entry inside its section; matched against SectionEntry.id() when the
         * bundle is decoded.
         */
        private final int id;
        private final e2_2 section;
        public Packet(int id, e2_2 section) {
            this.id = id;
            this.section = section;
            // Runs after both fields are assigned, so the call sees a fully built Packet.
            n1.a(this);
        }
        public int getId() { return id; }
        public e2_2 getSection() { return section; }

        @Override
        public boolean canEqual(Object other) {
            return other instanceof Packet;
        }

        @Override
        public boolean equals(Object other) {
            // Two packets are equal only when ids match and sections are equal, with a null
            // section equal only to another null.
            if (this == other) {
                return true;
            }
            if (other instanceof Packet) {
                Packet that = (Packet) other;
                if (getId() == that.getId()) {
                    e2_2 mine = getSection();
                    e2_2 theirs = that.getSection();
                    // The canEqual call on the other side keeps equality symmetric when a subclass
                    // narrows what it accepts.
                    return (mine == null ? theirs == null : mine.equals(theirs)) && that.canEqual(this);
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Mixes the id and the section hash into a fixed seed, then finalizes with the field
            // count 2, matching productArity.
            return q0_2.d(q0_2.g(q0_2.g(-889275714, getId()), q0_2.a(getSection())), 2);
        }

        @Override
        public int productArity() {
            return 2;
        }

        @Override
        public Object productElement(int index) {
            Object element;
            // Index 0 is the boxed id, index 1 is the section; any other index throws.
            if (index != 0) {
                if (index != 1) {
                    throw new IndexOutOfBoundsException(p5.x_2.f(index).toString());
                }
                element = getSection();
            } else {
                element = p5.x_2.f(getId());
            }
            return element;
        }

        @Override
        public j2_2<Object> productIterator() {
            return p0_2.MODULE$.m(this);
        }

        @Override
        public String productPrefix() {
            return "Packet";
        }

        @Override
        public String toString() {
            return p0_2.MODULE$.b(this);
        }
    }

    /**
     * Keys must be built before the codec, because the codec is created with getKeys().
     */
    public PacketBundles() {
        MODULE$ = this;
        h3_2 seqs = h3_2.MODULE$;
        // Keys come out in field order, "FragmentFactory.Creator.id" then
        // "FragmentFactory.Creator.section", lining up with the int codec and the section codec
        // passed below.
        this.keys = (j3_2) ((j5_2) seqs.a(
                g1_2.MODULE$.j(new String[]{"id", "section"})
        )).map(
                new KeyPrefixMapper(),
                seqs.g()
        );
        this.codec = BundleCodecs.MODULE$.create(
                PacketFactory.MODULE$,
                new PacketToEntry(),
                this.getKeys(),
                PrimitiveCodecs.IntCodec.MODULE$,
                PrimitiveCodecs.MODULE$.wrap(ViewIdentity.ViewTag.MODULE$)
        );
    }

    private final j3_2<String> keys;
    private j3_2<String> getKeys() {
        return keys;
    }

    private final BundleCodec<Packet> codec;
    public BundleCodec<Packet> getPacketCodec() {
        return codec;
    }

    /**
     * Stores only the id and section name, so decoding has to find the entry again through
     * SectionRegistry.
     */
    public Bundle encodeArguments(SectionEntry a) {
        return getPacketCodec().toBundle(new Packet(a.id(), a.sectionName()));
    }

    /**
     * A null bundle is wrapped as empty, so the result is empty instead of an exception.
     */
    public a1_2<SectionEntry> decodeEntries(Bundle b) {
        return b1_2.MODULE$.a(b).m(
                new BundleDecoder()
        );
    }

    /**
     * Empty when the bundle does not decode to a registered entry or the entry is not of the
     * requested type.
     */
    public <A extends SectionEntry> a1_2<A> decodeFragment(
            Bundle b,
            o5.g_2<A> tt,
            ViewFactory<A> f
    ) {
        return this.decodeEntries(b).m(
                new FragmentResolver(tt, f)
        );
    }

    /**
     * Creates Packet objects and splits them back into their fields
     */
    public static class PacketFactory extends p5.n_2 implements Serializable {
        public static PacketFactory MODULE$ = null;
        static {
            new PacketFactory();
        }

        public PacketFactory() {
            MODULE$ = this;
        }

        @Override
        public Object apply(Object id, Object section) {
            return this.create(p5.x_2.y(id), (e2_2) section);
        }

        public Packet create(int id, e2_2 section) {
            return new Packet(id, section);
        }

        /**
         * A null packet gives the empty option; otherwise the (boxed id, section) pair the codec
         * writes out.
         */
        public a1_2<i2_2<Object, e2_2>> toEntry(Packet packet) {
            return packet == null
                    ? (a1_2<i2_2<Object, e2_2>>) (a1_2) y0_2.MODULE$
                    : new z1_2<>(
                    new i2_2<Object, e2_2>(
                            p5.x_2.f(packet.getId()),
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
