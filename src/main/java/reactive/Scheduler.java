/*
 * Runs each task on a worker made for that call. schedule creates a new Worker, wraps the task in
 * a ScheduledRunnable and schedules it there. Once the task has run, the wrapper disposes that
 * worker, so each worker serves a single task.
 */
package reactive;

import java.util.concurrent.TimeUnit;

import reactive.disposables.Disposable;
import reactive.impl.workers.ExecutorWorker;

public abstract class Scheduler {

    static {
        // reads the drift tolerance property; the result is not kept
        TimeUnit.MINUTES.toNanos(
                Long.getLong("rx2.scheduler.drift-tolerance", 15));
    }


    public abstract Worker createWorker();

    public Disposable scheduleDirect(Runnable run) {
        return schedule(run, 0L, TimeUnit.NANOSECONDS);
    }

    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        final Worker w = createWorker();

        ScheduledRunnable task = new ScheduledRunnable(run, w);
        w.scheduleDelayed(task, delay, unit);
        return task;
    }

    public abstract static class Worker implements Disposable {
        
        public Disposable schedule(Runnable run) {
            return scheduleDelayed(run, 0L, TimeUnit.NANOSECONDS);
        }

        public abstract Disposable scheduleDelayed(Runnable run, long delay, TimeUnit unit);

        public long now(TimeUnit unit) {
            // Wall-clock time, converted by truncation; for example, 1500 ms read in SECONDS gives
            // 1.
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }
    }

    public static final class ScheduledRunnable implements Runnable, Disposable {
        public final Runnable delegate;
        public final Worker worker;
        public Thread runner;

        @Override
        public void dispose() {
            // When the task disposes itself from its own thread on an ExecutorWorker, shutdown
            // stops new work without interrupting the current thread. Calls from any other thread
            // go through worker.dispose.
            if (runner == Thread.currentThread() && worker instanceof ExecutorWorker) {
                ExecutorWorker w = (ExecutorWorker)worker;
                if (!w.disposed) {
                    w.disposed = true;
                    w.executor.shutdown();
                }
            } else {
                worker.dispose();
            }
        }

        public ScheduledRunnable(Runnable delegate, Worker w) {
            this.delegate = delegate;
            this.worker = w;
        }

        @Override
        public void run() {
            // runner is recorded so dispose can tell a self-dispose apart from one on another
            // thread; the finally block disposes even if the delegate throws.
            runner = Thread.currentThread();
            try {
                delegate.run();
            } finally {
                dispose();
                runner = null;
            }
        }
    }

}
