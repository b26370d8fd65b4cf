/*
 * Looks up user ID information for a set of user index numbers on a worker thread. It returns the
 * raw result of UserIndexUtil.getUserIdInfoByIndexs as an untyped Object, which the caller casts.
 */
package kd.bos.license.callable;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.license.util.UserIndexUtil;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class QueryUserIdByIndex implements Callable {
    private static Log log = LogFactory.getLog(QueryUserIdByIndex.class);
    private Set<Integer> userIndexs;
    private CountDownLatch countDownLatch;

    public QueryUserIdByIndex(Set<Integer> userIndexs, CountDownLatch countDownLatch) {
        this.userIndexs = userIndexs;
        this.countDownLatch = countDownLatch;
    }

    @Override
    public Object call() throws Exception {
        try {
            return UserIndexUtil.getUserIdInfoByIndexs(userIndexs);
        } catch (Exception e) {
            log.warn("QueryUserIdByIndex.call error.", e);
            // Failures are logged with their cause, then replaced by a KDBizException with code 0,
            // so the original exception appears only in the log.
            throw new KDBizException(new ErrorCode("0", "QueryUserIdByIndex.call error."));
        } finally {
            // Counting down in finally releases a thread waiting on the latch whether the lookup
            // succeeds or throws; a null latch is skipped.
            if (null != countDownLatch) {
                countDownLatch.countDown();
            }
        }
    }
}
