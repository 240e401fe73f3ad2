package v3;

import android.content.IntentFilter;

import scala.Function1;

/**
 * IntentFilter helpers of the toolbox.
 */
public final class IntentFilterOps {
	public static IntentFilterOps MODULE$ = null;

	static {
		new IntentFilterOps();
	}

	private IntentFilterOps() {
		MODULE$ = this;
	}

	/**
	 * Lets the function add its entries to the filter, then returns the same filter.
	 */
	public IntentFilter addFilters(final IntentFilter filter, final Function1<IntentFilter, ?> adder) {
		// The filter is changed in place and the same instance is returned, so a caller still
		// holding it sees the new entries.
		adder.apply(filter);
		return filter;
	}
}
