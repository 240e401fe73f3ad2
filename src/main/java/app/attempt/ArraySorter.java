/*
 * Sorts an array in place through CoreOps element accessors, in the order an Ordering defines.
 * sort hands the whole range to sortRange, a quicksort that picks a median-of-three pivot and
 * splits the range into less, equal and greater parts. sortRange recurses into the smaller outer
 * part, loops on the larger one, and passes ranges shorter than 16 to insertionSort. MODULE$ holds
 * the single instance.
 */
package app.attempt;

import compare.Ordering;

import core.PredefOps;

import support.CoreOps;
import support.Unit;

public final class ArraySorter {
	public static ArraySorter MODULE$ = null;
	/**
	 * Recursing only on the smaller outer part keeps stack depth logarithmic. The larger part is
	 * handled by moving from or until instead. The equal block [lower, upper) is already in place
	 * and is left out of both.
	 */
	private final void sortRange(Object array, int from, int until, Ordering ordering) {
		for(;;) {
			if ((until - from) < 16) {
				break;
			}
			// The unsigned shift halves the sum correctly even when from + until exceeds
			// Integer.MAX_VALUE.
			int mid = (from + until) >>> 1;
			int mi = until - 1;
			// Median of first, middle and last element as pivot.
			if (ordering.compare(CoreOps.MODULE$.arrayGet(array, from), CoreOps.MODULE$.arrayGet(array, mi)) <= 0) {
				if (ordering.compare(CoreOps.MODULE$.arrayGet(array, from), CoreOps.MODULE$.arrayGet(array, mid)) < 0) {
					if (ordering.compare(CoreOps.MODULE$.arrayGet(array, mi), CoreOps.MODULE$.arrayGet(array, mid)) >= 0) {
						mi = mid;
					}
				} else {
					mi = from;
				}
			} else if (ordering.compare(CoreOps.MODULE$.arrayGet(array, from), CoreOps.MODULE$.arrayGet(array, mid)) >= 0) {
				if (ordering.compare(CoreOps.MODULE$.arrayGet(array, mi), CoreOps.MODULE$.arrayGet(array, mid)) < 0) {
					mi = mid;
				}
			} else {
				mi = from;
			}
			Object pivot = CoreOps.MODULE$.arrayGet(array, mi);
			// Moving the pivot to mid gives the partition a one-element equal block to start from.
			if (mi != mid) {
				CoreOps.MODULE$.arraySet(array, mi, CoreOps.MODULE$.arrayGet(array, mid));
				CoreOps.MODULE$.arraySet(array, mid, pivot);
				mi = mid;
			}
			// Three-way partition: [from, lower) < pivot, [mi, mj) == pivot, [upper, until) > pivot.
			int mj = mi + 1;
			int lower = from;
			int upper = until;
			// Scans the left side and ends with lower equal to mi. A greater element is swapped to
			// the right end while unscanned room remains past mj. Otherwise it is rotated behind
			// the equal block, which shifts one place left.
			while ((mi - lower) > 0) {
				Object el = CoreOps.MODULE$.arrayGet(array, lower);
				int c = ordering.compare(el, pivot);
				if (c != 0) {
					if (c < 0) {
						lower = lower + 1;
					} else if (upper > mj) {
						int upper2 = upper - 1;
						CoreOps.MODULE$.arraySet(array, lower, CoreOps.MODULE$.arrayGet(array, upper2));
						CoreOps.MODULE$.arraySet(array, upper2, el);
						upper = upper2;
					} else {
						int mi2 = mi - 1;
						CoreOps.MODULE$.arraySet(array, lower, CoreOps.MODULE$.arrayGet(array, mi2));
						int mj2 = mj - 1;
						CoreOps.MODULE$.arraySet(array, mi2, CoreOps.MODULE$.arrayGet(array, mj2));
						CoreOps.MODULE$.arraySet(array, mj2, el);
						mi = mi2;
						mj = mj2;
						upper -= 1;
					}
				} else {
					int mi2 = mi - 1;
					CoreOps.MODULE$.arraySet(array, lower, CoreOps.MODULE$.arrayGet(array, mi2));
					CoreOps.MODULE$.arraySet(array, mi2, el);
					mi = mi2;
				}
			}
			// Scans the rest from upper downward. A smaller element is rotated in front of the
			// equal block, which shifts one place right, so lower stays equal to mi and the loop
			// ends with mj equal to upper.
			while ((upper - mj) > 0) {
				int p = upper - 1;
				Object el = CoreOps.MODULE$.arrayGet(array, p);
				int c = ordering.compare(el, pivot);
				if (c != 0) {
					if (c > 0) {
						upper = p;
						continue;
					}
					CoreOps.MODULE$.arraySet(array, p, CoreOps.MODULE$.arrayGet(array, mj));
					CoreOps.MODULE$.arraySet(array, mj, CoreOps.MODULE$.arrayGet(array, mi));
					CoreOps.MODULE$.arraySet(array, mi, el);
					lower = lower + 1;
					mi = mi + 1;
				} else {
					CoreOps.MODULE$.arraySet(array, p, CoreOps.MODULE$.arrayGet(array, mj));
					CoreOps.MODULE$.arraySet(array, mj, el);
				}
				mj = mj + 1;
			}
			if ((lower - from) < (until - upper)) {
				sortRange(array, from, lower, ordering);
				from = upper;
			} else {
				sortRange(array, upper, until, ordering);
				until = lower;
			}
		}
		insertionSort(array, from, until, ordering);
		Unit unit = Unit.INSTANCE;
	}
	public <K> void sort(Object array, Ordering<K> ordering) {
		int length = CoreOps.MODULE$.arrayLength(array);
		PredefOps predef = PredefOps.MODULE$;
		sortRange(array, 0, length, ordering);
	}
	/**
	 * Ranges shorter than two are already sorted. Each later element smaller than its left
	 * neighbour is placed by binary search, and the elements in between shift right by one.
	 */
	public <T> void insertionSort(Object array, int from, int until, Ordering<T> ordering) {
		if (((until - from) < 2)) {
			return;
		}
		if (ordering.compare((T) CoreOps.MODULE$.arrayGet(array, from), (T) CoreOps.MODULE$.arrayGet(array, from + 1)) > 0) {
			Object l = CoreOps.MODULE$.arrayGet(array, from);
			CoreOps.MODULE$.arraySet(array, from, CoreOps.MODULE$.arrayGet(array, from + 1));
			CoreOps.MODULE$.arraySet(array, from + 1, l);
		}
		for (int i = 2; i < (until - from); i++) {
			Object ai = CoreOps.MODULE$.arrayGet(array, from + i);
			if (ordering.compare((T) ai, (T) CoreOps.MODULE$.arrayGet(array, (from + i) - 1)) < 0) {
				int aim = (from + i) - 1;
				int idx = from;
				int higher = aim;
				// Binary search for the insertion point.
				while ((higher - idx) > 1) {
					int mid = (idx + higher) >>> 1;
					if (ordering.compare((T) ai, (T) CoreOps.MODULE$.arrayGet(array, mid)) < 0) {
						higher = mid;
					} else {
						idx = mid;
					}
				}
				// An element equal to a[idx] goes after it, so equal elements keep their order.
				// For [1, 3, 5, 2], 2 narrows idx to 0; since 2 is not less than 1, idx becomes 1,
				// giving [1, 2, 3, 5].
				idx += ((ordering.compare((T) ai, (T) CoreOps.MODULE$.arrayGet(array, idx)) < 0) ? 0 : 1);
				for (int j = from + i; j > idx; j--) {
					CoreOps.MODULE$.arraySet(array, j, CoreOps.MODULE$.arrayGet(array, j-1));
				}
				CoreOps.MODULE$.arraySet(array, idx, ai);
			}
		}
	}
	private ArraySorter() {
		MODULE$ = this;
	}
	static {
		new ArraySorter();
	}
}
