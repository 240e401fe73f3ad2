package app.media;

import b6.e0_2;
import b6.f0_2;

/**
 * Builds map elements keyed by a name attribute and exposes a finder for them.
 */
public class MapNodeFactory {
    public static MapNodeFactory MODULE$;
    private final XmlChildFinder mapFinder;


    static {
        new MapNodeFactory();
    }

    public MapNodeFactory() {
        app.media.MapNodeFactory.MODULE$ = this;
        {
            // The finder locates map children by their name attribute.
            this.mapFinder = new XmlChildFinder("map", "@name");
        }
    }

    public XmlChildFinder getMapFinder() {
        return this.mapFinder;
    }

    public b6.g_2 buildMapElement(final String prop, final b6.t_2 content) {
        final f0_2 attr = new f0_2("name", prop, b6.u_2.MODULE$);
        final e0_2 prefix = e0_2.MODULE$;
        final b6.r_2 nd = new b6.r_2();
        nd.Y3(content);
        // The result wraps content in an unprefixed map element whose name attribute is prop.
        return new b6.g_2(null, "map", attr, prefix, false, nd);
    }
}
