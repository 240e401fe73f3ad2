package app.fragment;

import y4.a1_2;
import y4.e2_2;
import y4.g1_2;
import y4.i2_2;
import y4.k1_2;

public class SectionRegistry  {
    public static SectionRegistry MODULE$ = null;
    static {
        new SectionRegistry();
    }

    /**
     * The built-in section is registered at load time, so its entries decode without a put call.
     */
    public SectionRegistry() {
        MODULE$ = this;
        // starts out with the built-in section registered under its name
        g1_2 ops = g1_2.MODULE$;
        b5.m_2 mapFactory = ops.q();
        i2_2[] pairs = new i2_2[1];
        k1_2 arrows = k1_2.MODULE$;
        BuiltInSection builtIn = BuiltInSection.MODULE$;
        pairs[0] = arrows.a(ops.o(builtIn.name()), builtIn);
        this.registry = (c5.d0_2) mapFactory.a(ops.j(pairs));
    }

    /**
     * Immutable map that put replaces as a whole; replacing it is not synchronized.
     */
    private c5.d0_2<e2_2, Section> registry;
    private c5.d0_2<e2_2, Section> getRegistry() {
        return registry;
    }
    private void setRegistry(c5.d0_2<e2_2, Section> registry) {
        this.registry = registry;
    }

    public a1_2<Section> get(e2_2 section) {
        return this.getRegistry().get(section);
    }

    /**
     * Empty when the section name is unknown or the section has no entry with that id.
     */
    public a1_2<SectionEntry> findEntry(int id, e2_2 section) {
        return this.getRegistry().get(section).m(
                new EntryLookup(id)
        );
    }

    /**
     * Registering an existing name again replaces the earlier section.
     */
    public void put(e2_2 section, Section sect) {
        this.setRegistry(this.getRegistry().S2(section, sect));
    }

    @Override
    public String toString() {
        return this.getRegistry().mkString("Registry{", "\n", "}");
    }
}
