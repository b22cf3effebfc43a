/*
 * Tests Observable.subscribe and Scheduler from the caller's side. Emitting either emits one value
 * and completes or throws a chosen failure from subscribeActual, and Recording logs what arrives.
 * subscribeFailing captures the throwable that escapes subscribe together with anything printed to
 * standard error. Workers makes a fresh ExecutorWorker for each createWorker call and keeps them
 * all, so the scheduling tests can wait for each worker's executor to terminate and read its
 * disposed flag.
 */
package reactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import reactive.disposables.Disposable;
import reactive.impl.workers.ExecutorWorker;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribing through Observable and scheduling through Scheduler, as a caller subclasses them.
 */
public class ReactiveTest {

    static class Emitting extends Observable<String> {
        final Throwable failure;

        Emitting(Throwable failure) {
            this.failure = failure;
        }

        @Override
        public void subscribeActual(Observer<? super String> observer) {
            // A RuntimeException is thrown as it is; any other non-null failure is thrown as an
            // Error. With null, one value and completion are delivered.
            if (failure instanceof RuntimeException) {
                throw (RuntimeException) failure;
            } else if (failure != null) {
                throw (Error) failure;
            }
            observer.onNext("hello");
            observer.onComplete();
        }
    }

    /**
     * Errors and completion are logged as the markers "error" and "done", so one list shows the
     * whole sequence.
     */
    static class Recording implements Observer<String> {
        final List<String> events = new ArrayList<>();

        public void onNext(String value) {
            events.add(value);
        }

        public void onError(Throwable error) {
            events.add("error");
        }

        public void onComplete() {
            events.add("done");
        }
    }

    /** Subscribes, and gives what was thrown and what went to standard error. */
    static Object[] subscribeFailing(Throwable failure) {
        PrintStream err = System.err;
        ByteArrayOutputStream reported = new ByteArrayOutputStream();
        // An autoflushing stream over a buffer catches what subscribe prints, so the text is
        // complete when it is read.
        System.setErr(new PrintStream(reported, true));
        try {
            new Emitting(failure).subscribe(new Recording());
            fail("nothing thrown");
            return null;
        } catch (Throwable thrown) {
            return new Object[]{thrown, reported.toString()};
        } finally {
            // System.err is restored whatever happened, so later tests print normally.
            System.setErr(err);
        }
    }

    @Test
    public void subscribeDeliversToTheObserver() {
        Recording observer = new Recording();
        new Emitting(null).subscribe(observer);
        assertEquals(List.of("hello", "done"), observer.events);
    }

    @Test
    public void subscribeFailures() {
        NullPointerException npe = new NullPointerException("npe");
        // A NullPointerException is expected to pass through untouched, with nothing printed.
        Object[] passed = subscribeFailing(npe);
        assertSame(npe, passed[0]);
        assertEquals("", passed[1]);

        IllegalStateException other = new IllegalStateException("broken");
        // Any other runtime failure is expected back as a NullPointerException whose cause is the
        // original, and its message printed to standard error.
        Object[] wrapped = subscribeFailing(other);
        assertTrue(wrapped[0] instanceof NullPointerException);
        assertSame(other, ((Throwable) wrapped[0]).getCause());
        assertTrue(((String) wrapped[1]).contains("broken"));

        StackOverflowError fatal = new StackOverflowError("fatal");
        // A fatal Error is expected to be rethrown unchanged and unprinted.
        Object[] rethrown = subscribeFailing(fatal);
        assertSame(fatal, rethrown[0]);
        assertEquals("", rethrown[1]);
    }

    /**
     * Each call makes a new worker and records it, so index 0 is the worker of the first schedule
     * and index 1 that of the next call.
     */
    static class Workers extends Scheduler {
        final List<ExecutorWorker> created = new ArrayList<>();

        @Override
        public Worker createWorker() {
            ExecutorWorker worker = new ExecutorWorker();
            created.add(worker);
            return worker;
        }
    }

    @Test
    public void scheduleRunsAfterTheDelayOnTheWorkerThenShutsItDown() throws Exception {
        Workers scheduler = new Workers();
        CountDownLatch ran = new CountDownLatch(1);
        AtomicReference<Disposable> task = new AtomicReference<>();
        // Starts true, so the assertFalse below proves the task itself wrote false.
        boolean[] interrupted = {true};
        Thread[] runner = {null};
        long begin = System.nanoTime();
        // The task disposes its own handle while running. The AtomicReference lets the lambda
        // reach a handle that is set only after schedule returns, and the 100 ms delay gives time
        // for that set.
        task.set(scheduler.schedule(() -> {
            runner[0] = Thread.currentThread();
            task.get().dispose();
            interrupted[0] = Thread.currentThread().isInterrupted();
            ran.countDown();
        }, 100, TimeUnit.MILLISECONDS));
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // The elapsed time must be at least the 100 ms delay.
        assertTrue(System.nanoTime() - begin >= TimeUnit.MILLISECONDS.toNanos(100));
        assertNotSame(Thread.currentThread(), runner[0]);
        assertFalse(interrupted[0]);
        // After its one task, the worker's executor must terminate and the worker must report
        // disposed, so scheduling shuts its worker down.
        ExecutorWorker worker = scheduler.created.get(0);
        assertTrue(worker.executor.awaitTermination(5, TimeUnit.SECONDS));
        assertTrue(worker.disposed);

        CountDownLatch direct = new CountDownLatch(1);
        // scheduleDirect also takes a new worker, index 1, and shuts it down after the run.
        scheduler.scheduleDirect(direct::countDown);
        assertTrue(direct.await(5, TimeUnit.SECONDS));
        assertTrue(scheduler.created.get(1).executor.awaitTermination(5, TimeUnit.SECONDS));
    }

    @Test
    public void aTaskDisposedBeforeItsDelayNeverRuns() throws Exception {
        Workers scheduler = new Workers();
        boolean[] ran = {false};
        // Disposing at once must terminate the executor before the 200 ms delay passes.
        scheduler.schedule(() -> ran[0] = true, 200, TimeUnit.MILLISECONDS).dispose();
        assertTrue(scheduler.created.get(0).executor.awaitTermination(5, TimeUnit.SECONDS));
        // Sleeping 300 ms, past the 200 ms delay, shows the task stayed cancelled rather than
        // merely late.
        Thread.sleep(300);
        assertFalse(ran[0]);
    }
}
