/*
 * Immutable description of one copy job: the source file, where it goes, and whether the copy
 * recurses.
 */
package filecopy;

import java.io.File;

/**
 * コピー単位を表します
 */
public class CopyItem {
	private final File source;
	private final File destination;
	private final boolean recursive;

	public CopyItem(File source, File destination, boolean recursive) {
		this.source = source;
		this.destination = destination;
		this.recursive = recursive;
	}

	protected CopyItem(CopyItem item) {
		this(item.source, item.destination, item.recursive);
	}

	public static CopyItem create(File source, String targetDir, boolean recursive) {
		// The destination keeps the source's file name under targetDir, so source "/a/b.txt" with
		// targetDir "/out" gives "/out/b.txt".
		return new CopyItem(source, new File(targetDir, source.getName()), recursive);
	}

	public File getSource() {
		return source;
	}

	public File getDestination() {
		return destination;
	}

	public boolean isRecursive() {
		return recursive;
	}
}
