package registry;

import scala.collection.Seq;
import scala.collection.mutable.ListBuffer;

/**
 * Static bodies of AutoRegistry: the registry starts empty and each entry appends itself.
 */
public abstract class AutoRegistrySupport {
    public static void init(AutoRegistry registry) {
        // Must run before the first entry registers, or the append finds no buffer.
        registry.setPageSet(new ListBuffer());
    }

    public static <E> Seq<E> items(AutoRegistry<E> registry) {
        // Returns an immutable list, so callers cannot change the registry through it.
        return registry.getPageSet().toList();
    }

    /**
     * Appends the entry to the registry that its outer accessor names.
     */
    public static void register(AutoRegistry.Entry entry) {
        // Each call appends, so an entry registered twice is listed twice.
        entry.jp$co$ixnerex$toolbox$scala$utility$AutoEntry$Value$$$outer().getPageSet().$plus$eq(entry);
    }
}
