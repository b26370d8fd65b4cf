/*
 * Resolves users to their license bitmap index records (user id, bitmap index, ciphertext) from
 * t_lic_userbitmapindex, in both directions. The two bulk lookups first read the shared
 * UserIndexLocalCache. They then split the misses into batches run in parallel on a fixed
 * five-thread pool, with one CountDownLatch shared by every task. After waiting on the latch they
 * merge the futures' results and publish the enlarged map back as the cache. The two direct
 * methods run a single IN query on the calling thread and skip the cache, and any failure in a
 * bulk lookup is logged and yields an empty map instead of an exception.
 */
package kd.bos.license.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.license.LocalCache.UserIndexLocalCache;
import kd.bos.license.LocalCache.limit.FixedSizeMap;
import kd.bos.license.bean.UserIndex;
import kd.bos.license.callable.QueryUserIdByIndex;
import kd.bos.license.callable.QueryUserIndex;
import kd.bos.license.constant.PerformanceConst;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.threads.ThreadPool;
import kd.bos.threads.ThreadPools;

public class UserIndexUtil {

    private static Log log = LogFactory.getLog(UserIndexUtil.class);


    /**
     * Static and shared by both bulk lookups for all callers, so at most five batch tasks from
     * this class run at the same time.
     */
    private static ThreadPool threadPool = ThreadPools.newFixedThreadPool("Lic_UserIndex_Pool", 5);


    /**
     * Returns user id to UserIndex for the requested ids, and ids found in neither the cache nor
     * the table are simply absent. Example: for {1,2,3} with 1 and 3 cached, only {2} is queried,
     * and the result holds all three if a row for 2 exists.
     */
    public static Map<Long, UserIndex> getUserIndexListBySet(Set<Long> userIdSet) {
        if (CollectionUtils.isEmpty(userIdSet)) {
            return Collections.emptyMap();
        }
        int size = userIdSet.size();
        Map<Long, UserIndex> userIdUserMap = new HashMap<>(size);
        FixedSizeMap<Long, UserIndex> userIndexLocalCache = UserIndexLocalCache.getAllUserIndexs();
        // Starts as a copy of every requested id, and each cache hit is removed so that only
        // misses reach the database.
        Set<Long> uncachedUserIdSet = new HashSet<>(userIdSet);
        if (null != userIndexLocalCache && !CollectionUtils.isEmpty(userIndexLocalCache)) {
            for (Long userId : userIdSet) {
                UserIndex userIndex = userIndexLocalCache.get(userId);
                if (null == userIndex) {
                    continue;
                }
                uncachedUserIdSet.remove(userId);
                userIdUserMap.put(userId, userIndex);
            }
        }
        // Every id was served from the cache, so no pool task or query runs.
        if (uncachedUserIdSet.size() == 0) {
            return userIdUserMap;
        }
        // A missing cache gets a fresh map sized to the request, so query results can still be
        // collected and published as the new cache.
        if (null == userIndexLocalCache) {
            userIndexLocalCache = new FixedSizeMap<>(size);
        }

        try {
            int batchCount = BigCollHandleUtil.getBatchCount(PerformanceConst.maxCount, uncachedUserIdSet.size());
            // Each task is handed this latch, and the await below blocks until its count reaches
            // zero before any future is read.
            CountDownLatch countDownLatch = new CountDownLatch(batchCount);
            List<Future<Map<Long, UserIndex>>> futureList = new ArrayList<>(batchCount);
            List<List<Long>> batchUserIdSet = BigCollHandleUtil.averageAssign(new ArrayList<>(uncachedUserIdSet), batchCount);
            for (int i = 0; i < batchUserIdSet.size(); i++) {
                List<Long> userIdList = batchUserIdSet.get(i);
                Future<Map<Long, UserIndex>> future = threadPool.submit(new QueryUserIndex(new HashSet<>(userIdList), countDownLatch));
                futureList.add(future);
            }
            countDownLatch.await();
            // Futures are read in submission order; f.get() rethrows a task's failure, which lands
            // in the catch below, and each result goes both into the answer and into the cache
            // map.
            for (Future<Map<Long, UserIndex>> f : futureList) {
                Map<Long, UserIndex> userIdIndexMap = f.get();
                userIdUserMap.putAll(userIdIndexMap);
                userIndexLocalCache.putAll(userIdIndexMap);
            }
            // Publishes the enlarged map as the shared cache so later calls find these users
            // without a query.
            UserIndexLocalCache.putAllUserIndexInfo(userIndexLocalCache);
        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            log.warn("UserIndexUtil.getUserIndexListBySet error",e);
            // Any failure, including interruption while waiting, also discards the cache hits
            // already collected.
            return Collections.emptyMap();
        }
        return userIdUserMap;
    }



