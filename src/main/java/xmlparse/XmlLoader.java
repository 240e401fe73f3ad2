package xmlparse;

import b6.e0_2;
import b6.q_2;
import b6.y_2;

import java.io.File;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

import scala.xml.parsing.FactoryAdapter;
import scala.xml.parsing.NoBindingFactoryAdapter;

/** This trait implements element loading for XML
 *
 *  The parser is not namespace aware
 *  (<code>nsAware=false</code>)
 *
 */
public abstract class XmlLoader {

  public static void init(ParserHost me) {
  }

  public static FactoryAdapter createAdapter(ParserHost me) {
    return new NoBindingFactoryAdapter();
  }

  public static q_2 parseStream(ParserHost me, InputStream in) {
    return me.parseSource(y_2.MODULE$.b(in), me.getParser());
  }

  public static q_2 parseFile(ParserHost me, File file) {
    return me.parseSource(y_2.MODULE$.a(file), me.getParser());
  }

  public static q_2 parseSource(ParserHost me, InputSource source, SAXParser parser) {
    try {
      FactoryAdapter adapter = me.getAdapter();
      // S3 runs before parsing and R3 after it. The result is read from the adapter only once
      // parse has returned.
      adapter.z().S3(e0_2.MODULE$);
      parser.parse(source, adapter);
      adapter.z().R3();
      return adapter.w();
    } catch (Throwable thrown) {
      // Every failure, including checked SAX and I/O exceptions, propagates as-is instead of being
      // wrapped.
      throw rethrow(thrown);
    }
  }

  public static SAXParser createParser(ParserHost me) {
    try {
      final SAXParserFactory fac = SAXParserFactory.newInstance();
      fac.setNamespaceAware(false);
      // With external general and parameter entities and external DTD loading off, parsing a
      // document never loads outside files or URLs; secure processing bounds entity expansion.
      fac.setFeature("http://xml.org/sax/features/external-general-entities", false);
      fac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      try {
        fac.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        fac.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      } catch (SAXNotRecognizedException | SAXNotSupportedException unknown) {
        // Android's parser knows only SAX features and never loads an external DTD itself.
      }
      return fac.newSAXParser();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is unchecked and erased, so the original throwable is thrown. The return type only
    // lets callers write "throw rethrow(...)".
    throw (T) thrown;
  }

}
