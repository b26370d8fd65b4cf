/*
 * Maps a set of user IDs to their user index information through
 * UserIndexUtil.getUserIndexInfoByIds. It runs as a Callable so several batches can be queried in
 * parallel and joined on a shared latch.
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

public class QueryUserIndex implements Callable {
    private static Log log = LogFactory.getLog(QueryUserIndex.class);
    private Set<Long> userIds;
    private CountDownLatch countDownLatch;

    public QueryUserIndex(Set<Long> userIds, CountDownLatch countDownLatch) {
        this.userIds = userIds;
        this.countDownLatch = countDownLatch;
    }

    @Override
    public Object call() throws Exception {
        try {
            return UserIndexUtil.getUserIndexInfoByIds(userIds);
        } catch (Exception e) {
            log.warn("QueryUserIndex.call error.", e);
            // The rethrown KDBizException carries only code 0 and a fixed message; the cause is
            // kept in the warning log.
            throw new KDBizException(new ErrorCode("0", "QueryUserIndex.call error."));
        } finally {
            // The latch is decremented on every exit path, so a waiting coordinator never blocks
            // on a failed batch.
            if (null != countDownLatch) {
                countDownLatch.countDown();
            }
        }
    }
}
