/*
 * Stand-in for the host platform's transactions: required joins the thread's open transaction or
 * begins one, requiresNew always begins one.
 */
package kd.bos.db.tx;

public class TX {
    public static TXHandle required(String name) {
        return new TXHandle(TXHandle.current());
    }

    public static TXHandle requiresNew(String name) {
        return new TXHandle(null);
    }
}
