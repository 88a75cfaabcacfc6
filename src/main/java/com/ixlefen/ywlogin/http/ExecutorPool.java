/*
 * Hands out four process-wide thread pools, chosen by an integer type. Each getter creates its
 * pool on first use and again after that pool has been shut down. All four getters use one shared
 * lock, so two threads cannot each create a pool for the same slot.
 */
package com.ixlefen.ywlogin.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorPool {

    private static ExecutorService fixedPool;
    private static ExecutorService cachedPool;
    private static ExecutorService singleThreadPool;
    private static ExecutorService fixedPool2;

    /**
     * One monitor guards all four fields, so creating one pool briefly blocks callers who ask for
     * another.
     */
    private static Object LOCK = new Object();

    private static ExecutorService getFixedPool() {
        synchronized (LOCK) {
            if (fixedPool == null || fixedPool.isShutdown()) {
                // Three threads; further tasks queue until a thread frees up.
                fixedPool = Executors.newFixedThreadPool(3);
            }
            return fixedPool;
        }
    }

    private static ExecutorService getCachedPool() {
        synchronized (LOCK) {
            if (cachedPool == null || cachedPool.isShutdown()) {
                // Starts a new thread whenever no idle one is free and reuses idle ones, so the
                // thread count has no fixed upper bound.
                cachedPool = Executors.newCachedThreadPool();
            }
            return cachedPool;
        }
    }

    private static ExecutorService getSinglePool() {
        synchronized (LOCK) {
            if (singleThreadPool == null || singleThreadPool.isShutdown()) {
                // Runs tasks one at a time, in the order they were submitted.
                singleThreadPool = Executors.newSingleThreadExecutor();
            }
            return singleThreadPool;
        }
    }

    private static ExecutorService getFixedPool2() {
        synchronized (LOCK) {
            if (fixedPool2 == null || fixedPool2.isShutdown()) {
                // Same size as fixedPool but a separate pool, so type 3 work does not queue behind
                // type 1 tasks.
                fixedPool2 = Executors.newFixedThreadPool(3);
            }
            return fixedPool2;
        }
    }

    /**
     * Maps 0 to the cached pool, 1 to fixedPool and 3 to fixedPool2. Every other value, including
     * 2 and negative numbers, gets the single-thread pool.
     */
    public static ExecutorService getPool(int type) {
        if (type == 0) {
            return getCachedPool();
        } else if (type == 1) {
            return getFixedPool();
        } else if (type == 3) {
            return getFixedPool2();
        } else {
            return getSinglePool();
        }
    }

}
