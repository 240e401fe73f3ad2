/*
 * Reads a metadata text file, joins its trimmed lines into one string, parses that string as JSON
 * and builds ViewSettings from the resulting map. A missing file or a NoSuchElementException
 * becomes a Left. An empty file, or text that does not parse, gives default settings rather than
 * an error.
 */
package app.media;

import scala.util.parsing.json.JSON$;

import scala.collection.immutable.Map;


import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.NoSuchElementException;

import scala.util.Either;

import scala.Option;
import scala.package$;
import scala.None$;

public final class MetadataFileReader {
    public Either<Throwable, ViewSettings> readMetadataText(File file) {
        try {
            String line;
            String prev = null;

            try {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                while ((line = reader.readLine()) != null) {
                    if (prev == null) {
                        prev = line.trim();
                    } else {
                        // Lines are joined with no separator, so a value split across lines closes
                        // up, e.g. "ab" followed by "  cd" gives "abcd".
                        prev = new scala.collection.mutable.StringBuilder().append(prev).append(line.trim()).toString();
                    }
                }

                // The reader is closed only on this success path. An exception from readLine
                // bypasses the close and is passed on by the rethrow below.
                reader.close();
                return package$.MODULE$.Right().apply(parseMetadata(prev));
            } catch (FileNotFoundException e) {
                return package$.MODULE$.Left().apply(e);
            } catch (NoSuchElementException e) {
                return package$.MODULE$.Left().apply(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public ViewSettings parseMetadata(String prev) {
        if (prev != null) {
            Option<Object> data = JSON$.MODULE$.parseFull(prev);

            if (None$.MODULE$.equals(data)) {
                return ViewSettingsFactory.MODULE$.createDefault();
            } else {
                // A top-level JSON array parses to a list, not a Map, so this cast throws
                // ClassCastException, which is not turned into a Left.
                return ViewSettingsFactory.MODULE$.create((Map<String, Option<Object>>) data.get());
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
