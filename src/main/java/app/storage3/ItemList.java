/*
 * Growable list of DirProp entries in insertion order, with a linear lookup by name.
 */
package app.storage3;

import java.util.ArrayList;
import java.util.Iterator;

public class ItemList implements Iterable<DirProp> {
    private final ArrayList<DirProp> items = new ArrayList<DirProp>();

    public void add(DirProp t) {
        items.add(t);
    }

    public DirProp findByName(String name) {
        // The first entry whose name, the first DirProp constructor argument, equals the query
        // wins; the result is null when none does.
        for (DirProp item : items) {
            if (item.name.equals(name))
                return item;
        }
        return null;
    }

    @Override
    public Iterator<DirProp> iterator() {
        return items.iterator();
    }
}
