/*
 * Serializable singleton whose only behavior is a toString of "::"; the instance is created and
 * stored in MODULE$ during class initialization.
 */
package c5;

import java.io.Serializable;

public final class a_2 implements Serializable {
    public static  a_2 MODULE$;

    static {
        new a_2();
    }

    private a_2() {
        MODULE$ = this;
    }

    @Override
    public final String toString() {
        return "::";
    }
}
