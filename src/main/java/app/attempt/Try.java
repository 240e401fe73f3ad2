/*
 * Abstract result of an attempt, read with get and transformed with map.
 */
package app.attempt;

import core.Function1;

public abstract class Try<T> {
	public abstract T get();
	public abstract <U> Try<U> map(Function1<T, U> fun);

}
