/*
 * apply joins the three fields with colons, and unapply parses the parts back in the same order
 * into a new EntryValue. A wrong part count or any non-numeric part gives None.
 */
package prefs;

import scala.None$;
import scala.Option;
import scala.Some;

/**
 * Writes an entry as "channel:serial:timestamp" and reads it back; text of another form reads as
 * empty.
 */
public final class EntryCodec {
  public static EntryCodec MODULE$ = null;

  static {
    new EntryCodec();
  }

  private EntryCodec() {
    MODULE$ = this;
  }

  public String apply(EntryValue entry) {
    return entry.getChannel() + ":" + entry.getSerial() + ":" + entry.getTimestamp();
  }

  public Option<EntryValue> unapply(String text) {
    // Limit -1 keeps trailing empty parts, so "1:2:" splits into three parts and then fails
    // parsing.
    String[] parts = text.split(":", -1);
    if (parts.length != 3) {
      return (Option<EntryValue>) (Option) None$.MODULE$;
    }
    try {
      return new Some<>(new EntryValue(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Long.parseLong(parts[2])));
    } catch (NumberFormatException e) {
      return (Option<EntryValue>) (Option) None$.MODULE$;
    }
  }
}
