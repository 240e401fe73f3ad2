/*
 * Function given to XmlParsers.parseDocument that loads and parses the stored file with whatever
 * XML loader it receives, so the caller decides how the SAX parser is configured.
 */
package app.media;

import scala.xml.Elem;

import scala.xml.factory.XMLLoader;

import scala.runtime.AbstractFunction1;

import java.io.File;
import java.io.Serializable;

public final class ParseFileFunction extends AbstractFunction1<XMLLoader<Elem>, Elem> implements Serializable {
    private final File file;

    @Override
    public final Elem apply(XMLLoader<Elem> xml) {
        return xml.loadFile(file);
    }

    public ParseFileFunction(File file) {
        this.file = file;
    }
}
