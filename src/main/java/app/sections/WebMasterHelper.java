/*
 * Static WebMaster behaviour built on three pieces of state: a map of PageOperators keyed by name,
 * a serial counter that numbers new creators, and the creator list kept in SectionRegistry under
 * the traits' section name. Id lookups go through the traits to a creator, then through function
 * objects to operators. saveState packs the serial and the creator ids into a bundle, and
 * restoreState reads them back, rebuilding creators from the ids and resetting the counter.
 */
package app.sections;

import android.content.Context;
import android.os.Bundle;

import app.fragment.SectionEntry;
import app.fragment.SectionFactory;
import app.fragment.SectionRegistry;
import app.logging.TaggedLogger;
import scala.Function2;
import scala.Option;
import scala.Option$;
import scala.Predef$;
import scala.Some;
import scala.Symbol;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.TraversableOnce;
import scala.collection.immutable.Map;
import scala.collection.immutable.Nil$;
import scala.collection.mutable.StringBuilder;
import scala.reflect.ClassTag$;
import scala.runtime.BoxesRunTime;
import serial.SerialCounter;

public abstract class WebMasterHelper {
    
    /**
     * Starts with no operators, a serial counter at 0 (as restoreState with nothing saved) and an
     * empty homepage store.
     */
    public static void initOperators(WebMaster master) {
        master.setOperators(
                (Map) Predef$.MODULE$.Map().apply(
                        (scala.collection.Seq) Nil$.MODULE$));
        master.setSerial(
                new SerialCounter(0));
        master.setHomepages(
                new WindowLabelStore());
    }
    
    /**
     * Runs ExecuteOperatorAction through the creator for id; an id with no creator does nothing.
     */
    public static void destroyView(WebMaster master, int id) {
        createView(master, id, new ExecuteOperatorAction(master));
    }
    
    /**
     * Uses CreateViewFn with the given context; the result is empty when id names no creator.
     */
    public static Option getOrCreateView(WebMaster master, int id, Context context) {
        return createView(master, id, new CreateViewFn(master, context));
    }
    
    /**
     * Maps the creator for id to its operator through FindOperatorFn; empty when either step finds
     * nothing.
     */
    public static Option getView(WebMaster master, int id) {
        return master.traits().getCreator(id).flatMap(new FindOperatorFn(master));
    }
    
    /**
     * Returns the first operator that satisfies OperatorHasCreator; if several match, the map's
     * iteration order decides which one.
     */
    public static Option findOperator(WebMaster master, SectionEntry entry) {
        return master.operators().values().find(new OperatorHasCreator(master, entry));
    }
    
    /**
     * Creators registered for this section, or the DefaultOperatorProvider result when the
     * registry has no entry.
     */
    private static Seq collectPages(WebMaster master) {
        return (Seq) SectionRegistry.MODULE$.get(master.traits().sectionName())
                       .flatMap(new WebMaster.QueryToCreators(master))
                       .getOrElse(new WebMaster.DefaultOperatorProvider(master));
    }
    
    private static TaggedLogger logger(WebMaster master) {
        return TaggedLogger.forNamedObject("WebMaster", master);
    }
    
    /**
     * Numbers the creator with serial().next() and stores the list with the new entry first: with
     * creators 1 and 2 registered and next giving 3, the registry gets 3, 1, 2.
     */
    public static SectionEntry newCreator(WebMaster master) {
        
        SectionEntry entry = master.traits().newCreator(
                master.serial().next());
        
        logger(master).verbose(
                new StringBuilder().append("newCreator: ").append(entry).toString());
        
        SectionRegistry.MODULE$.put(
                master.traits().sectionName(),
                SectionFactory.MODULE$.create(
                        collectPages(master).toList().$colon$colon(entry)));
        
        return entry;
    }
    
    /**
     * Common path for view operations: when no creator exists for id the result is empty and
     * viewFunction is never called.
     */
    private static Option createView(WebMaster master, int id, Function2 viewFunction) {
        return master.traits().getCreator(id).flatMap(
                new WebMaster.CreatorToOperators(master, viewFunction));
    }
    
    /**
     * When createView yields nothing, EmptyViewFallback supplies None; otherwise the wrapped value
     * is returned, cast to Option.
     */
    public static Option getPageView(WebMaster master, int id) {
        return (Option) createView(
                master, id, new PageViewLookup(master)).getOrElse(new EmptyViewFallback(master));
    }
    
