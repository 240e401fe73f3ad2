package app.view;

import scala.Option;

/**
 * A two-way mapping between a value and the String it is stored as; parse is empty when the
 * string does not stand for a value.
 */
public interface ViewFunction<A> {
    /**
     * For any value v, parse(apply(v)) is expected to give v back.
     */
    String apply(A value);

    Option<A> parse(String text);
}
