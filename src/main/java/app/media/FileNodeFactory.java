package app.media;

import b6.e0_2;
import b6.f0_2;

import y4.g1_2;

/**
 * Builds and reads File elements that carry their identifier in an id attribute.
 */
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
            this.idAttribute = "@id";
            // Built after elementName and idAttribute are assigned, since the getters read those
            // fields during construction.
            this.fileFinder = new XmlChildFinder(this.getElementName(), this.getIdAttribute());
        }
    }

    private String getIdAttribute() {
        return this.idAttribute;
    }

    private String getElementName() {
        return this.elementName;
    }

    public b6.g_2 buildFileElement(final String fileId, final b6.t_2 child) {
        final f0_2 attr = new f0_2("id", fileId, b6.u_2.MODULE$);
        final e0_2 prefix = e0_2.MODULE$;
        final b6.r_2 nd = new b6.r_2();
        nd.Y3(child);
        // Creates an unprefixed File element with id set to fileId and child as its only content.
        return new b6.g_2(null, "File", attr, prefix, false, nd);
    }

    public String getFileId(final b6.q_2 node) {
        // Asserts the node is a File element before reading its id attribute; any other label
        // fails here.
        g1_2.MODULE$.u(node.e4() == null ? this.getElementName() == null : node.e4().equals(this.getElementName()));
        return node.M3(this.getIdAttribute()).S3();
    }
}
