/*
 * Settings contract for parser hosts: strict and lenient flags, a readiness check, and entries.
 */
package xmlparse;

import b6.q_2;

import d5.m0_2;

public interface ParserConfig<A extends q_2> {

  void setStrict(boolean newValue);
  void setLenient(boolean newValue);
  boolean isReady();
  void setEntries(m0_2 newValue);

}
