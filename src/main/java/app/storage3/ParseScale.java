package app.storage3;

import java.io.Serializable;

import c5.x1_2;

import p5.l_2;
import p5.x_2;

import y4.g1_2;

/**
 * Parses the third page-array entry as a float; malformed text throws from the parser.
 */
public final class ParseScale extends l_2 implements Serializable {
    public final float parse(String arg) {
        return new x1_2(g1_2.MODULE$.x(arg)).toFloat();
    }

    @Override
    public final Object apply_2(Object v1) {
        return x_2.e(parse((String) v1));
    }
}
