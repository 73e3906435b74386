/*
 * Lazily builds a single shared fixed pool of 20 threads with double-checked locking and returns
 * that same instance to every caller; it is never shut down here.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {

    /**
     * volatile makes the double-checked read see a fully built pool.
     */
    public static volatile ExecutorService threadPool;

    public static ExecutorService getThreadPool() {
        if (null == threadPool) {
            synchronized (ThreadPool.class) {
                if (null == threadPool) {
                    threadPool = Executors.newFixedThreadPool(20);
                }
            }
        }

        return threadPool;
    }
}
