/*
 * Shared numeric limits for batch sizes, local cache capacity and user-group member reads, kept as
 * compile-time constants.
 */
package kd.bos.license.constant;

public class PerformanceConst {
    public final static int maxCount = 5000;

    public final static int localCacheMaxCount = 100000;

    // 用户组成员最大值
    public final static int MAX_USERGROUP_COUNT = 1000000;

    // 一次读取的用户id数
    public final static int ONETIME_USERGROUP_COUNT = 10000;
}
