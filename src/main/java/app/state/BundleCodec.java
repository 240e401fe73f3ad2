/*
 * Codec that writes a value into its own Bundle and reads it back as an Option.
 */
package app.state;

import android.os.Bundle;

import scala.Option;

public interface BundleCodec<A> extends BundleReadWrite<A> {
    Option<A> compose(android.os.Bundle bundle);
    Bundle toBundle(A a);
}
