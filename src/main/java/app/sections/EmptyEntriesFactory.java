/*
 * Supplies an empty Seq; restoreOperator falls back to it as the entry list when the state bundle
 * is null or SectionLoader yields nothing from it.
 */
package app.sections;

import java.io.Serializable;

import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.immutable.Nil$;
import scala.runtime.AbstractFunction0;
import scala.runtime.Nothing$;

public final class EmptyEntriesFactory extends AbstractFunction0<Seq<Nothing$>>
        implements Serializable {
    
    public EmptyEntriesFactory(WebMaster master) {
    }
    
    @Override
    public final Seq<Nothing$> apply() {
        return (Seq) Seq$.MODULE$.apply(
                Nil$.MODULE$);
    }
}
