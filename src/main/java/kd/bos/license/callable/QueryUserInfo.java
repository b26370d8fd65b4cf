/*
 * Fetches user information for a batch of user IDs via UserUtil.getUserInfoByIds on a worker
 * thread. It returns the result untyped and signals an optional latch when done, so a caller can
 * fan out batches and await them all.
 */
package kd.bos.license.callable;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.license.util.UserUtil;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class QueryUserInfo implements Callable {
    private static Log log = LogFactory.getLog(QueryUserInfo.class);
    private Set<Long> userIds;
    private CountDownLatch countDownLatch;

    public QueryUserInfo(Set<Long> userIds, CountDownLatch countDownLatch) {
        this.userIds = userIds;
        this.countDownLatch = countDownLatch;
    }

    @Override
    public Object call() throws Exception {
        try {
            return UserUtil.getUserInfoByIds(userIds);
        } catch (Exception e) {
            log.warn("QueryUserInfo.call error.", e);
            // The failure is logged, then surfaced as a KDBizException with code 0 and no chained
            // cause.
            throw new KDBizException(new ErrorCode("0", "QueryUserInfo.call error."));
        } finally {
            // Because this runs in finally, the count drops once per task even on failure; without
            // it, a latch await would hang.
            if (null != countDownLatch) {
                countDownLatch.countDown();
            }
        }
    }
}
