/*
 * Gives each string key one mutual-exclusion lock within the JVM: every StringLock built with the
 * same key resolves to the same ReentrantLock held in a static map. An instance records whether it
 * holds the lock, and close() releases it, so it works with try-with-resources. Entries are
 * created on demand and pruned after unlocks by a cleanup pass that runs at most once per idle
 * interval across all instances.
 */
package kd.bos.license.util.lock;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class StringLock implements AutoCloseable {
    /**
     * Maps each key in use to its lock entry, is shared by all instances, and loses entries only
     * through cleanup.
     */
    private static final ConcurrentHashMap<String, LockEntry> LOCKS = new ConcurrentHashMap<>(8);
    private final String lockKey; // 锁的唯一标识
    private LockEntry lockEntry;
    private boolean locked = false;
    /**
     * 默认获取锁的等待超时时间（毫秒）
     * 超过该时间仍未获取到锁，则抛出 {@link LockTimeoutException}
     */
    private static final long DEFAULT_LOCK_TIMEOUT_MILLIS = 60000;

    /**
     * 锁条目空闲毫秒数，同时也是两次清理之间的最小间隔
     * 超过该时间未被访问、未被持有且无等待线程的 {@link LockEntry} 会在清理时被移除；
     * 仍被占用的锁不能被移除，否则会被重新创建而导致锁的重复占用。
     */
    private static final long LOCK_IDLE_MILLIS = 60000;


    public StringLock(String lockKey) {
        this.lockKey = lockKey;
    }

    public StringLock lock() {

        return lock(DEFAULT_LOCK_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
    }

    /**
     * Calling lock again on an instance that already holds it returns at once without acquiring
     * again, so one unlock fully releases it. Example: with the default 60000 ms, a thread still
     * blocked after a minute gets LockTimeoutException, and this instance stays unlocked.
     */
    public StringLock lock(long timeout, TimeUnit timeUnit) {
        if (locked) {
            return this;
        }
        // Getting or creating the entry atomically makes concurrent callers with the same key
        // contend on one ReentrantLock; counting this caller under the cleanup monitor keeps
        // cleanup from removing the entry before tryLock holds or queues on it.
        synchronized (StringLock.class) {
            lockEntry = LOCKS.computeIfAbsent(lockKey, k -> new LockEntry());
            lockEntry.users.incrementAndGet();
        }
        try {
            if (!lockEntry.lock.tryLock(timeout, timeUnit)) {
                lockEntry.users.decrementAndGet();
                throw new LockTimeoutException("Get lock timeout: " + lockKey);
            }
            locked = true;
            lockEntry.lastAccessTime = System.currentTimeMillis();
            return this;
        } catch (InterruptedException e) {
            lockEntry.users.decrementAndGet();
            // Restores the interrupt flag before converting to an unchecked exception, so callers
            // further up can still see it.
            Thread.currentThread().interrupt();
            throw new LockInterruptedException("Access to lock interrupted:", e);
        }
    }

    /**
     * Does nothing if this instance never got the lock, so close() after a failed or skipped
     * lock() has no effect. The finally block drops the entry reference even if releasing throws.
     */
    public void unlock() {
        if (locked && lockEntry != null) {
            try {
                lockEntry.lock.unlock();
                lockEntry.users.decrementAndGet();
                locked = false;
                // 释放后清理（可选）
                cleanup();
            } finally {
                lockEntry = null;
            }
        }
    }

    @Override
    public void close() {
        unlock();
    }

    private static class LockEntry {
        final ReentrantLock lock = new ReentrantLock();
        volatile long lastAccessTime = System.currentTimeMillis();
        // Callers between getting this entry and giving up or releasing its lock
        final AtomicInteger users = new AtomicInteger();
    }

    private static void cleanup() {
        // 简单清理策略：移除长时间未使用、未被持有且无等待线程的条目
        synchronized (StringLock.class) {
            long currentTime = System.currentTimeMillis();
            // Unlocks within LOCK_IDLE_MILLIS of the previous pass return at once, so the whole
            // map is scanned at most once per minute.
            if (currentTime - lastCleanupTime < LOCK_IDLE_MILLIS) {
                return;
            }
            lastCleanupTime = currentTime;
            LOCKS.entrySet().removeIf(entry -> {
                LockEntry lockEntry = entry.getValue();
                return lockEntry.users.get() == 0 &&
                        !lockEntry.lock.isLocked() &&
                        !lockEntry.lock.hasQueuedThreads() &&
                        (currentTime - lockEntry.lastAccessTime) > LOCK_IDLE_MILLIS;
            });
        }
    }

    public static class LockTimeoutException extends RuntimeException {
        public LockTimeoutException(String message) {
            super(message);
        }
    }

    public static class LockInterruptedException extends RuntimeException {
        public LockInterruptedException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Holds the time of the last pruning pass, and is read and written only inside the class-level
     * synchronized block in cleanup.
     */
    private static volatile long lastCleanupTime = System.currentTimeMillis();
}
