/*
 * Answers SelectionState questions by comparing the resolved symbol with ChannelSelector's system
 * and left symbols, using null-aware equality. A right symbol gives isNotSystem true and both
 * other queries false.
 */
package prefs;

import scala.Symbol;

public class SelectionStateImpl implements SelectionState {
  private final Symbol entry;

  public SelectionStateImpl(Symbol entry) {
    this.entry = entry;
  }

  @Override
  public boolean isNotSystem() {
    return entry == null ? ChannelSelector.MODULE$.getSystem() != null : !entry.equals(ChannelSelector.MODULE$.getSystem());
  }

  @Override
  public boolean isSystem() {
    return entry == null ? ChannelSelector.MODULE$.getSystem() == null : entry.equals(ChannelSelector.MODULE$.getSystem());
  }

  @Override
  public boolean isLeft() {
    return entry == null ? ChannelSelector.MODULE$.getLeft() == null : entry.equals(ChannelSelector.MODULE$.getLeft());
  }
}
