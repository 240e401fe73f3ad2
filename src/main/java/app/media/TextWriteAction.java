/*
 * Function that writes a fixed string to the FileWriter it is applied to. FileStore passes it to
 * Closeables.useAndClose when writing plain text files.
 */
package app.media;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

import java.io.FileWriter;
import java.io.Serializable;

public final class TextWriteAction extends AbstractFunction1 implements Serializable {
    private final String text;

    public final void writeText(FileWriter writer) {
        try {
            writer.write(this.text);
        } catch (Throwable undeclared) {
            // An IOException leaves undeclared through apply, so FileStore's IOException catch
            // still receives it.
            throw rethrow(undeclared);
        }
    }

    @Override
    public final Object apply(Object f) {
        this.writeText((FileWriter) f);
        return BoxedUnit.UNIT;
    }

    public TextWriteAction(String text) {
        this.text = text;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
