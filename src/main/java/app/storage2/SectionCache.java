/*
 * Keeps one FileSection per storage entry, keyed by the entry's name and path, so repeated lookups
 * return the same registered section instead of constructing and registering a new one. A null
 * entry maps to the shared default section. The cache is an immutable map, replaced by a larger
 * copy each time a section is added.
 */
package app.storage2;

import app.storage3.StorageEntry;

import scala.collection.immutable.Map;
import scala.collection.immutable.Nil$;

import util.Taps;

import scala.Predef$;
import scala.Tuple2;
import scala.Predef;
import scala.Some;

public final class SectionCache {

  public static SectionCache MODULE$;

  static {
    new SectionCache();
  }

  private Map<Tuple2<String, String>, FileSection> cache;

  private SectionCache() {
    MODULE$ = this;
    this.cache = (Map) Predef$.MODULE$.Map().apply((scala.collection.Seq) Nil$.MODULE$);
  }

  public FileSection loadSection(final StorageEntry provider) {
    if (provider == null) {
      return FileSection.DefaultFileSection.MODULE$;
    }
    // The key is the pair (name, path), so two entries with equal name and path share one section.
    final Tuple2 key = Predef.ArrowAssoc$.MODULE$.$minus$greater$extension(Predef$.MODULE$.ArrowAssoc(provider.getName()), provider.getPath());
    // a section is only created when the key is not cached yet
    return this.getCache().getOrElse(key, new scala.runtime.AbstractFunction0<FileSection>() {

      @Override
      public final FileSection apply() {
        return SectionCache.MODULE$.createSection(provider, key);
      }
    });

  }

  public Map<Tuple2<String, String>, FileSection> getCache() {
    return this.cache;
  }

  public void setCache(Map<Tuple2<String, String>, FileSection> cache) {
    this.cache = cache;
  }

  /**
   * The new section gets the entry's parent as its provider, not the entry itself; tap stores it
   * in the cache under key and then returns it.
   */
  public final FileSection createSection(final StorageEntry provider,
      final Tuple2 key) {
    return Taps.MODULE$
        .tap(new FileSection(new Some<>(provider.getParent())),
            new scala.runtime.AbstractFunction1() {

              @Override
              public final Object apply(Object section) {
                apply((FileSection) section);
                return scala.runtime.BoxedUnit.UNIT;
              }

              public final void apply(FileSection section) {
                SectionCache.MODULE$.setCache(SectionCache.MODULE$.getCache()
                    .$plus(
                        Predef.ArrowAssoc$.MODULE$
                            .$minus$greater$extension(Predef$.MODULE$.ArrowAssoc(key),
                                section)));
              }
            });
  }

}
