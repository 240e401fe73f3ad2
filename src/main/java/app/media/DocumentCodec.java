package app.media;

import b6.g_2;

import java.text.ParseException;
import java.util.NoSuchElementException;

import r5.c_2;

import y4.m2_2;

public class DocumentCodec {
    public c_2<Throwable, NamedContentProp> decode(g_2 document) {
        try {
            // Lets a ParseException thrown undeclared by the readers be caught below.
            if (false) {
                throw (ParseException) null;
            }
            // Reading the id first means a bad file id fails before the post-play config is read.
            final String id = FileNodeFactory.MODULE$.getFileId(document);
            final PostPlayConfig config = FancyProvider.MODULE$.resolve(document);

            return m2_2.MODULE$.h().a(new NamedContentProp(id, config));
        } catch (AssertionError e) {
            return m2_2.MODULE$.e().a(e);
        } catch (IllegalArgumentException e) {
            return m2_2.MODULE$.e().a(e);
        } catch (NoSuchElementException e) {
            return m2_2.MODULE$.e().a(e);
        } catch (ParseException e) {
            return m2_2.MODULE$.e().a(e);
        }
    }

    public g_2 encode(NamedContentProp namedContent) {
        // The content is encoded first and then wrapped in a file element carrying the name.
        final g_2 root = FancyProvider.MODULE$.buildRequest(namedContent.getContent());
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
