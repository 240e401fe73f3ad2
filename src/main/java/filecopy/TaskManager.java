/*
 * Adds copy items as tasks, then finds or cancels them by the returned id.
 */
package filecopy;

public interface TaskManager {
	long addTask(CopyItem item);

	CopyTask getTask(long id);

	void cancelTask(long id);
}
