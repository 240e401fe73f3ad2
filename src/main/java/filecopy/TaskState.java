/*
 * Immutable snapshot of one task's id, item, progress and result; withProgress and withStatus
 * return copies with one field replaced and leave the original unchanged.
 */
package filecopy;

public class TaskState {
	public final long id;
	public final CopyItem item;
	public final CopyProgress progress;
	public final CopyResult state;

	public TaskState(long id, CopyItem item, CopyProgress progress, CopyResult state) {
		this.id = id;
		this.item = item;
		this.progress = progress;
		this.state = state;
	}

	/**
	 * A new task starts with NONE progress and the PENDING result.
	 */
	public static TaskState of(long id, CopyItem item) {
		return new TaskState(id, item, CopyProgress.NONE, CopyResult.PENDING);
	}

	public TaskState withProgress(CopyProgress progress) {
		return new TaskState(this.id, this.item, progress, this.state);
	}

	public TaskState withStatus(CopyResult state) {
		return new TaskState(this.id, this.item, this.progress, state);
	}
}
