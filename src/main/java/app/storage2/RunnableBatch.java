/*
 * Runs a fixed sequence of tasks one after another, in the sequence's order, on the calling
 * thread. An exception from one task propagates and stops the tasks after it.
 */
package app.storage2;

import scala.collection.Seq;

public class RunnableBatch implements Runnable {

    private final Seq<Runnable> tasks;

    public RunnableBatch(Seq<Runnable> jobs) {
        tasks = jobs;
    }

    @Override
    public void run() {
        tasks.foreach(new scala.runtime.AbstractFunction1() {
            @Override
            public Object apply(Object task) {
                ((Runnable) task).run();
                return scala.runtime.BoxedUnit.UNIT;
            }
        });
    }
}
