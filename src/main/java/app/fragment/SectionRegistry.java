/*
 * Process-wide map from section name to Section, used while decoding bundles to find an entry by
 * section name and id. It starts with AutoSectionList.INSTANCE and grows through put.
 */
package app.fragment;

import scala.Option;
import scala.Symbol;
import scala.Predef$;
import scala.Tuple2;
import scala.Predef;

public class SectionRegistry  {
    public static SectionRegistry MODULE$ = null;
    static {
        new SectionRegistry();
    }

    public SectionRegistry() {
        MODULE$ = this;
        // starts out with the built-in section registered under its name
        Predef$ ops = Predef$.MODULE$;
        scala.collection.generic.GenMapFactory mapFactory = ops.Map();
        Tuple2[] pairs = new Tuple2[1];
        Predef.ArrowAssoc$ arrows = Predef.ArrowAssoc$.MODULE$;
        AutoSectionList builtIn = AutoSectionList.INSTANCE;
        pairs[0] = arrows.$minus$greater$extension(ops.ArrowAssoc(builtIn.getSectionName()), builtIn);
        this.registry = (scala.collection.immutable.Map) mapFactory.apply(ops.wrapRefArray(pairs));
    }

    /**
     * Immutable map; put swaps in a whole new map instead of changing the old one in place.
     */
    private scala.collection.immutable.Map<Symbol, Section> registry;
    private scala.collection.immutable.Map<Symbol, Section> getRegistry() {
        return registry;
    }
    private void setRegistry(scala.collection.immutable.Map<Symbol, Section> registry) {
        this.registry = registry;
    }

    public Option<Section> get(Symbol section) {
        return this.getRegistry().get(section);
    }

    /**
     * None when the name is not registered or its Section has no entry with that id.
     */
    public Option<SectionEntry> findEntry(int id, Symbol section) {
        return this.getRegistry().get(section).flatMap(
                new EntryLookup(id)
        );
    }

    public void put(Symbol section, Section sect) {
        // updated overwrites any Section already stored under the same name.
        this.setRegistry(this.getRegistry().updated(section, sect));
    }

    @Override
    public String toString() {
        // Lists each (name,section) pair on its own line between Registry{ and }.
        return this.getRegistry().mkString("Registry{", "\n", "}");
    }
}
