package app.download;

import app.metadata.RangedStream;

import l.e_2;

/**
 * Eagerly made singleton; the static block fills INSTANCE when the class loads.
 */
public final class MetadataLoadProxyModule {
  public static MetadataLoadProxyModule INSTANCE = null;

  static {
    new MetadataLoadProxyModule();
  }

  private MetadataLoadProxyModule() {
    INSTANCE = this;
  }

  public MetadataLoadProxy createLoadProxy() {
    e_2<String, RangedStream> cacheMap = createCache();
    MetadataLoadProxy loadProxy = new MetadataLoadProxy(cacheMap);
    return loadProxy;
  }

  /**
   * Capacity of one means a newer URL displaces the older one.
   */
  public e_2<String, RangedStream> createCache() {
    // holds a single entry
    return new e_2<String, RangedStream>(1);
  }
}