    /**
     * One IN query on fid over the base route with no cache involvement; rows are keyed by id, so
     * a repeated id keeps the last row read.
     */
    public static Map<Long, UserIndex> getUserIndexInfoByIds(Set<Long> userIdList) {
        if (CollectionUtils.isEmpty(userIdList)) {
            return Collections.emptyMap();
        }
        Map<Long, UserIndex> userIndexMap = new HashMap<>(userIdList.size());
        SqlBuilder builder = new SqlBuilder();
        builder.append("select fid id,fbitmapindex bitmapindex,fciphertext  ciphertext from t_lic_userbitmapindex where ");
        builder.appendIn("fid", new ArrayList<>(userIdList));
        try (DataSet users = DB.queryDataSet("UserIndexUtil.getUserIndexInfoByIds", DBRoute.base, builder)) {
            while (users.hasNext()) {
                Row next = users.next();
                userIndexMap.put(next.getLong("id"), new UserIndex(next.getLong("id"), next.getInteger("bitmapindex"), next.getString("ciphertext")));
            }
        }
        return userIndexMap;
    }

    /**
     * Filters on fbitmapindex but still keys the result by user id, so two rows for the same id
     * collapse into one entry.
     */
    public static Map<Long, UserIndex> getUserIdInfoByIndexs(Set<Integer> userIndex) {
        if (CollectionUtils.isEmpty(userIndex)) {
            return Collections.emptyMap();
        }
        Map<Long, UserIndex> userIndexMap = new HashMap<>(userIndex.size());
        SqlBuilder builder = new SqlBuilder();
        builder.append("select fid id,fbitmapindex bitmapindex,fciphertext  ciphertext from t_lic_userbitmapindex where ");
        builder.appendIn("fbitmapindex", new ArrayList<>(userIndex));
        try (DataSet users = DB.queryDataSet("UserIndexUtil.getUserIndexInfoByIds", DBRoute.base, builder)) {
            while (users.hasNext()) {
                Row next = users.next();
                userIndexMap.put(next.getLong("id"), new UserIndex(next.getLong("id"), next.getInteger("bitmapindex"), next.getString("ciphertext")));
            }
        }
        return userIndexMap;
    }

    /**
     * Maps bitmap index to user id. The cache is keyed by user id, so hits are found by scanning
     * every cached value and checking its index against the request.
     */
    public static Map<Integer, Long> getUserIdListBySet(Set<Integer> userIndexs) {
        if (CollectionUtils.isEmpty(userIndexs)) {
            return Collections.emptyMap();
        }
        int size = userIndexs.size();
        Map<Integer, Long> userIndexUserMap = new HashMap<>(size);
        Map<Long, UserIndex> userIdIndexMap = new HashMap<>(size);
        FixedSizeMap<Long, UserIndex> userIndexLocalCache = UserIndexLocalCache.getAllUserIndexs();
        Set<Integer> uncachedUserIndexSet = new HashSet<>(userIndexs);
        if (null != userIndexLocalCache && !CollectionUtils.isEmpty(userIndexLocalCache)) {
            Collection<UserIndex> cachedUserIndexs = userIndexLocalCache.values();
            for (UserIndex cachedUserIndex : cachedUserIndexs) {
                int index = cachedUserIndex.getIndex();
                // Example: a request for {7,9} and a cached entry for user 42 with index 7 put
                // 7->42 and leave only 9 uncached.
                if (userIndexs.contains(index)) {
                    userIndexUserMap.put(index, cachedUserIndex.getUserId());
                    uncachedUserIndexSet.remove(index);
                }
            }
        }
        if (uncachedUserIndexSet.size() == 0) {
            return userIndexUserMap;
        }
        if (null == userIndexLocalCache) {
            userIndexLocalCache = new FixedSizeMap<>(size);
        }

        try {
            int batchCount = BigCollHandleUtil.getBatchCount(PerformanceConst.maxCount, userIndexs.size());
            CountDownLatch countDownLatch = new CountDownLatch(batchCount);
            List<Future<Map<Long, UserIndex>>> futureList = new ArrayList<>(batchCount);
            List<List<Integer>> batchUserIndexSet = BigCollHandleUtil.averageAssign(new ArrayList<>(userIndexs), batchCount);
            for (int i = 0; i < batchUserIndexSet.size(); i++) {
                List<Integer> indexList = batchUserIndexSet.get(i);
                Future<Map<Long, UserIndex>> future = threadPool.submit(new QueryUserIdByIndex(new HashSet<>(indexList), countDownLatch));
                futureList.add(future);
            }
            countDownLatch.await();
            for (Future<Map<Long, UserIndex>> f : futureList) {
                Map<Long, UserIndex> userIdIndexMapNew = f.get();
                userIdIndexMap.putAll(userIdIndexMapNew);
                userIndexLocalCache.putAll(userIdIndexMapNew);
            }
            UserIndexLocalCache.putAllUserIndexInfo(userIndexLocalCache);
            // Query results arrive keyed by user id and are turned around into index->userId,
            // overwriting any cache value for the same index.
            if (!CollectionUtils.isEmpty(userIdIndexMap)) {
                for (UserIndex value : userIdIndexMap.values()) {
                    userIndexUserMap.put(value.getIndex(), value.getUserId());
                }
            }

        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            log.warn("UserIndexUtil.getUserIdListBySet error",e);
            return Collections.emptyMap();
        }
        return userIndexUserMap;
    }
}
