/*
 * Contract for the object that manages web window pages: it keeps a map from section name to
 * PageOperator, a SerialCounter and a WindowLabelStore, creates, pops and closes windows by
 * integer id, and saves or restores operators and the registry through Bundles. The nested Packet
 * is a Scala-style product of an id and an int array, with PacketFactory as its singleton factory
 * and extractor. The other nested classes are small functions for collections: CreatorToOperators
 * combines an entry with its operator, DefaultOperatorProvider yields an empty sequence, and
 * QueryToCreators reads a section's entries.
 */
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

import scala.Option;
import scala.Symbol;
import scala.Tuple2;
import scala.Product$class;
import scala.Product;
import scala.None$;
import scala.Some;

import scala.collection.Seq$;
import scala.collection.Iterator;
import scala.collection.Seq;

public interface WebMaster {
    /**
     * CloseWindowAction calls this with a creator's creatorId.
     */
    void closeWindow(int id);

    Option<PageOperator> findOperator(int id);

    Option<PageOperator> findOperator(SectionEntry sectionEntry);

    WindowLabelStore homepages();

    scala.collection.immutable.Map<Symbol, PageOperator> operators();

    SerialCounter serial();

    void setOperators(scala.collection.immutable.Map<Symbol, PageOperator> operators);

    void setSerial(SerialCounter serialCounter);

    void setHomepages(WindowLabelStore windowLabelStore);

    /**
     * WebViewTransportAction calls this with the opener's creatorId; on None that action hands
     * over no view and sends no window message.
     */
    Option<WebView> createWindow(int id, Context context);

    SectionEntry newCreator();

    Option<WebView> popWebView(int id);

    void resetOperator(PageOperator pageOperator);

    void resetOperator(Symbol sectionName);

    void restoreOperator(PageOperator pageOperator, Bundle bundle);

    void restoreRegistry(Bundle bundle);

    void saveOperator(PageOperator pageOperator, Bundle bundle);

    void saveRegistry(Bundle bundle);

    Traits traits();

    public interface MasterHolder {
        WebMaster getMaster();
    }

    /**
     * Pair of an id and an int array in the shape of a Scala case class, so it can be taken apart
     * through PacketFactory.wrapPacket and printed through ScalaRunTime.
     */
    public static class Packet implements Product, Serializable {
        private final int id;
        private final int[] data;

        public Packet(int id, int[] data) {
            this.id = id;
            this.data = data;
            Product$class.$init$(this);
        }

        /**
         * Returns the stored array itself, not a copy, so changes a caller makes to it are seen by
         * the packet.
         */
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
            // Index 0 is the boxed id and 1 the array; any other index throws
            // IndexOutOfBoundsException with the index as its message.
            switch (index) {
                case 0:
                    return scala.runtime.BoxesRunTime.boxToInteger(getId());
                case 1:
                    return getData();
                default:
                    throw new IndexOutOfBoundsException(scala.runtime.BoxesRunTime.boxToInteger(index).toString());
            }
        }

        @Override
        public Iterator<Object> productIterator() {
            return scala.runtime.ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public boolean canEqual(Object other) {
            return other instanceof Packet;
        }

        @Override
        public boolean equals(Object other) {
            // Arrays are compared with ==, so two packets are equal only when they hold the same
            // id and the very same array object; equal contents in different arrays do not match.
            if (this != other) {
                if (other instanceof Packet) {
                    Packet packet = (Packet) other;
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
            // Mixes the id and then the array's hash into a fixed seed and finalizes with arity 2;
            // anyHash on an array falls back to its identity hash, which agrees with the reference
            // comparison in equals.
            return scala.runtime.Statics.finalizeHash(scala.runtime.Statics.mix(scala.runtime.Statics.mix(-889275714, getId()), scala.runtime.Statics.anyHash(getData())), 2);
        }

        @Override
        public String toString() {
            return scala.runtime.ScalaRunTime$.MODULE$._toString(this);
        }
    }

    public static class PacketFactory extends scala.runtime.AbstractFunction2 implements Serializable {
        /**
         * Set by every constructor call; the static block below creates one instance when the
         * class is initialized, so INSTANCE is non-null from then on.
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

        /**
         * Extractor form: a null packet gives None, any other gives Some of its boxed id and its
         * array.
         */
        public Option<Tuple2<Object, int[]>> wrapPacket(Packet packet) {
            if (packet == null) {
                return (Option<Tuple2<Object, int[]>>) (Option) None$.MODULE$;
            }
            return new Some<>(new Tuple2<>(scala.runtime.BoxesRunTime.boxToInteger(packet.getId()), packet.getData()));
        }

        @Override
        public Object apply(Object id, Object data) {
            // unboxToInt casts id to Integer and yields 0 for null; data is cast to int[].
            return create(scala.runtime.BoxesRunTime.unboxToInt(id), (int[]) data);
        }

        static {
            new PacketFactory();
        }
    }

    /**
     * Per-section settings: the fragment class to show, the section name, and lookup or creation
     * of a SectionEntry by id.
     */
    public interface Traits {
        Class<? extends Fragment> fragment();

        Option<SectionEntry> getCreator(int id);

        void setSectionName(Symbol sectionName);

        SectionEntry newCreator(int id);

        Symbol sectionName();
    }

    public static final class CreatorToOperators extends scala.runtime.AbstractFunction1<SectionEntry, Option<Object>> implements Serializable {
        public final scala.Function2 combiner;
        private final WebMaster master;

        public CreatorToOperators(WebMaster master, scala.Function2 combiner) {
            this.master = master;
            this.combiner = combiner;
        }

        @Override
        public final Option<Object> apply(final SectionEntry creator) {
            // When findOperator gives None the combiner is not called and None is returned;
            // otherwise combiner(operator, creator) is wrapped in Some.
            return this.master.findOperator(creator).map(new scala.runtime.AbstractFunction1<PageOperator, Object>() {
                @Override
                public final Object apply(PageOperator operator) {
                    return CreatorToOperators.this.combiner.apply(operator, creator);
                }
            });
        }
    }

    public static final class DefaultOperatorProvider extends scala.runtime.AbstractFunction0<Seq<scala.runtime.Nothing$>> implements Serializable {
        public DefaultOperatorProvider(WebMaster master) {
        }

        @Override
        public final Seq<scala.runtime.Nothing$> apply() {
            return (Seq) Seq$.MODULE$.apply(scala.collection.immutable.Nil$.MODULE$);
        }
    }

    public static final class QueryToCreators extends scala.runtime.AbstractFunction1<Section, Option<Seq<SectionEntry>>> implements Serializable {
        public QueryToCreators(WebMaster self) {
        }

        @Override
        public final Option<Seq<SectionEntry>> apply(Section section) {
            // ViewBinder tries to view the section as a SectionBySeq; if that gives nothing the
            // result is None, else Some of its entries.
            return ViewBinder.MODULE$.of(section).as(scala.reflect.ClassTag$.MODULE$.apply(SectionBySeq.class), ViewSource.MODULE$).map(new scala.runtime.AbstractFunction1<SectionBySeq, Seq<SectionEntry>>() {
                @Override
                public final Seq<SectionEntry> apply(SectionBySeq query) {
                    return query.getEntries();
                }
            });
        }
    }
}
