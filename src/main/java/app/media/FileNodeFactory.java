/*
 * Builds and reads File XML elements through one singleton that the static initializer creates.
 * buildFileElement wraps the given children in a File element carrying an id attribute, and
 * getFileId reads that attribute back, so getFileId(buildFileElement("a", x)) yields "a".
 */
package app.media;

import scala.xml.TopScope$;
import scala.xml.UnprefixedAttribute;

import scala.Predef$;

public class FileNodeFactory {
    public static FileNodeFactory MODULE$;

    private final String elementName;
    private final String idAttribute;
    private final XmlChildFinder fileFinder;


    static {
        new FileNodeFactory();
    }

    public FileNodeFactory() {
        app.media.FileNodeFactory.MODULE$ = this;
        {
            this.elementName = "File";
            // The leading @ makes the node selection in getFileId pick the id attribute rather
            // than a child element named id.
            this.idAttribute = "@id";
            this.fileFinder = new XmlChildFinder(this.getElementName(), this.getIdAttribute());
        }
    }

    private String getIdAttribute() {
        return this.idAttribute;
    }

    private String getElementName() {
        return this.elementName;
    }

    public scala.xml.Elem buildFileElement(final String fileId, final scala.xml.NodeSeq child) {
        final UnprefixedAttribute attr = new UnprefixedAttribute("id", fileId, scala.xml.Null$.MODULE$);
        final TopScope$ prefix = TopScope$.MODULE$;
        final scala.xml.NodeBuffer nd = new scala.xml.NodeBuffer();
        nd.$amp$plus(child);
        return new scala.xml.Elem(null, "File", attr, prefix, false, nd);
    }

    public String getFileId(final scala.xml.Node node) {
        // Throws an AssertionError when the node's label is not File, before any attribute is
        // read.
        Predef$.MODULE$.assume(node.label() == null ? this.getElementName() == null : node.label().equals(this.getElementName()));
        return node.$bslash(this.getIdAttribute()).text();
    }
}
