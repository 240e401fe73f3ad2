package app.media;

import d5.o2_2;

import p5.l_2;
import p5.w_2;

import java.io.FileWriter;
import java.io.Serializable;

public final class XmlWriteAction extends l_2 implements Serializable {
    private final String body;
    private final String header;

    /**
     * Header and body are joined into one write so nothing lands between them.
     */
    public final void writeBody(FileWriter writer) {
        try {
            writer.write(new o2_2().Q3(header).Q3(body).toString());
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public final Object apply_2(Object fw) {
        this.writeBody((FileWriter) fw);
        return w_2.b;
    }

    /**
     * Argument order is body then header, the reverse of how they are written.
     */
    public XmlWriteAction(String body, String header) {
        this.body = body;
        this.header = header;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
