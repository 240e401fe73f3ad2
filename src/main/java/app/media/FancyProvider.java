package app.media;

import scala.Enumeration;
import scala.Option;
import scala.Predef$;
import scala.Tuple2;

import scala.collection.Iterator;
import scala.collection.immutable.Map;

/**
 * Singleton codec of the post-play settings in a data file: a map element named "fancy" holding one
 * string element per key that is set.
 */
public final class FancyProvider {
    public static FancyProvider MODULE$;

    static {
        new FancyProvider();
    }

    private FancyProvider() {
        app.media.FancyProvider.MODULE$ = this;
    }

    /**
     * A document without the map, or with a key PostPlayKeys does not name, throws
     * NoSuchElementException.
     */
    public PostPlayConfig resolve(final scala.xml.Node document) {
        // get() throws NoSuchElementException when the document has no map element under the fancy
        // name.
        final scala.xml.Node map = MapNodeFactory.MODULE$.getMapFinder().findChild(PlaybackConfig.MODULE$.getFancyValue(), document).get();
        // The map is rebuilt for each entry, so a repeated key keeps its last value.
        Map<Enumeration.Value, String> values = (Map) Predef$.MODULE$.Map().empty();
        final Iterator<Tuple2<String, String>> entries = StringNodeFactory.MODULE$.parseEntries(map).iterator();
        while (entries.hasNext()) {
            final Tuple2<String, String> entry = entries.next();
            values = (Map) values.updated(PostPlayConfig.PostPlayKeys.MODULE$.withName(entry._1()), entry._2());
        }
        return PostPlayFactory.MODULE$.create(values);
    }

    /**
     * One string element per key that is set, in the order PostPlayKeys declares them; unset keys
     * are left out.
     */
    public scala.xml.Elem buildRequest(final PostPlayConfig config) {
        final scala.xml.NodeBuffer strings = new scala.xml.NodeBuffer();
        final Iterator<Enumeration.Value> keys = PostPlayConfig.PostPlayKeys.MODULE$.values().iterator();
        while (keys.hasNext()) {
            final Enumeration.Value key = keys.next();
            final Option<String> value = config.get(key);
            if (value.isDefined()) {
                strings.$amp$plus(StringNodeFactory.MODULE$.buildStringElement(PostPlayFactory.MODULE$.keyName(key), value.get()));
            }
        }
        // An empty config still gives the map element, with no children.
        return MapNodeFactory.MODULE$.buildMapElement(PlaybackConfig.MODULE$.getFancyValue(), scala.xml.NodeSeq$.MODULE$.seqToNodeSeq(strings));
    }
}
