/*
 * Returns a newly built proxy from the module singleton on every call.
 */
package app.download;

public final class MetadataLoadProxyProvider {
  public static MetadataLoadProxy get() {
    MetadataLoadProxyModule module = MetadataLoadProxyModule.INSTANCE;
    return module.createLoadProxy();
  }
}
