/*
 * Copy task contract: cancel it, read its state, register observers.
 */
package filecopy;

import java.util.Observer;

/**
 * コピータスクを表すインターフェースです。
 */
public interface CopyTask {
	void cancel();

	TaskState getState();

	void addObserver(Observer observer);

	void deleteObserver(Observer observer);
}
