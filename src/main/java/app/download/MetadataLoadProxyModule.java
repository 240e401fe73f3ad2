/*
 * Singleton factory that builds a MetadataLoadProxy around a fresh one-entry cache; the static
 * block sets INSTANCE when the class initializes.
 */
package app.download;

import app.metadata.RangedStream;

import androidx.collection.LruCache;

public final class MetadataLoadProxyModule {
  public static MetadataLoadProxyModule INSTANCE = null;

  static {
    new MetadataLoadProxyModule();
  }

  private MetadataLoadProxyModule() {
    INSTANCE = this;
  }

  public MetadataLoadProxy createLoadProxy() {
    LruCache<String, RangedStream> cacheMap = createCache();
    // Each call returns a new proxy with its own cache.
    MetadataLoadProxy loadProxy = new MetadataLoadProxy(cacheMap);
    return loadProxy;
  }

  public LruCache<String, RangedStream> createCache() {
    // holds a single entry
    return new LruCache<String, RangedStream>(1);
  }
}
