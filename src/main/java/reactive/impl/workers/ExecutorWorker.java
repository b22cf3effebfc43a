package reactive.impl.workers;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import reactive.Scheduler;
import reactive.disposables.Disposable;

/**
 * A worker that runs its tasks on its own single-thread scheduled executor.
 */
public class ExecutorWorker extends Scheduler.Worker {

    public volatile boolean disposed;
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    @Override
    public Disposable scheduleDelayed(Runnable run, long delay, TimeUnit unit) {
        final Future<?> future = executor.schedule(run, delay, unit);
        return new Disposable() {
            @Override
            public void dispose() {
                future.cancel(true);
            }
        };
    }

    /**
     * Drops the tasks that have not run yet and interrupts a running one.
     */
    @Override
    public void dispose() {
        disposed = true;
        executor.shutdownNow();
    }
}
