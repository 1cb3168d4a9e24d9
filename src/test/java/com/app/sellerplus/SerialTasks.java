package com.app.sellerplus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test rule: the AsyncTasks the screens start run in order on one background thread, counted from
 * the moment they are started, so settle() knows of a task before its thread has picked it up
 * (ShopBackend.settle() sees a task only once the pool runs it).
 */
public class SerialTasks extends ExternalResource {

    private final AtomicInteger pending = new AtomicInteger();
    private ExecutorService thread;

    @Override
    protected void before() {
        thread = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            pending.incrementAndGet();
            thread.execute(() -> {
                try {
                    task.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        });
    }

    @Override
    protected void after() {
        thread.shutdownNow();
    }

    /** Runs the main looper until every started task has finished and its onPostExecute has run. */
    public void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (pending.get() > 0) {
            if (System.currentTimeMillis() > end) throw new AssertionError("AsyncTasks still running");
            Thread.sleep(5);
            if (pending.get() == 0) shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
