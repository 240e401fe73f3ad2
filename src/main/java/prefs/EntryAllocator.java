/*
 * Contract for building channel entries and issuing the serial numbers they carry.
 */
package prefs;

public interface EntryAllocator {
    EntryValue newEntry(int channel);
    int nextSerial();
}
