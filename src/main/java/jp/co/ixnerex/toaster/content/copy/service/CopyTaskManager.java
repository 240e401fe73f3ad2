/*
 * Keeps the jobs in a list that is replaced, never changed in place. Writers build a new list
 * under the lock and swap the reference, so lookups and startAll iterate a snapshot without
 * locking.
 */
package jp.co.ixnerex.toaster.content.copy.service;

import java.util.ArrayList;

import filecopy.CopyItem;
import filecopy.CopyTask;
import filecopy.TaskManager;

class CopyTaskManager implements TaskManager {

    private static class TaskList extends ArrayList<CopyJob> {

        TaskList plus(CopyJob task) {
            TaskList result = new TaskList();
            result.addAll(this);
            result.add(task);
            return result;
        }

        CopyJob findById(long id) {
            for (CopyJob job : this) {
                if (id == job.getId()) {
                    return job;
                }
            }
            return null;
        }
    }

    private final CopyJob.JobHost host;
    private TaskList jobs = new TaskList();

    CopyTaskManager(CopyJob.JobHost host) {
        this.host = host;
    }

    @Override
    public long addTask(CopyItem item) {
        CopyJob task = new CopyJob(host, item);
        // Preparing before publishing holds the job's count, so it stays busy and cannot be
        // removed as done before anyone observes it.
        task.prepare();
        synchronized (this) {
            jobs = jobs.plus(task);
        }
        return task.getId();
    }

    @Override
    public void cancelTask(long id) {
        // The lookup uses the current snapshot; an unknown id does nothing.
        CopyJob task = jobs.findById(id);
        if (task != null) {
            task.resume();
        }
    }

    @Override
    public CopyTask getTask(long id) {
        return jobs.findById(id);
    }

    synchronized void removeFinished() {
        TaskList next = new TaskList();
        for (CopyJob job : jobs) {
            if (!job.isDone()) {
                next.add(job);
            }
        }
        // The list is swapped only when a job was dropped, so an unchanged pass keeps the current
        // list.
        if (jobs.size() != next.size()) {
            jobs = next;
        }
    }

    boolean hasNoJobs() {
        return jobs.isEmpty();
    }

    void startAll() {
        for (CopyJob job : jobs) {
            job.startThread();
        }
    }
}
