/*
 * Stand-in for the host platform's transaction handle. A handle that began a transaction owns a
 * connection with auto-commit off; close() commits it, or rolls it back when any handle of that
 * transaction was marked for rollback. A handle that joined an open transaction only leaves it.
 */
package kd.bos.db.tx;

import java.sql.Connection;
import java.util.ArrayDeque;
import java.util.Deque;

import kd.bos.db.DB;
import kd.bos.exception.KDException;

public class TXHandle implements AutoCloseable {
    private static final ThreadLocal<Deque<TXHandle>> OPEN = ThreadLocal.withInitial(ArrayDeque::new);

    private final TXHandle owner;
    private final Connection connection;
    private boolean rollback;

    TXHandle(TXHandle joined) {
        try {
            this.owner = joined == null ? this : joined.owner;
            this.connection = joined == null ? DB.getConnection() : joined.connection;
            if (joined == null) {
                connection.setAutoCommit(false);
            }
        } catch (Exception e) {
            throw new KDException(e.getMessage());
        }
        OPEN.get().push(this);
    }

    /**
     * The innermost open handle of this thread, or null outside any transaction.
     */
    public static TXHandle current() {
        return OPEN.get().peek();
    }

    public Connection getConnection() {
        return connection;
    }

    public void markRollback() {
        owner.rollback = true;
    }

    @Override
    public void close() {
        OPEN.get().remove(this);
        if (owner != this) {
            return;
        }
        try {
            if (rollback) {
                connection.rollback();
            } else {
                connection.commit();
            }
            connection.close();
        } catch (Exception e) {
            throw new KDException(e.getMessage());
        }
    }
}
