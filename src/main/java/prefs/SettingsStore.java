package prefs;

import scala.Option;

/**
 * A per-key int store (the player keeps its resume positions in one). Writing 0 removes a key.
 */
public interface SettingsStore {
  /**
   * Writing 0 removes the key, so afterwards get is empty and rank reads 0.
   */
  void update(String key, int channel);

  /** The stored int, empty when nothing is stored under the key. */
  Option get(String key);

  /** Drops the entries that the retention rules (AppResourceIds) reject. */
  void compact();

  /** The stored int, or 0 when nothing is stored under the key. */
  int rank(String key);
}
