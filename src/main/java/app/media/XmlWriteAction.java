/*
 * Function that writes a header followed by a body to the Writer it is applied to, as one string
 * in a single write call. FileStore uses it to put the XML declaration in front of the printed
 * document.
 */
package app.media;


import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

import java.io.Writer;
import java.io.Serializable;

public final class XmlWriteAction extends AbstractFunction1 implements Serializable {
    private final String body;
    private final String header;

    public final void writeBody(Writer writer) {
        try {
            writer.write(new scala.collection.mutable.StringBuilder().append(header).append(body).toString());
        } catch (Throwable undeclared) {
            // An IOException from write passes undeclared through useAndClose and reaches
            // FileStore's catch.
            throw rethrow(undeclared);
        }
    }

    @Override
    public final Object apply(Object fw) {
        this.writeBody((Writer) fw);
        return BoxedUnit.UNIT;
    }

    public XmlWriteAction(String body, String header) {
        this.body = body;
        this.header = header;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
