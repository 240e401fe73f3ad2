/*
 * Holds a successful Try result as a one-field product: equals, hashCode and toString all rest on
 * the single value. map applies a function to that value through TryFactory.attempt.
 */
package app.attempt;

import java.io.Serializable;

import core.Fence;
import core.Function1;
import core.ProductLike;

import iteration.ElementIterator;

import support.BoxingOps;
import support.CoreOps;
import support.ThunkString;

public final class Success<T> extends Try<T> implements ProductLike, Serializable {

	private final T value;

	@Override
	public int hashCode() {
		return CoreOps.MODULE$.productHash(this);
	}

	@Override
	public String productPrefix() {
		return "Success";
	}

	/**
	 * Values match when they are the same reference or both null. Number and Character values are
	 * compared by the BoxingOps helpers, and any other value by its own equals.
	 */
	@Override
	public boolean equals(Object other) {
		boolean result = true;
		boolean condition;
		if (this == other) {
			condition = true;
		} else {
			if (other instanceof Success) {
				Success<?> success = (Success<?>) other;
				T curr = value();
				boolean condition2;
				Object sec = success.value();
				if (curr == (sec)) condition2 = true;
				else if (curr == null) condition2 = false;
				else if (curr instanceof Number)
					condition2 = BoxingOps.equalsNumber((Number) curr, sec);
				else if (curr instanceof Character)
					condition2 = BoxingOps.equalsCharacter((Character) curr, sec);
				else condition2 = curr.equals(sec);
				condition = condition2;
			} else {
				condition = false;
			}
		}
		result = condition;
		return result;
	}

	@Override
	public String toString() {
		return CoreOps.MODULE$.productToString(this);
	}

	/**
	 * Because attempt catches it, a non-fatal exception thrown by fun comes back as a Failure
	 * instead of propagating.
	 */
	@Override
	public <U> Try<U> map(Function1<T, U> fun) {
		@SuppressWarnings("unchecked")
		Try<U> apply = (Try<U>) TryFactory.MODULE$.attempt(new ThunkString<U>() {

			public final U apply() {
				return fun.apply(Success.this.value());
			}
		});
		return apply;
	}

	public T value() {return this.value;}

	@Override
	public int productArity() {return 1;}

	@Override
	public Object productElement(int n) {
		switch (n) {
			case 0:
				return value();
			default:
				throw new IndexOutOfBoundsException(BoxingOps.boxInt(n).toString());
		}
	}

	@Override
	public ElementIterator<Object> productIterator() {return CoreOps.MODULE$.productIterator(this);}

	public Success(T value) {
		super();
		this.value = value;
		Fence.init(this);
	}

	@Override
	public T get() {return value();}
}
