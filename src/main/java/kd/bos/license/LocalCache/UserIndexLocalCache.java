/*
 * Caches a FixedSizeMap of user indexes keyed by Long for each account, stored whole under one
 * key. The cache for the current request's account is looked up on every call through
 * RequestContext. Unlike the other license caches, its timeout is a fixed constant and does not
 * come from license settings.
 */
package kd.bos.license.LocalCache;

import javax.validation.constraints.NotNull;

import kd.bos.cache.CacheConfigInfo;
import kd.bos.cache.CacheFactory;
import kd.bos.cache.LocalMemoryCache;
import kd.bos.context.RequestContext;
import kd.bos.license.LocalCache.limit.FixedSizeMap;
import kd.bos.license.bean.UserIndex;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 缓存用户索引
 */

public class UserIndexLocalCache {

	static Log logger = LogFactory.getLog(UserIndexLocalCache.class);

	private static final CacheConfigInfo cacheConfig = new CacheConfigInfo();

	private static final String CACHE_NAME = "UserIndexLocalCache";

	public static final String LOAD = "isloaded";

	private static final String ALL_USER_INDEXS_KEY = "allUserIndexs";

	static {
		// 24 * 60 * 60 = 86400, so entries expire after one day if the timeout is in seconds as
		// the other caches state.
		cacheConfig.setTimeout(24 * 60 * 60);
		cacheConfig.setMaxItemSize(10000);
	}

	/**
	 * 清除数据
	 */
	public static void clear() {
		LocalMemoryCache cache = getLocalCache();
		cache.clear();
	}

	private static LocalMemoryCache getLocalCache() {
		// Name plus account id picks the store, so each account holds its own user index map.
		LocalMemoryCache localCache = CacheFactory.getCommonCacheFactory().$getOrCreateLocalMemoryCache(CACHE_NAME,
				RequestContext.get().getAccountId(), cacheConfig);
		return localCache;
	}

	/**
	 * get user index
	 * 
	 */
	public static FixedSizeMap<Long, UserIndex> getAllUserIndexs() {
		// The cast assumes only putAllUserIndexInfo writes this key; a missing entry must be
		// handled.
		return (FixedSizeMap<Long, UserIndex>) getLocalCache().get(ALL_USER_INDEXS_KEY);
	}

	/**
	 * put user index
	 * 
	 */
	public static void putAllUserIndexInfo(@NotNull FixedSizeMap<Long, UserIndex> userIndexMap) {
		// Replaces the whole map; there is no per-user insert here.
		getLocalCache().put(ALL_USER_INDEXS_KEY, userIndexMap);
	}

}
