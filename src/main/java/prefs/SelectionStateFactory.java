/*
 * Singleton entry point that resolves the channel for a context through ChannelSelector and
 * forwards isAdvancedEnabled to it.
 */
package prefs;

import android.content.Context;

public final class SelectionStateFactory {
  public static SelectionStateFactory MODULE$ = null;

  static {
    new SelectionStateFactory();
  }

  private SelectionStateFactory() {
    MODULE$ = this;
  }

  public SelectionState create(Context c) {
    // The channel is resolved once here, so the returned state does not follow later preference
    // changes.
    return new SelectionStateImpl(ChannelSelector.MODULE$.resolveEntry(c));
  }

  public boolean isAdvancedEnabled(Context c) {
    return ChannelSelector.MODULE$.isAdvancedEnabled(c);
  }
}
