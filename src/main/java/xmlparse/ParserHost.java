/*
 * Contract for XML loading: supplies a SAX parser and a factory adapter, and parses input sources,
 * streams or files into T.
 */
package xmlparse;

import b6.q_2;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;

import org.xml.sax.InputSource;

import scala.xml.parsing.FactoryAdapter;

public interface ParserHost<T extends q_2> {

  FactoryAdapter getAdapter();

  T parseSource(InputSource source, SAXParser parser);

  T parseStream(InputStream in);

  T parseFile(File file);

  SAXParser getParser();

}
