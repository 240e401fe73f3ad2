package app.media;

import a6.a_2;

import c5.d0_2;

import d5.o2_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.NoSuchElementException;

import r5.c_2;

import y4.a1_2;
import y4.m2_2;
import y4.y0_2;

public final class MetadataFileReader {
    public c_2<Throwable, ViewSettings> readMetadataText(File file) {
        try {
            String line;
            String prev = null;

            try {
                // Lines are trimmed and joined with no separator, so indentation and line breaks
                // are lost before parsing.
                BufferedReader reader = new BufferedReader(new FileReader(file));
                while ((line = reader.readLine()) != null) {
                    if (prev == null) {
                        prev = line.trim();
                    } else {
                        prev = new o2_2().Q3(prev).Q3(line.trim()).toString();
                    }
                }

                // The reader is not closed when readLine throws, as close is reached only after
                // the loop.
                reader.close();
                // An empty file leaves prev null, which parseMetadata turns into default settings.
                return m2_2.MODULE$.h().a(parseMetadata(prev));
            } catch (FileNotFoundException e) {
                return m2_2.MODULE$.e().a(e);
            } catch (NoSuchElementException e) {
                return m2_2.MODULE$.e().a(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public ViewSettings parseMetadata(String prev) {
        if (prev != null) {
            // Text that cannot be parsed gives the empty marker and so default settings rather
            // than an error.
            a1_2<Object> data = a_2.MODULE$.v(prev);

            if (y0_2.MODULE$.equals(data)) {
                return ViewSettingsFactory.MODULE$.createDefault();
            } else {
                // Assumes the parsed value is a map of keys to optional values; the cast is not
                // checked.
                return ViewSettingsFactory.MODULE$.create((d0_2<String, a1_2<Object>>) data.o());
            }

        } else {
            return ViewSettingsFactory.MODULE$.createDefault();
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static MetadataFileReader MODULE$;

    private MetadataFileReader() {
       MODULE$ = this;
    }

    static {
        new MetadataFileReader();
    }
}
