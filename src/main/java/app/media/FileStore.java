package app.media;

import b6.g_2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import p5.w_2;

import r5.c_2;

import y4.m2_2;

public class FileStore {
    public c_2<Throwable, w_2> writeXmlFile(File file, NamedContentProp namedContent) {
        final g_2 wrappedXml = DocumentCodec.MODULE$.encode(namedContent);

        // Pretty-prints the XML with a line width of 10000 and an indent step of 2.
        final b6.w_2 printer = new b6.w_2(10000, 2);

        final String xml = printer.j(wrappedXml, printer.l());

        try {
            // The XML declaration is written before the body; the writer is always closed, even on
            // failure.
            Closeables.MODULE$.useAndClose(new FileWriter(file), new XmlWriteAction(xml, "<?xml version='1.0' encoding='UTF-8' ?>\n"));

            return m2_2.MODULE$.h().a(w_2.b);
        } catch (IOException e) {
            return m2_2.MODULE$.e().a(e);
        }
    }

    public c_2 writeTextFile(File file, String text) {
        try {
            Closeables.MODULE$.useAndClose(new FileWriter(file), new TextWriteAction(text));
            return m2_2.MODULE$.h().a(w_2.b);
        } catch (IOException e) {
            return m2_2.MODULE$.e().a(e);
        }
    }

    public static FileStore MODULE$;

    public FileStore() {
        MODULE$ = this;
    }

    static {
        new FileStore();
    }
}
