/*
 * Builds an EntryValue from the channel, the allocator's next serial and the current time in epoch
 * milliseconds.
 */
package prefs;

public abstract class EntryFactory {
  public static void register(EntryAllocator allocator) {
  }

  public static EntryValue createEntry(EntryAllocator allocator, int channel) {
    return new EntryValue(channel, allocator.nextSerial(), System.currentTimeMillis());
  }
}
