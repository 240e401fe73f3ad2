package app.sections;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import binding.ViewBinder;
import binding.ViewSource;

import app.fragment.Section;
import app.fragment.SectionBySeq;
import app.fragment.SectionEntry;

import serial.SerialCounter;

import y4.a1_2;
import y4.e2_2;
import y4.i2_2;
import y4.n1;
import y4.w1_2;
import y4.y0_2;
import y4.z1_2;

import z4.h3_2;
import z4.j2_2;
import z4.j3_2;

public interface WebMaster {
    void closeWindow(int id);

    a1_2<PageOperator> findOperator(int id);

    a1_2<PageOperator> findOperator(SectionEntry sectionEntry);

    WindowLabelStore homepages();

    c5.d0_2<e2_2, PageOperator> operators();

    SerialCounter serial();

    void setOperators(c5.d0_2<e2_2, PageOperator> operators);

    void setSerial(SerialCounter serialCounter);

    void setHomepages(WindowLabelStore windowLabelStore);

    a1_2<WebView> createWindow(int id, Context context);

    SectionEntry newCreator();

    a1_2<WebView> popWebView(int id);

    void resetOperator(PageOperator pageOperator);

    void resetOperator(e2_2 sectionName);

    void restoreOperator(PageOperator pageOperator, Bundle bundle);

    void restoreRegistry(Bundle bundle);

    void saveOperator(PageOperator pageOperator, Bundle bundle);

    void saveRegistry(Bundle bundle);

    Traits traits();

    public interface MasterHolder {
        WebMaster getMaster();
    }

    /**
     * Immutable pair of an id and an int array, with product-style accessors.
     */
    public static class Packet implements w1_2, Serializable {
        private final int id;
        private final int[] data;

        public Packet(int id, int[] data) {
            this.id = id;
            this.data = data;
            // Called once construction is complete.
            n1.a(this);
        }

        public int[] getData() {
            return data;
        }

        public int getId() {
            return id;
        }

        @Override
        public String productPrefix() {
            return "Packet";
        }

        @Override
        public int productArity() {
            return 2;
        }

        @Override
        public Object productElement(int index) {
            switch (index) {
                case 0:
                    return p5.x_2.f(getId());
                case 1:
                    return getData();
                default:
                    throw new IndexOutOfBoundsException(p5.x_2.f(index).toString());
            }
        }

        @Override
        public j2_2<Object> productIterator() {
            return p5.p0_2.MODULE$.m(this);
        }

        @Override
        public boolean canEqual(Object other) {
            return other instanceof Packet;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Packet) {
                    Packet packet = (Packet) other;
                    // The arrays are compared by reference, so two packets with equal contents but
                    // different arrays are not equal.
                    if (getId() == packet.getId() && getData() == packet.getData() && packet.canEqual(this)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Hash mixes the id and the array with seed -889275714 and finishes with the field
            // count 2.
            return p5.q0_2.d(p5.q0_2.g(p5.q0_2.g(-889275714, getId()), p5.q0_2.a(getData())), 2);
        }

        @Override
        public String toString() {
            return p5.p0_2.MODULE$.b(this);
        }
    }

    public static class PacketFactory extends p5.n_2 implements Serializable {
        /**
         * Set by the static initializer, so it refers to the most recently constructed factory.
         */
        public static PacketFactory INSTANCE = null;

        public PacketFactory() {
            INSTANCE = this;
        }

        @Override
        public final String toString() {
            return "Packet";
        }

        public Packet create(int id, int[] data) {
            return new Packet(id, data);
        }

        public a1_2<i2_2<Object, int[]>> wrapPacket(Packet packet) {
            if (packet == null) {
                // A null packet yields the shared empty value instead of throwing.
                return (a1_2<i2_2<Object, int[]>>) (a1_2) y0_2.MODULE$;
            }
            return new z1_2<>(new i2_2<>(p5.x_2.f(packet.getId()), packet.getData()));
        }

        @Override
        public Object apply(Object id, Object data) {
            // The id is unboxed and the data is cast to int[]; any other type throws
            // ClassCastException.
            return create(p5.x_2.y(id), (int[]) data);
        }

        static {
            new PacketFactory();
        }
    }

    public interface Traits {
        Class<? extends Fragment> fragment();

        a1_2<SectionEntry> getCreator(int id);

        void setSectionName(e2_2 sectionName);

        SectionEntry newCreator(int id);

        e2_2 sectionName();
    }

    public static final class CreatorToOperators extends p5.l_2<SectionEntry, a1_2<Object>> implements Serializable {
        public final y4.m0_2 combiner;
        private final WebMaster master;

        public CreatorToOperators(WebMaster master, y4.m0_2 combiner) {
            this.master = master;
            this.combiner = combiner;
        }

        @Override
        public final a1_2<Object> apply_2(final SectionEntry creator) {
            // Empty when no operator owns the creator; otherwise holds the combiner's result for
            // that operator and creator.
            return this.master.findOperator(creator).r(new p5.l_2<PageOperator, Object>() {
                @Override
                public final Object apply_2(PageOperator operator) {
                    return CreatorToOperators.this.combiner.apply(operator, creator);
                }
            });
        }
    }

    public static final class DefaultOperatorProvider extends p5.e_2<j3_2<p5.e0_2>> implements Serializable {
        public DefaultOperatorProvider(WebMaster master) {
        }

        @Override
        public final j3_2<p5.e0_2> apply() {
            return (j3_2) h3_2.MODULE$.a(c5.l0_2.MODULE$);
        }
    }

    public static final class QueryToCreators extends p5.l_2<Section, a1_2<j3_2<SectionEntry>>> implements Serializable {
        public QueryToCreators(WebMaster self) {
        }

        @Override
        public final a1_2<j3_2<SectionEntry>> apply_2(Section section) {
            // Empty unless the section is bound to a SectionBySeq.
            return ViewBinder.MODULE$.bind(section).select(o5.e_2.MODULE$.r(SectionBySeq.class), ViewSource.MODULE$.current()).r(new p5.l_2<SectionBySeq, j3_2<SectionEntry>>() {
                @Override
                public final j3_2<SectionEntry> apply_2(SectionBySeq query) {
                    return query.getEntries();
                }
            });
        }
    }
}
