/*
 * Parses an XML file into a NamedContentProp and reads metadata files into ViewSettings, returning
 * Either in both cases. XML parsing builds a fresh SAX parser on each call, lets the given
 * function load the document with it, and passes the element to DocumentCodec.decode. Parse
 * failures, I/O failures and two runtime exception types become Left here, and decode reports its
 * own failures as Left.
 */
package app.media;

import scala.xml.Elem;
import scala.xml.XML$;

import scala.xml.factory.XMLLoader;

import java.io.File;
import java.io.IOException;
import java.nio.channels.IllegalBlockingModeException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXParseException;

import scala.util.Either;

import scala.Function1;
import scala.package$;

public class XmlParsers {
    private SAXParser createSaxParser() {
        try {
            final SAXParserFactory factory = SAXParserFactory.newInstance();
            // With namespace processing off and prefix reporting on, xmlns declarations arrive as
            // ordinary attributes and element names keep their prefixes.
            factory.setFeature("http://xml.org/sax/features/namespaces", false);
            factory.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
            return factory.newSAXParser();
        } catch (Throwable undeclared) {
            // Parser configuration errors leave undeclared and are not among the failures that
            // parseDocument turns into Left.
            throw rethrow(undeclared);
        }
    }

    private Either<Throwable, NamedContentProp> parseDocument(Function1<XMLLoader<Elem>, Elem> operation) {
        try {
            // Lets the checked exceptions that the parser may throw undeclared be caught below.
            if (false) {
                throw (SAXParseException) null;
            }
            if (false) {
                throw (IOException) null;
            }
            Elem doc = operation.apply(XML$.MODULE$.withSAXParser(createSaxParser()));
            // Failures from decode are already Left, so this path returns them unchanged.
            return DocumentCodec.MODULE$.decode(doc);
        } catch (SAXParseException e) {
            return package$.MODULE$.Left().apply(e);
        } catch (IOException e) {
            return package$.MODULE$.Left().apply(e);
        } catch (IllegalBlockingModeException e) {
            return package$.MODULE$.Left().apply(e);
        } catch (IllegalArgumentException e) {
            return package$.MODULE$.Left().apply(e);
        }
    }

    public Either<Throwable, NamedContentProp> parseXmlFile(File file) {
        return parseDocument(new ParseFileFunction(file));
    }

    public Either<Throwable, ViewSettings> readMetadataFile(File file) {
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
