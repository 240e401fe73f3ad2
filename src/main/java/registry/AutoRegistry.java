package registry;

import scala.collection.mutable.ListBuffer;

/**
 * A self-registering enumeration: each Entry adds itself to its outer registry when it is
 * constructed, so the registry lists its entries in the order their singletons were created.
 */
public interface AutoRegistry<E> {
    ListBuffer<E> getPageSet();

    /**
     * Set once by AutoRegistrySupport.init, before any entry registers.
     */
    void setPageSet(ListBuffer r);

    /**
     * One value of the registry; the accessor names the registry the value belongs to.
     */
    interface Entry {
        AutoRegistry jp$co$ixnerex$toolbox$scala$utility$AutoEntry$Value$$$outer();
    }
}
