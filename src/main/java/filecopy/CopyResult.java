/*
 * Outcome of a copy task: one of four statuses, with a message that only error() can set.
 */
package filecopy;

public class CopyResult {
	public enum CopyStatus {
		/**
		 * result still not set
		 */
		NOT_YET,
		/**
		 * task succeeded
		 */
		SUCCEEDED,
		/**
		 * task was cancelled
		 */
		CANCELLED,
		/**
		 * task was ended by error
		 */
		ERROR,
	}

	/**
	 * The three outcomes without a message are shared constants, and the constructor is private,
	 * so every other instance comes from error.
	 */
	public static final CopyResult PENDING = new CopyResult(CopyStatus.NOT_YET, null);
	public static final CopyResult COMPLETED = new CopyResult(CopyStatus.SUCCEEDED, null);
	public static final CopyResult CANCELLED = new CopyResult(CopyStatus.CANCELLED, null);

	/**
	 * The message is stored as given and returned unchanged by getMessage.
	 */
	public static CopyResult error(String message) {
		return new CopyResult(CopyStatus.ERROR, message);
	}

	private final CopyStatus status;
	private final String message;

	private CopyResult(CopyStatus status, String message) {
		this.status = status;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public CopyStatus getStatus() {
		return status;
	}
}
