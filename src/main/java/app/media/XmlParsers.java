package app.media;

import b6.g_2;
import b6.h0_2;

import c6.d_2;

import java.io.File;
import java.io.IOException;
import java.nio.channels.IllegalBlockingModeException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXParseException;

import r5.c_2;

import y4.g0_2;
import y4.m2_2;

public class XmlParsers {
    private SAXParser createSaxParser() {
        try {
            final SAXParserFactory factory = SAXParserFactory.newInstance();
            // With namespaces off and prefixes on, prefixed names stay as written and xmlns
            // attributes are kept as plain attributes.
            factory.setFeature("http://xml.org/sax/features/namespaces", false);
            factory.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
            return factory.newSAXParser();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private c_2<Throwable, NamedContentProp> parseDocument(g0_2<d_2<g_2>, g_2> operation) {
        try {
            // Lets the checked exceptions that the parser may throw undeclared be caught below.
            if (false) {
                throw (SAXParseException) null;
            }
            if (false) {
                throw (IOException) null;
            }
            g_2 doc = operation.apply_2(h0_2.MODULE$.e(createSaxParser()));
            return DocumentCodec.MODULE$.decode(doc);
        } catch (SAXParseException e) {
            return m2_2.MODULE$.e().a(e);
        } catch (IOException e) {
            return m2_2.MODULE$.e().a(e);
        } catch (IllegalBlockingModeException e) {
            return m2_2.MODULE$.e().a(e);
        } catch (IllegalArgumentException e) {
            return m2_2.MODULE$.e().a(e);
        }
    }

    public c_2<Throwable, NamedContentProp> parseXmlFile(File file) {
        return parseDocument(new ParseFileFunction(file));
    }

    public c_2<Throwable, ViewSettings> readMetadataFile(File file) {
        return MetadataFileReader.MODULE$.readMetadataText(file);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static XmlParsers MODULE$;

    public XmlParsers() {
        MODULE$ = this;
    }

    static {
        new XmlParsers();
    }
}
