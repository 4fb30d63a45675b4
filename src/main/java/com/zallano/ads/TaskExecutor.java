package com.zallano.ads;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One process-wide pool, shared through getInstance and the static execute.
 */
public final class TaskExecutor {
    // Sets the amount of time an idle thread will wait for a task before terminating
    private static final int KEEP_ALIVE_TIME = 1;

    // Sets the Time Unit to seconds
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    // A queue of Runnables
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(200);

    // A managed pool of background threads
    private ThreadPoolExecutor executor;
    {
        // The pool grows past 5 threads only after the 200-slot queue is full. With 50 threads and
        // a full queue, execute throws RejectedExecutionException. Idle threads above 5 end after
        // 1 second.
        executor = new ThreadPoolExecutor(
                5,
                50,
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                workQueue,
                threadFactory
        );
    }

    /**
     * E.g. PoolThread #1, PoolThread #2, ...
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // Static, so it is already set when the instance initializer passes it to the pool.
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "PoolThread #" + counter.getAndIncrement());
        }
    };

    private TaskExecutor() {
    }

    private static TaskExecutor instance;

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public static void execute(Runnable r) {
        getInstance().post(r);
    }

    public final void post(Runnable r) {
        executor.execute(r);
    }
}
