/*
 * Immutable snapshot of a copy's bytes copied, total size and elapsed time.
 */
package filecopy;

public class CopyProgress {
	public static CopyProgress NONE = new CopyProgress(0, -1, 0);
	public final long bytesCopied;
	public final long totalBytes;
	public final long elapsedTime;
	
	public CopyProgress(long bytesCopied, long totalBytes, long elapsedTime) {
		this.bytesCopied = bytesCopied;
		this.totalBytes = totalBytes;
		this.elapsedTime = elapsedTime;
	}

	public double getFraction() {
		// Uses double division, so a zero total gives NaN or infinity, and NONE's total of -1
		// gives -0.0.
		return (double) bytesCopied / totalBytes;
	}

	public boolean isUnknown() {
		return totalBytes < 0;
	}
}
