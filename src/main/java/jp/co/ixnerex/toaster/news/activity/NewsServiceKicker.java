package jp.co.ixnerex.toaster.news.activity;

import android.os.Bundle;

/**
 * An activity that starts the news service once; the started flag is kept in its state under the
 * service key.
 */
public interface NewsServiceKicker {
	/**
	 * These give access to the inherited lifecycle methods, so a shared body can wrap them with
	 * starting the service and saving the flag.
	 */
	void superOnPostCreate(Bundle savedInstanceState);

	void superOnRestoreInstanceState(Bundle savedInstanceState);

	void superOnSaveInstanceState(Bundle outState);

	String getServiceKey();

	void setServiceKey(String serviceKey);

	boolean isKicked();

	void setKicked(boolean kicked);
}
