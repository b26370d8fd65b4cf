/*
 * Stand-in for the host platform's distributed lock: within this one JVM, one reentrant lock per
 * name. close() releases what this instance locked.
 */
package kd.bos.dlock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class DLock implements AutoCloseable {
    private static final Map<String, ReentrantLock> LOCKS = new ConcurrentHashMap<>();
    private final ReentrantLock lock;
    private int holds;

    private DLock(String name) {
        this.lock = LOCKS.computeIfAbsent(name, k -> new ReentrantLock());
    }

    public static DLock create(String name) {
        return new DLock(name);
    }

    public static DLock createReentrant(String name) {
        return new DLock(name);
    }

    public void lock() {
        lock.lock();
        holds++;
    }

    @Override
    public void close() {
        for (; holds > 0; holds--) {
            lock.unlock();
        }
    }
}
