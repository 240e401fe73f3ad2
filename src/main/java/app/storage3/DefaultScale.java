package app.storage3;

import java.io.Serializable;

import p5.a_2;
import p5.x_2;

/**
 * Supplies a scale of 0 when a page array has no third entry.
 */
public final class DefaultScale extends a_2 implements Serializable {
    public final float value() {
        return apply$mcF$sp();
    }

    @Override
    public final Object apply() {
        return x_2.e(value());
    }

    @Override
    public float apply$mcF$sp() {
        return 0.0F;
    }
}
