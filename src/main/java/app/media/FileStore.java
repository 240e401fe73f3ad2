/*
 * Writes a NamedContentProp to a file as pretty-printed UTF-8 XML with a declaration header, or
 * writes plain text to a file. Each returns Right(UNIT) on success and Left with the IOException
 * when opening or writing fails. Both paths hand the writer and a write action to
 * Closeables.useAndClose, which closes the stream after writing.
 */
package app.media;

import scala.xml.Elem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import scala.runtime.BoxedUnit;

import scala.util.Either;

import scala.package$;

public class FileStore {
    public Either<Throwable, BoxedUnit> writeXmlFile(File file, NamedContentProp namedContent) {
        final Elem wrappedXml = DocumentCodec.MODULE$.encode(namedContent);

        // Output lines are at most 10000 characters wide, and nested elements are indented by 2
        // spaces.
        final scala.xml.PrettyPrinter printer = new scala.xml.PrettyPrinter(10000, 2);

        final String xml = printer.format(wrappedXml, printer.format$default$2());

        try {
            Closeables.MODULE$.useAndClose(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8), new XmlWriteAction(xml, "<?xml version='1.0' encoding='UTF-8' ?>\n"));

            return package$.MODULE$.Right().apply(BoxedUnit.UNIT);
        } catch (IOException e) {
            return package$.MODULE$.Left().apply(e);
        }
    }

    public Either writeTextFile(File file, String text) {
        try {
            // FileWriter encodes with the platform default charset, unlike the explicit UTF-8
            // writer above.
            Closeables.MODULE$.useAndClose(new FileWriter(file), new TextWriteAction(text));
            return package$.MODULE$.Right().apply(BoxedUnit.UNIT);
        } catch (IOException e) {
            return package$.MODULE$.Left().apply(e);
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
