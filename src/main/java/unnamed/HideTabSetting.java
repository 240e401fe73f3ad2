package unnamed;

import android.content.Context;

/**
 * The hide-tab setting of the old settings screen: tabs are shown until the user hides them.
 */
public final class HideTabSetting {
	/**
	 * The context is not used.
	 */
	public HideTabSetting(final Context context) {
	}

	public String defaultValue() {
		// "false": tabs are not hidden by default.
		return Boolean.FALSE.toString();
	}
}
