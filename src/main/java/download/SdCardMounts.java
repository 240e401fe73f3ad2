/*
 * Keeps an append-only list of mount path strings in the download preferences. The list is stored
 * as an element count under sdcard.mounts.count and one string per index under sdcard.mounts.N.
 * getMounts returns a view whose iterators read the stored entries. saveMounts appends only the
 * strings not already present and writes the new entries and the count in one commit.
 */
package download;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class SdCardMounts {
    public static Iterable<String> getMounts(Context context) {
        // Each iterator reads the count when it is created, so entries saved afterwards are seen
        // only by later iterators.
        return new MountIterable(getPreferences(context));
    }

    private static SharedPreferences getPreferences(Context context) {
        return DownloadSettings.getPreferences(context);
    }

    public static void saveMounts(Context context, Iterable<String> iterable) {
        writeMounts(getPreferences(context), iterable);
    }

    private static boolean writeMounts(SharedPreferences sharedPreferences,
            Iterable<String> iterable) {
        // Existing entries are loaded first, so duplicates are skipped, both those already in
        // storage and repeats within the input.
        Collection<String> mounts = new MountIterable(sharedPreferences).collect();
        SharedPreferences.Editor editor = null;
        for (String str : iterable) {
            if (!mounts.contains(str)) {
                if (editor == null) {
                    editor = sharedPreferences.edit();
                }
                // A new entry takes the next free index, which is the list size before adding.
                // With one stored entry, a new path goes under sdcard.mounts.1 and the count
                // becomes 2.
                editor.putString(PrefKeys.mountKey(mounts.size()), str);
                mounts.add(str);
                editor.putInt("sdcard.mounts.count", mounts.size());
            }
        }
        // Nothing is written, and false is returned, when every input string was already stored.
        if (editor == null) {
            return false;
        }
        // commit writes synchronously, so the new entries are persisted before saveMounts returns.
        editor.commit();
        return true;
    }

    private static class MountIterable implements Iterable<String> {
        private final SharedPreferences preferences;

        MountIterable(SharedPreferences sharedPreferences) {
            this.preferences = sharedPreferences;
        }

        Collection<String> collect() {
            ArrayList<String> arrayList = new ArrayList<>();
            Iterator<String> it = iterator();
            while (it.hasNext()) {
                arrayList.add(it.next());
            }
            return arrayList;
        }

        @Override
        public Iterator<String> iterator() {
            return new MountIterator(this.preferences);
        }
    }

    private static class MountIterator implements Iterator<String> {
        private final int count;
        private int index;
        private final SharedPreferences preferences;

        MountIterator(SharedPreferences sharedPreferences) {
            this.preferences = sharedPreferences;
            this.count = sharedPreferences.getInt("sdcard.mounts.count", 0);
            this.index = 0;
        }

        @Override
        public String next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            SharedPreferences sharedPreferences = this.preferences;
            int current = this.index;
            this.index = current + 1;
            // A missing entry key reads as an empty string.
            return sharedPreferences.getString(PrefKeys.mountKey(current), "");
        }

        @Override
        public boolean hasNext() {
            return this.index < this.count;
        }

        @Override
        public void remove() {
            // Stored entries cannot be removed through the iterator.
            throw new UnsupportedOperationException();
        }
    }

    private static class PrefKeys {
        static String mountKey(int index) {
            return "sdcard.mounts." + index;
        }
    }
}
