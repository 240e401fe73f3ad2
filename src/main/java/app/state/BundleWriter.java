/*
 * Stores a typed value under a string key in a Bundle.
 */
package app.state;

public interface BundleWriter<A> {
    void put(android.os.Bundle bundle, String str, A obj);
}
