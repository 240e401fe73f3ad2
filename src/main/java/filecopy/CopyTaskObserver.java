/*
 * Observer adapter that passes an update to onStateChanged only when the source is a CopyTask and
 * the data is a TaskState; it ignores every other update.
 */
package filecopy;

import java.util.Observable;
import java.util.Observer;

public abstract class CopyTaskObserver implements Observer {
	protected abstract void onStateChanged(CopyTask task, TaskState state);

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof CopyTask && data instanceof TaskState) {
			onStateChanged((CopyTask) observable, (TaskState) data);
		}
	}
}
