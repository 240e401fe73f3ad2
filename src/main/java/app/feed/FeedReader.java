/*
 * Turns an XML source into a NewsFeed. parseStream wraps a stream in a StreamFunction. parseWith
 * builds a SAX parser with namespace processing switched off, loads the document through scala.xml
 * and passes the root element to AtomParser.parseFeed. The caught load errors and the AtomParser
 * constructor's namespace check come back as a Left, and so do feed parse failures. Configuration
 * errors from newSaxParser escape unchecked instead.
 */
package app.feed;

import scala.package$;
import scala.Function1;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.IllegalBlockingModeException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import scala.xml.Elem;
import scala.xml.XML$;
import scala.xml.factory.XMLLoader;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import scala.util.Either;

/// Parse feed streams into domain specific values.
public final class FeedReader {

    public static FeedReader MODULE$ = new FeedReader();

    private FeedReader() {
    }

    public SAXParser newSaxParser() {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();

            /// Omit namespaces; element names keep their prefixes.
            factory.setFeature("http://xml.org/sax/features/namespaces", false);
            // With namespaces off and prefixes on, SAX reports xmlns declarations as ordinary
            // attributes.
            factory.setFeature("http://xml.org/sax/features/namespace-prefixes", true);

            return factory.newSAXParser();
        } catch (ParserConfigurationException | SAXException e) {
            /// Rethrown unchecked.
            throw rethrow(e);
        }
    }

    public Either<Throwable, NewsFeed> parseStream(InputStream stream) {
        return parseWith(new StreamFunction(stream));
    }

    public Either<Throwable, NewsFeed> parseWith(
            Function1<XMLLoader<Elem>, Elem> inputFn) {
        try {
            // The parsing code may throw these without declaring them.
            if (false) {
                throw (SAXParseException) null;
            }
            if (false) {
                throw (IOException) null;
            }
            // inputFn picks the source and receives a scala.xml loader bound to a freshly built
            // parser on each call.
            Elem doc = inputFn.apply(XML$.MODULE$.withSAXParser(newSaxParser()));
            return new AtomParser(doc).parseFeed();
        } catch (SAXParseException | IOException | IllegalBlockingModeException | IllegalArgumentException e) {
            return package$.MODULE$.Left().apply(e);
        }
    }

    /**
     * The unchecked cast to T lets a checked exception leave without a throws clause. The method
     * never returns normally, and the RuntimeException return type only lets callers write throw
     * rethrow(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
