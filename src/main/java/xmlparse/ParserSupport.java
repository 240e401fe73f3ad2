/*
 * Static defaults for ParserConfig implementers: configure turns both flags off and installs a
 * fresh m0_2.
 */
package xmlparse;

import b6.x_2;

import app.collection.l0_2;
import app.collection.w_2;

import d5.m0_2;

import y4.g1_2;

import z4.j3_2;

public abstract class ParserSupport {

  public static void configure(ParserConfig me) {
    me.setStrict(false);
    me.setLenient(false);
    me.setEntries(new m0_2());
  }

  /**
   * Once the config reports ready, this returns l0_2.MODULE$. Otherwise it builds a collection
   * from a single x_2 made of the label and the text.
   */
  public static j3_2 singletonOrEmpty(ParserConfig me, String label, String text) {
    return me.isReady() ? l0_2.MODULE$ : w_2.MODULE$.g(
        g1_2.MODULE$.j(new x_2[] { new x_2(label, text) })
    );
  }

}
