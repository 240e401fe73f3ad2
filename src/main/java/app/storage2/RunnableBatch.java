package app.storage2;

import z4.j3_2;

/**
 * Runs its tasks in order on the calling thread; an exception stops the remaining tasks.
 */
public class RunnableBatch implements Runnable {

    private final j3_2<Runnable> tasks;

    public RunnableBatch(j3_2<Runnable> jobs) {
        tasks = jobs;
    }

    @Override
    public void run() {
        tasks.foreach(new p5.l_2() {
            @Override
            public Object apply_2(Object task) {
                ((Runnable) task).run();
                return p5.w_2.b;
            }
        });
    }
}
