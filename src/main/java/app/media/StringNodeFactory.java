/*
 * Writes and reads string elements, each holding one named text value: buildStringElement makes
 * <string name="n">v</string>, and parseEntries turns all direct string children of a node back
 * into name and value pairs.
 */
package app.media;

import scala.xml.TopScope$;
import scala.xml.UnprefixedAttribute;

import scala.collection.immutable.Seq$;

import scala.Predef$;
import scala.Tuple2;
import scala.Predef;

import scala.collection.Seq;

public class StringNodeFactory {
    public static StringNodeFactory MODULE$;
    private final String typeName;

    static {
        new StringNodeFactory();
    }

    public StringNodeFactory() {
        app.media.StringNodeFactory.MODULE$ = this;
        {
            this.typeName = "string";
        }
    }

    private String getTypeName() {
        return this.typeName;
    }

    public scala.xml.Elem buildStringElement(final String name, final String value) {
        final UnprefixedAttribute attr = new UnprefixedAttribute("name", name, scala.xml.Null$.MODULE$);
        final TopScope$ prefix = TopScope$.MODULE$;
        final scala.xml.NodeBuffer nd = new scala.xml.NodeBuffer();
        // The value is added as a single atom child, escaped when the element is printed.
        nd.$amp$plus(value);
        return new scala.xml.Elem(null, "string", attr, prefix, false, nd);
    }

    public Seq<Tuple2<String, String>> parseEntries(final scala.xml.Node node) {
        // Selects only direct children labelled string, in document order; a node holding <string
        // name="a">x</string> yields Seq(("a","x")), and one with no string children yields an
        // empty sequence.
        return (Seq<Tuple2<String, String>>) node.$bslash(this.getTypeName()).map(new StringEntryParser(), (scala.collection.generic.CanBuildFrom) Seq$.MODULE$.canBuildFrom());
    }

    public Tuple2<String, String> parseEntry(final scala.xml.Node stringNode) {
        // The key is the name attribute's text and the value is the whole element text.
        return Predef.ArrowAssoc$.MODULE$.$minus$greater$extension(Predef$.MODULE$.ArrowAssoc(stringNode.$bslash("@name").text()), stringNode.text());
    }
}