    /**
     * Resets the serial counter to serial and replaces this section's registry list with entries;
     * restoreState writes through here in every case.
     */
    private static final void restoreRegistry(WebMaster master, int serial, Seq entries) {
        
        StringBuilder sb = new StringBuilder();
        logger(master).info(sb.append("restoreRegistry: serial=").append(BoxesRunTime.boxToInteger(serial))
                             .append(", ").append(entries).toString());
        
        master.setSerial(
                new SerialCounter(serial));
        
        SectionRegistry.MODULE$.put(
                master.traits().sectionName(),
                SectionFactory.MODULE$.create(entries));
    }
    
    /**
     * An operator whose name is already present replaces the earlier one.
     */
    public static void registerOperator(WebMaster master, PageOperator operator) {
        master.setOperators(
                master.operators().updated(operator.name(), operator));
    }
    
    /**
     * Removing a name that is not in the map leaves the map as it was.
     */
    public static void unregisterOperator(WebMaster master, Symbol name) {
        master.setOperators(
                (Map) ((scala.collection.generic.Subtractable) master.operators()).$minus(name));
    }
    
    /**
     * A null state becomes None through Option.apply, so the operator gets an empty entry list
     * instead of SectionLoader output.
     */
    public static void restoreOperator(WebMaster master, PageOperator operator, Bundle state) {
        operator.setEntries(
                (Seq) Option$.MODULE$.apply(state)
                        .flatMap(new SectionLoader(master, operator))
                        .getOrElse(new EmptyEntriesFactory(master)));
    }
    
    /**
     * Example: a packet with id 5 and data [3, 1] sets the serial to 5 and registers creators for
     * ids 3 and 1 in that order, each made by the traits through CreatorMapper.
     */
    public static void restoreState(WebMaster master, Bundle state) {
        
        int id = 0;
        Seq entries = (Seq) Seq$.MODULE$.apply(
                Nil$.MODULE$);
        
        Option option = Option$.MODULE$.apply(state)
                                .flatMap(new OperatorFromBundle(master));
        
        // Without a saved packet the defaults stay in place: serial 0 and no creators.
        if (option instanceof Some) {
            
            WebMaster.Packet packet =
                    (WebMaster.Packet)
                            ((Some) option).x();
            
            id = packet.getId();
            
            // Recreate a set of Creators
            entries = (Seq)
                    Predef$.MODULE$
                            .intArrayOps(packet.getData()).toSeq()
                            .map(new CreatorMapper(master), (scala.collection.generic.CanBuildFrom) Seq$.MODULE$.canBuildFrom());
        }
        
        // Restore the registry and the serial counter
        restoreRegistry(master, id, entries);
    }
    
    /**
     * Ids come from IdMapper applied to operator.entries(), and the array is stored under the
     * operator's bundleKey().
     */
    public static void saveOperator(WebMaster master, PageOperator operator, Bundle state) {
        
        // Collect the identifiers and put them to the data store
        int[] ids = (int[])
                ((TraversableOnce)
                         operator.entries()
                                 .map(new IdMapper(master), (scala.collection.generic.CanBuildFrom) Seq$.MODULE$.canBuildFrom()))
                        .toArray(ClassTag$.MODULE$.Int());
        
        // Capture entries *in the visible order*
        state.putIntArray(operator.bundleKey(), ids);
    }
    
    /**
     * Ids are taken in collectPages order and packed together with serial().current(), so
     * restoreState can rebuild the same list and counter; the packet bundle is stored under
     * WebManager's tag.
     */
    public static void saveState(WebMaster master, Bundle state) {
        
        // Collect the identifiers and put them to the data store
        int[] id = (int[])
                ((TraversableOnce)
                         collectPages(master)
                                 .map(new SectionIdExtractor(master), Seq$.MODULE$.canBuildFrom()))
                        .toArray(ClassTag$.MODULE$.Int());
        
        WebManager mgr = WebManager.MODULE$;
        
        // Convert the serial and the identifiers to a bundle
        Bundle registry = mgr.getSectionRegistry()
                                  .toBundle(new WebMaster.Packet(master.serial().current(), id));
        
        // Capture registry *in the registered order*
        state.putBundle(mgr.getTag(), registry);
    }
    
}
