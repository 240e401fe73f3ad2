/*
 * Reads an optional typed value from a Bundle under a string key.
 */
package app.state;

import scala.Option;

public interface BundleReader<A> {
    Option<A> get(android.os.Bundle bundle, String str);
}
