/*
 * Stand-in for the host platform's thread pool factory: fixed pools of named daemon threads, so a
 * pool never keeps the JVM alive.
 */
package kd.bos.threads;

import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    public static ThreadPool newFixedThreadPool(String name, int size) {
        AtomicInteger count = new AtomicInteger();
        return new ThreadPool(Executors.newFixedThreadPool(size, r -> {
            Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }));
    }
}
