/*
 * Loads basic bos_user fields for sets of user ids as User beans, with no cache. getUserListBySet
 * splits the ids into batches and runs each batch as a task on a private five-thread pool with a
 * shared CountDownLatch. It then waits on the latch and concatenates the futures' lists in
 * submission order. getUserInfoByIds is the single-query form, run on the calling thread.
 */
package kd.bos.license.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.license.bean.User;
import kd.bos.license.callable.QueryUserInfo;
import kd.bos.license.constant.PerformanceConst;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.threads.ThreadPool;
import kd.bos.threads.ThreadPools;

public class UserUtil {

    private static Log log = LogFactory.getLog(UserUtil.class);


    private static ThreadPool threadPool = ThreadPools.newFixedThreadPool("Lic_UserUtil_Pool", 5);

    /**
     * Users come back in batch order, not the set's order, and ids without a bos_user row are
     * simply missing. Any failure, including interruption or a task error surfacing through
     * f.get(), yields an empty list, never a partial one.
     */
    public static List<User> getUserListBySet(Set<Long> userIdSet) {
        if (CollectionUtils.isEmpty(userIdSet)) {
            return Collections.emptyList();
        }
        int size = userIdSet.size();
        List<User> userList = new ArrayList<>(size);
        try {
            int batchCount = BigCollHandleUtil.getBatchCount(PerformanceConst.maxCount, size);
            CountDownLatch countDownLatch = new CountDownLatch(batchCount);
            List<Future<List<User>>> futureList = new ArrayList<>(batchCount);
            List<List<Long>> batchUserIdSet = BigCollHandleUtil.averageAssign(new ArrayList<>(userIdSet), batchCount);
            for (int i = 0; i < batchUserIdSet.size(); i++) {
                List<Long> userIdList = batchUserIdSet.get(i);
                Future<List<User>> future = threadPool.submit(new QueryUserInfo(new HashSet<>(userIdList), countDownLatch));
                futureList.add(future);
            }
            countDownLatch.await();
            for (Future<List<User>> f : futureList) {
                List<User> users = f.get();
                userList.addAll(users);
            }
        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            log.warn("UserUtil.getUserListBySet error",e);
            return Collections.emptyList();
        }
        return userList;
    }

    public static List<User> getUserInfoByIds(Set<Long> userIdList) {
        if (CollectionUtils.isEmpty(userIdList)) {
            return Collections.emptyList();
        }
        List<User> userList = new ArrayList<>(userIdList.size());
        // One query with an IN filter on id and an empty order-by; enable is passed to User before
        // isforbidden.
        try (DataSet users = QueryServiceHelper.queryDataSet("UserUtil.getUserInfoByIds", "bos_user", "id, number, phone, email, username" +
                ",name,"
                + " isforbidden,enable", new QFilter[]{new QFilter("id", "in", userIdList)}, "")) {
            while (users.hasNext()) {
                Row next = users.next();
                userList.add(new User(next.getLong("id"),
                        next.getString("number"),
                        next.getString("username"),
                        next.getString("name"),
                        next.getString("email"),
                        next.getString("phone"),
                        next.getBoolean("enable"),
                        next.getBoolean("isforbidden")));
            }
        }
        return userList;
    }
}
