package app.launch2;

import java.io.Serializable;

import p5.l_2;

/**
 * Returns its argument unchanged; the constructor argument is ignored.
 */
public final class IdentityValue extends l_2<Object, Object> implements Serializable {

    @Override // p5.l_2
    public final Object apply_2(Object obj) {
        return obj;
    }

    public IdentityValue(RelativePathResolver relativePathResolver) {
    }
}
