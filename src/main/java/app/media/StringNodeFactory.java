package app.media;

import b6.e0_2;
import b6.f0_2;

import c5.o0_2;

import y4.g1_2;
import y4.i2_2;
import y4.k1_2;

import z4.j3_2;

/**
 * Builds and parses string elements that map a name attribute to text content.
 */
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

    public b6.g_2 buildStringElement(final String name, final String value) {
        final f0_2 attr = new f0_2("name", name, b6.u_2.MODULE$);
        final e0_2 prefix = e0_2.MODULE$;
        final b6.r_2 nd = new b6.r_2();
        nd.Y3(value);
        // Produces <string name="name">value</string>, with no namespace prefix.
        return new b6.g_2(null, "string", attr, prefix, false, nd);
    }

    public j3_2<i2_2<String, String>> parseEntries(final b6.q_2 node) {
        // Converts every direct string child into a name-value pair, in document order.
        return node.M3(this.getTypeName()).map(new StringEntryParser(), o0_2.MODULE$.g());
    }

    public i2_2<String, String> parseEntry(final b6.q_2 stringNode) {
        // The pair is the name attribute's text and the element's own text.
        return k1_2.MODULE$.a(g1_2.MODULE$.o(stringNode.M3("@name").S3()), stringNode.S3());
    }
}
