package app.sections;

import java.io.Serializable;

import app.fragment.SectionEntry;
import runtime.BoxingOps;
import runtime.Function;

/**
 * Maps an entry to its id, boxed for the generic function interface; the master is not kept.
 */
public final class IdMapper extends Function implements Serializable {
  public final int getId(SectionEntry entry) {
    return entry.id();
  }

  @Override
  public final Object apply(Object v1) {
    return BoxingOps.boxInt(getId((SectionEntry) v1));
  }

  public IdMapper(final WebMaster master) {
    super();
  }
}
