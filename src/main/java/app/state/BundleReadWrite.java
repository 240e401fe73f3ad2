/*
 * Joins a reader and a writer for one value type at a Bundle key.
 */
package app.state;

public interface BundleReadWrite<A> extends BundleWriter<A>, BundleReader<A> {
}
