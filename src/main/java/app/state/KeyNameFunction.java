package app.state;

import java.io.Serializable;

import d5.o2_2;

import p5.l_2;
import p5.x_2;

public final class KeyNameFunction extends l_2 implements Serializable {

    @Override
    public final Object apply(Object a) {
        return keyName(x_2.y(a));
    }

    /**
     * Example: idx 3 gives "_3".
     */
    public final String keyName(int idx) {
        return new o2_2().Q3("_").Q3(x_2.f(idx)).toString();
    }


}
