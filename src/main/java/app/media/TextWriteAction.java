package app.media;

import p5.l_2;
import p5.w_2;

import java.io.FileWriter;
import java.io.Serializable;

public final class TextWriteAction extends l_2 implements Serializable {
    private final String text;

    /**
     * Writes the text as is; nothing is added before or after it.
     */
    public final void writeText(FileWriter writer) {
        try {
            writer.write(this.text);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public final Object apply_2(Object f) {
        this.writeText((FileWriter) f);
        return w_2.b;
    }

    public TextWriteAction(String text) {
        this.text = text;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
