package app.state;

import y4.a1_2;

/**
 * Returns an option; empty when nothing is stored.
 */
public interface BundleReader<A> {
    a1_2<A> get(android.os.Bundle bundle, String str);
}
