/*
 * Lists the help titles from a string array resource with the platform's one-line item layout;
 * clicks go to HelpItemClickListener, which reaches the owning HelpActivity through the outer
 * accessor.
 */
package jp.co.ixnerex.toaster.main;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import jp.co.ixnerex.toaster.ArrayIds;

public final class HelpListView extends ListView {
	private final HelpActivity activity;

	public HelpListView(final HelpActivity activity) {
		super(activity);
		this.activity = activity;
		this.setAdapter(new ArrayAdapter<String>(
				activity.getHostContext(),
				android.R.layout.simple_list_item_1,
				this.getResources().getStringArray(ArrayIds.help_titles))
		);
		this.setOnItemClickListener(new HelpItemClickListener(this));
	}

	public final HelpActivity jp$co$ixnerex$toaster$main$HelpActivity$$anon$$$outer() {
		return this.activity;
	}
}
