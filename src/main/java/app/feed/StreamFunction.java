package app.feed;

import java.io.InputStream;
import java.io.Serializable;

import loading.DocumentParser;

import markup.XmlDocument;

import scala.runtime.AbstractFunction1;

/**
 Parses a document from a fixed input stream.
 */
public final class StreamFunction extends AbstractFunction1<DocumentParser<XmlDocument>, XmlDocument> implements Serializable {

   private final InputStream stream;

   public StreamFunction(InputStream stream) { this.stream = stream; }

   @Override
   public final XmlDocument apply(DocumentParser<XmlDocument> parser) {
      return parser.parse(stream);
   }
}
