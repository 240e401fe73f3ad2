/*
 * Scala function that maps a section entry to its integer id, boxed for generic callers; the
 * WebMaster constructor argument is not stored.
 */
package app.sections;

import java.io.Serializable;

import app.fragment.SectionEntry;
import scala.runtime.BoxesRunTime;
import scala.runtime.AbstractFunction1;

public final class IdMapper extends AbstractFunction1 implements Serializable {
  public final int getId(SectionEntry entry) {
    return entry.id();
  }

  @Override
  public final Object apply(Object v1) {
    return BoxesRunTime.boxToInteger(getId((SectionEntry) v1));
  }

  public IdMapper(final WebMaster master) {
    super();
  }
}
