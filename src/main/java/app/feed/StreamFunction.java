/*
 * Adapts one InputStream into the loader function that FeedReader.parseWith expects, so parsing
 * reads from the stream given at construction.
 */
package app.feed;

import java.io.InputStream;
import java.io.Serializable;

import scala.xml.Elem;
import scala.xml.factory.XMLLoader;

import scala.runtime.AbstractFunction1;

/**
 Parses a document from a fixed input stream.
 */
public final class StreamFunction extends AbstractFunction1<XMLLoader<Elem>, Elem> implements Serializable {

   private final InputStream stream;

   public StreamFunction(InputStream stream) { this.stream = stream; }

   @Override
   public final Elem apply(XMLLoader<Elem> parser) {
      // Every call reads the same stream, so a second call sees only what the first left unread.
      return parser.load(stream);
   }
}
