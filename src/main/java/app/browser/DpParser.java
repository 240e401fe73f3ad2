package app.browser;

import c5.x1_2;

import java.io.Serializable;

import p5.l_2;
import p5.x_2;

import y4.g1_2;

/**
 * Turns a string array entry into an int DP value.
 */
public final class DpParser extends l_2 implements Serializable {
    @Override
    public final Object apply_2(Object value) {
        return x_2.f(toDp((String) value));
    }

    public final int toDp(String str) {
        return new x1_2(g1_2.MODULE$.x(str)).toInt();
    }
}
