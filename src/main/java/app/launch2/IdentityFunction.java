package app.launch2;

import java.io.Serializable;

import p5.l_2;
import y4.i2_2;

/**
 * Returns its argument unchanged; the constructor argument is ignored.
 */
public final class IdentityFunction extends l_2<i2_2<Object, String>, i2_2<Object, String>> implements Serializable {

    @Override // p5.l_2
    public final i2_2<Object, String> apply_2(i2_2<Object, String> pair) {
        return pair;
    }

    public IdentityFunction(IntentUriResolver intentUriResolver) {
    }
}
