package app.state;

import android.os.Bundle;

import y4.a1_2;

/**
 * Codec whose value lives in its own Bundle.
 */
public interface BundleCodec<A> extends BundleReadWrite<A> {
    a1_2<A> compose(android.os.Bundle bundle);
    Bundle toBundle(A a);
}
