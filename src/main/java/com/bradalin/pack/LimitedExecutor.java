/*
 * Caps concurrency with a fixed-size ThreadPoolExecutor over an unbounded deque. In newest-first
 * mode, once every thread is busy, new work is pushed onto the head of the deque the pool takes
 * from.
 */
package com.bradalin.pack;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs at most poolSize tasks at once; waiting tasks start first-in-first-out, or newest first.
 */
public class LimitedExecutor implements Executor {
    private final ThreadPoolExecutor pool;
    private final LinkedBlockingDeque<Runnable> queue;
    private final boolean fifo;

    public LimitedExecutor(int poolSize, boolean fifo) {
        this.fifo = fifo;
        this.queue = new LinkedBlockingDeque<>();
        // Core and maximum both equal poolSize. With core timeout allowed, idle threads end after
        // 30 seconds, and new ones start when work arrives.
        this.pool = new ThreadPoolExecutor(poolSize, poolSize, 30, TimeUnit.SECONDS, queue);
        this.pool.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable command) {
        if (fifo || pool.getActiveCount() < pool.getCorePoolSize()) {
            pool.execute(command);
        } else {
            queue.offerFirst(command);
        }
    }
}
