package app.storage2;

import app.storage3.StorageEntry;

import c5.d0_2;
import c5.l0_2;

import v3.TapOps;

import y4.g1_2;
import y4.i2_2;
import y4.k1_2;
import y4.z1_2;

/**
 * Singleton that maps a (name, path) key to a FileSection, so each storage entry gets one section.
 */
public final class SectionCache {

  public static SectionCache MODULE$;

  static {
    new SectionCache();
  }

  private d0_2<i2_2<String, String>, FileSection> cache;

  private SectionCache() {
    MODULE$ = this;
    this.cache = (d0_2) g1_2.MODULE$.q().a(l0_2.MODULE$);
  }

  public FileSection loadSection(final StorageEntry provider) {
    // A null entry maps to the shared default section and is never cached.
    if (provider == null) {
      return FileSection.DefaultFileSection.MODULE$;
    }
    final i2_2 key = k1_2.MODULE$.a(g1_2.MODULE$.o(provider.getName()), provider.getPath());
    // a section is only created when the key is not cached yet
    return this.getCache().m2(key, new p5.e_2<FileSection>() {

      @Override
      public final FileSection apply() {
        return SectionCache.MODULE$.createSection(provider, key);
      }
    });

  }

  public d0_2<i2_2<String, String>, FileSection> getCache() {
    return this.cache;
  }

  public void setCache(d0_2<i2_2<String, String>, FileSection> cache) {
    this.cache = cache;
  }

  /**
   * Builds the section around the parent of the entry and stores it under the key before returning
   * it. The cache field is reassigned, not changed in place, and there is no lock here.
   */
  public final FileSection createSection(final StorageEntry provider,
      final i2_2 key) {
    return TapOps.MODULE$
        .tap(new FileSection(new z1_2<>(provider.getParent())),
            new p5.l_2() {

              @Override
              public final Object apply_2(Object section) {
                apply((FileSection) section);
                return p5.w_2.b;
              }

              public final void apply(FileSection section) {
                SectionCache.MODULE$.setCache(SectionCache.MODULE$.getCache()
                    .d(
                        k1_2.MODULE$
                            .a(g1_2.MODULE$.o(key),
                                section)));
              }
            });
  }

}
