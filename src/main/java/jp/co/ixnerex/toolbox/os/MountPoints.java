/*
 * Reads the mount table in /proc/mounts into MountEntry records and answers questions about it.
 * listExternalMountPaths combines the table with the external storage directory and runs one ls
 * call per FAT mount to decide which mount points count. MountTable.findEntryFor hands the entries
 * to a PrefixMatcher, which keeps the longest mount point that is a prefix of the canonical path.
 */
package jp.co.ixnerex.toolbox.os;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

public class MountPoints {
    /**
     * 指定された Path を標準化します。
     * @param file パス名
     * @return 標準化されたパス名
     */
    public static String canonicalPath(File file) {
        // When canonicalization throws IOException, the unresolved getPath form is returned, so a
        // path always comes back.
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            e.getMessage();
            return file.getPath();
        }
    }

    /**
     * 外部ストレージと、所有者が sdcard または media の vfat/exfat マウントポイントを返す。
     */
    public static ArrayList<String> listExternalMountPaths() {
        ArrayList<String> result = new ArrayList<>();

        // The canonical form is compared with mount points, but the unresolved form is what gets
        // added to the result.
        File externalFiles = Environment.getExternalStorageDirectory();
        String externalPath = MountPoints.canonicalPath(externalFiles);

        boolean defaultDirFound = false;
        for (MountPoints.MountEntry e : MountTable.read().getEntries()) {
            String mountPoint = e.getMountPoint();
            // Only the first matching entry is used, and it goes to index 0 so the default
            // directory leads the list even when FAT mounts came earlier.
            if (mountPoint.equals(externalPath)) {
                if (! defaultDirFound) {
                    result.add(0, externalFiles.getPath());
                    defaultDirFound = true;
                }
            } else if ("vfat".equalsIgnoreCase(e.getFsType()) || "exfat".equalsIgnoreCase(e.getFsType())) {
                String label = null;
                try {
                    // Only the first output line is read; with -d, ls describes the mount point
                    // directory itself rather than its contents.
                    Process p = Runtime.getRuntime().exec("ls -l -d " + mountPoint);
                    BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
                    String line = r.readLine();
                    r.close();
                    p.destroy();

                    // 3番目のフィールドが所有者
                    String owner = "";
                    if (line != null) {
                        // Splits on runs of spaces, so for the line "drwx 2 sdcard_rw x" fields[2]
                        // is sdcard_rw, which contains sdcard and keeps the mount. No output, or
                        // fewer than three fields, leaves the owner empty, and the mount is
                        // skipped.
                        String[] fields = line.split(" +");
                        if (fields.length >= 3) {
                            owner = fields[2];
                        }
                    }

                    label = owner;
                } catch (IOException ex) {
                    ex.getMessage();
                    label = "";
                }

                // Lowercasing with the ROOT locale makes the match case-insensitive; the empty
                // label left by a failed ls never matches.
                label = label.toLowerCase(Locale.ROOT);
                if (label.indexOf("sdcard") >= 0 || label.indexOf("media") >= 0) {
                    result.add(mountPoint);
                }
            }
        }
        return result;
    }

    /**
     * /proc/mounts のエントリを読む。
     */
    public static class MountTable {
        public final ArrayList<MountEntry> entries;

        public MountTable() {
            entries = new ArrayList<>();
        }

        public static MountTable read() {
            // If /proc/mounts cannot be opened or read, the entries gathered so far, possibly
            // none, are returned instead of an error.
            MountTable result = new MountTable();
            try {
                BufferedReader r = new BufferedReader(new FileReader("/proc/mounts"));
                for (String line; (line = r.readLine()) != null; ) {
                    MountEntry e = MountEntry.parse(line);
                    if (e != null) {
                        result.entries.add(e);
                    }
                }
                r.close();
            } catch (FileNotFoundException e) {
                e.getMessage();
            } catch (IOException e) {
                e.getMessage();
            }
            return result;
        }

        /**
         * Returns the entry whose mount point is the longest prefix of the canonical path, or null
         * when no mount point is a prefix.
         */
        public MountEntry findEntryFor(String path) {
            PrefixMatcher<MountEntry> matcher = new PrefixMatcher<MountEntry>(path);
            return matcher.findBest(entries);
        }

        public ArrayList<MountEntry> getEntries() {
            return entries;
        }
    }

    /**
     * マウント情報のエントリ。
     */
    public static class MountEntry {
        public final String mountPoint;
        public final String fsType;
        public final String options;
        public String[] optionArray;

        public MountEntry(String mountPoint, String fsType, String options) {
            this.mountPoint = mountPoint;
            this.fsType = fsType;
            this.options = options;
        }

        /**
         * Expects the /proc/mounts layout of device, mount point, type and options, separated by
         * single spaces or tabs. For "dev /mnt/sd vfat rw,noexec 0 0" it yields mount point
         * /mnt/sd, type vfat and options rw,noexec; a line with fewer than four fields gives null.
         */
        public static MountEntry parse(String line) {
            String[] fields = line.split("[ \t]");
            if (fields.length < 4) {
                return null;
            }
            return new MountEntry(fields[1], fields[2], fields[3]);
        }

        public String getMountPoint() {
            return mountPoint;
        }

        public String getFsType() {
            return fsType;
        }

        /**
         * Splits the options on commas once and caches the result in optionArray for later calls.
         */
        public String[] getOptionArray() {
            if (optionArray != null) {
                return optionArray;
            }
            return (optionArray = options.split(","));
        }

        public boolean isReadWrite() {
            return hasOption("rw");
        }

        public boolean isReadOnly() {
            return hasOption("ro");
        }

        /**
         * Matches whole option names only, so rw is found in "rw,noexec" but ro is not found in
         * "rootcontext=x".
         */
        public final boolean hasOption(String op) {
            for (String item: getOptionArray()) {
                if (item.equals(op)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String toString() {
            return getMountPoint();
        }
    }

    /**
     * 最長一致するパスを探す。
     */
    public static class PrefixMatcher<T> {
        /**
         * Canonical form of the target path; candidates are compared against it as plain string
         * prefixes.
         */
        public final String path;

        public T best;
        /**
         * Starts at -1 after reset, so even an empty candidate string can become the first best.
         */
        public int bestLength;

        public PrefixMatcher(String path) {
            this.path = MountPoints.canonicalPath(new File(path));
            reset();
        }

        /**
         * Candidates are compared by toString, which for a MountEntry is its mount point. A
         * candidate replaces best only if it is strictly longer and a prefix of path, so on equal
         * lengths the first one offered stays. For path /storage/sd/a, offering /, /storage/sd and
         * /storage in turn leaves /storage/sd.
         */
        public PrefixMatcher<T> offer(T item) {
            String m = item.toString();
            // 既に最大一致が見つかっているなら更新不要。
            if (bestLength < m.length()) {
                if (path.startsWith(m)) {
                    best = item;
                    bestLength = m.length();
                }
            }
            return this;
        }

        public PrefixMatcher<T> matchAll(Iterable<T> items) {
            for (T item: items) {
                offer(item);
            }
            return this;
        }

        public T getBest() {
            return best;
        }

        /**
         * Does not reset first, so a matcher reused without calling reset keeps the best from
         * earlier calls.
         */
        public T findBest(Iterable<T> items) {
            return matchAll(items).getBest();
        }

        public PrefixMatcher<T> reset() {
            best = null;
            bestLength = -1;
            return this;
        }
    }
}
