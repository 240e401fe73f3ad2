package prefs;

import java.io.Serializable;

import p5.p0_2;
import p5.q0_2;
import p5.x_2;

import y4.n1;
import y4.w1_2;

import z4.j2_2;

/**
 * Immutable entry: a channel, a serial and a creation time. Equality and hash use all three
 * fields.
 */
public class EntryValue implements w1_2, Serializable {
  private final int channel;
  private final int serial;
  private final long timestamp;

  public EntryValue(int channel, int serial, long timestamp) {
    this.channel = channel;
    this.serial = serial;
    this.timestamp = timestamp;
    n1.a(this);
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
      methodResult = x_2.f(getChannel());
      break;
    case 1:
      methodResult = x_2.f(getSerial());
      break;
    case 2:
      methodResult = x_2.g(getTimestamp());
      break;
    default:
      throw new IndexOutOfBoundsException(x_2.f(index).toString());
    }
    return methodResult;
  }

  @Override
  public j2_2<Object> productIterator() {
    return p0_2.MODULE$.m(this);
  }

  @Override
  public String productPrefix() {
    return "EntryValue";
  }

  @Override
  public int hashCode() {
    // Seeded hash over channel, serial and the hashed timestamp, finished with arity 3; keep it in
    // step with equals.
    int i0 = q0_2.g(-889275714, getChannel());
    int i1 = q0_2.g(i0, getSerial());
    int i2 = q0_2.f(getTimestamp());
    return q0_2.d(q0_2.g(i1, i2), 3);
  }

  @Override
  public boolean canEqual(Object that) {
    return that instanceof EntryValue;
  }

  @Override
  public boolean equals(Object that) {
    boolean result;

    if (this != that) {
      boolean check = that instanceof EntryValue;
      result = check;

      if (check) {
        EntryValue other = (EntryValue) that;

        boolean channelEq  = getChannel() == other.getChannel();
        boolean serialEq   = getSerial()  == other.getSerial();
        boolean timestampEq= getTimestamp()== other.getTimestamp();
        // Also asks canEqual of the other side, so that equality stays symmetric with subclasses.
        result = channelEq && serialEq && timestampEq && other.canEqual(this);
      }
    } else {
      result = true;
    }

    return result;
  }

  @Override
  public String toString() {
    return p0_2.MODULE$.b(this);
  }
}
