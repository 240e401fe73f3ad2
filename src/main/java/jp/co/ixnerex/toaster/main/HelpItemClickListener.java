package jp.co.ixnerex.toaster.main;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a help title opens the page at the same position.
 */
public final class HelpItemClickListener implements AdapterView.OnItemClickListener {
	private final HelpListView list;

	public HelpItemClickListener(final HelpListView list) {
		this.list = list;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// position indexes the help URLs directly, so the list must hold the titles in the same
		// order as the URLs.
		this.list.jp$co$ixnerex$toaster$main$HelpActivity$$anon$$$outer().loadHelpPage(position);
	}
}
