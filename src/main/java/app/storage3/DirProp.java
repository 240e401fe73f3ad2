/*
 * Immutable description of a directory entry with a path, an alias and directory and hidden flags.
 * The first constructor or factory argument is stored in the field name and returned by getPath.
 * The second is stored in the field path and returned by getAlias.
 */
package app.storage3;

public class DirProp {
    private final String path;
    private final boolean isDirectory;
    private final boolean isHidden;
    final String name;

    public DirProp(String name, String path) {
        // The two-argument form always makes a non-directory, non-hidden entry.
        this(name, path, false, false);
    }

    private DirProp(String path, String name, boolean isDirectory, boolean isHidden) {
        this.name = path;
        this.path = name;
        this.isDirectory = isDirectory;
        this.isHidden = isHidden;
    }

    public static DirProp directory(String name, String alias) {
        return new DirProp(name, alias, true, false);
    }

    public static DirProp hiddenDirectory(String name, String alias) {
        return new DirProp(name, alias, true, true);
    }

    public String getPath() {
        return name;
    }

    public String getAlias() {
        return path;
    }

    public boolean isDir() {
        return isDirectory;
    }

    public boolean isHiddenFlag() {
        return isHidden;
    }

    @Override
    public String toString() {
        return String.format("DirProp(%s, %s, %s, %s)", name, path, isDirectory, isHidden);
    }
}
