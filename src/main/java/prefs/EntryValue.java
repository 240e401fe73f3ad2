/*
 * Immutable record of a channel number, a serial and a millisecond timestamp. It implements the
 * Product interface used by Scala case classes, so productElement exposes the three fields by
 * index. toString, equality and hashing follow case-class rules. Two values are equal only when
 * all three fields match and the other side's canEqual accepts this one.
 */
package prefs;

import java.io.Serializable;

import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

import scala.Product$class;
import scala.Product;

import scala.collection.Iterator;

public class EntryValue implements Product, Serializable {
  private final int channel;
  private final int serial;
  private final long timestamp;

  public EntryValue(int channel, int serial, long timestamp) {
    this.channel = channel;
    this.serial = serial;
    this.timestamp = timestamp;
    // Runs the Product trait's initialiser for this instance.
    Product$class.$init$(this);
  }

  public int getChannel() {
    return channel;
  }

  public int getSerial() {
    return serial;
  }

  public long getTimestamp() {
    return timestamp;
  }

  @Override
  public int productArity() {
    return 3;
  }

  @Override
  public Object productElement(int index) {
    Object methodResult;
    switch(index) {
    case 0:
      methodResult = BoxesRunTime.boxToInteger(getChannel());
      break;
    case 1:
      methodResult = BoxesRunTime.boxToInteger(getSerial());
      break;
    case 2:
      methodResult = BoxesRunTime.boxToLong(getTimestamp());
      break;
    default:
      // Any index outside 0 to 2 fails, in line with productArity of 3.
      throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
    }
    return methodResult;
  }

  @Override
  public Iterator<Object> productIterator() {
    return ScalaRunTime$.MODULE$.typedProductIterator(this);
  }

  @Override
  public String productPrefix() {
    return "EntryValue";
  }

  @Override
  public int hashCode() {
    // Mixes channel and serial into the seed, then folds in the timestamp's long hash, and
    // finalizeHash uses arity 3. Equal values therefore always hash alike.
    int i0 = Statics.mix(-889275714, getChannel());
    int i1 = Statics.mix(i0, getSerial());
    int i2 = Statics.longHash(getTimestamp());
    return Statics.finalizeHash(Statics.mix(i1, i2), 3);
  }

  @Override
  public boolean canEqual(Object that) {
    return that instanceof EntryValue;
  }

  @Override
  public boolean equals(Object that) {
    boolean result;

    // Identity returns true without comparing any fields.
    if (this != that) {
      boolean check = that instanceof EntryValue;
      result = check;

      if (check) {
        EntryValue other = (EntryValue) that;

        boolean channelEq  = getChannel() == other.getChannel();
        boolean serialEq   = getSerial()  == other.getSerial();
        boolean timestampEq= getTimestamp()== other.getTimestamp();
        // other.canEqual(this) lets a subclass refuse equality with a plain EntryValue.
        result = channelEq && serialEq && timestampEq && other.canEqual(this);
      }
    } else {
      result = true;
    }

    return result;
  }

  @Override
  public String toString() {
    // Yields the case-class form, for example EntryValue(2,5,1000).
    return ScalaRunTime$.MODULE$._toString(this);
  }
}
