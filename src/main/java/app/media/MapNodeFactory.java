/*
 * Creates map elements keyed by a name attribute and exposes a finder for them. A map built with
 * buildMapElement("p", c) and placed under a parent can be found again with
 * getMapFinder().findChild("p", parent).
 */
package app.media;

import scala.xml.TopScope$;
import scala.xml.UnprefixedAttribute;

public class MapNodeFactory {
    public static MapNodeFactory MODULE$;
    private final XmlChildFinder mapFinder;


    static {
        new MapNodeFactory();
    }

    public MapNodeFactory() {
        app.media.MapNodeFactory.MODULE$ = this;
        {
            // Matches only direct map children whose name attribute text equals the searched name.
            this.mapFinder = new XmlChildFinder("map", "@name");
        }
    }

    public XmlChildFinder getMapFinder() {
        return this.mapFinder;
    }

    public scala.xml.Elem buildMapElement(final String prop, final scala.xml.NodeSeq content) {
        final UnprefixedAttribute attr = new UnprefixedAttribute("name", prop, scala.xml.Null$.MODULE$);
        final TopScope$ prefix = TopScope$.MODULE$;
        final scala.xml.NodeBuffer nd = new scala.xml.NodeBuffer();
        nd.$amp$plus(content);
        return new scala.xml.Elem(null, "map", attr, prefix, false, nd);
    }
}
