/*
 * Runs a lazy block once and wraps its value in a Success. A throwable that NonFatal matches
 * becomes a Failure, and any other is rethrown unchanged. MODULE$ holds the single instance.
 */
package app.attempt;

import core.Lazy;
import core.Option;

import failure.NonFatal;

public final class TryFactory {
	public static TryFactory MODULE$ = null;
	public <T> Try<T> attempt(Lazy<T> block) {
		Try apply;
		try {
			apply = new Success(block.apply());
		} catch (Throwable ex) {
			Option<Object> unapply = NonFatal.MODULE$.unapply(ex);
			if (unapply.isEmpty()) {
				throw ex;
			}
			apply = new Failure((Throwable) unapply.get());
		}
		Try _r = (Try) apply;
		return _r;
	}
	private TryFactory() {
		MODULE$ = this;
	}
	static {
		new TryFactory();
	}
}
