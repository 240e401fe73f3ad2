/*
 * Converts between an XML element and a NamedContentProp. decode reads the file id and a
 * PostPlayConfig from the element and returns them as Right, turning the four listed failure types
 * into Left. encode builds the request element from the content and gives it, with the name, to
 * the file-element builder. Any other exception propagates out of decode.
 */
package app.media;

import scala.xml.Elem;

import java.text.ParseException;
import java.util.NoSuchElementException;

import scala.util.Either;

import scala.package$;

public class DocumentCodec {
    public Either<Throwable, NamedContentProp> decode(Elem document) {
        try {
            // Lets a ParseException thrown undeclared by the readers be caught below.
            if (false) {
                throw (ParseException) null;
            }
            final String id = FileNodeFactory.MODULE$.getFileId(document);
            final PostPlayConfig config = FancyProvider.MODULE$.resolve(document);

            return package$.MODULE$.Right().apply(new NamedContentProp(id, config));
        } catch (AssertionError e) {
            return package$.MODULE$.Left().apply(e);
        } catch (IllegalArgumentException e) {
            return package$.MODULE$.Left().apply(e);
        } catch (NoSuchElementException e) {
            return package$.MODULE$.Left().apply(e);
        } catch (ParseException e) {
            return package$.MODULE$.Left().apply(e);
        }
    }

    /**
     * The content element is built first and then passed with the name to the file-element
     * builder.
     */
    public Elem encode(NamedContentProp namedContent) {
        final Elem root = FancyProvider.MODULE$.buildRequest(namedContent.getContent());
        return FileNodeFactory.MODULE$.buildFileElement(namedContent.getName(), root);
    }

    public static DocumentCodec MODULE$;

    public DocumentCodec() {
        MODULE$ = this;
    }

    static {
        new DocumentCodec();
    }
}
