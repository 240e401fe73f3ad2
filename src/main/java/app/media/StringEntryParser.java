/*
 * Function that StringNodeFactory.parseEntries maps over string children, turning each into a name
 * and text pair through parseEntry.
 */
package app.media;

import java.io.Serializable;

import scala.Tuple2;

public final class StringEntryParser extends scala.runtime.AbstractFunction1<scala.xml.Node, Tuple2<String, String>> implements Serializable
{
    @Override
    public final Tuple2<String, String> apply(final scala.xml.Node node) {
        return StringNodeFactory.MODULE$.parseEntry(node);
    }
}
