/*
 * Questions about the resolved channel: whether it is system, not system, or left.
 */
package prefs;

public interface SelectionState {
  boolean isNotSystem();

  boolean isSystem();

  boolean isLeft();
}
