/*
 * Keeps the gray-feature scheme map in an in-process cache that is separate for each account,
 * stored under one fixed key. getLocalCache() resolves the cache for the current request's account
 * on every call, so all methods read and write the store of whoever is calling. The whole map is
 * written at once by putAllGrayFeatureInfo and read back whole, and clear() drops it.
 */
package kd.bos.license.LocalCache;

import java.util.Map;

import javax.validation.constraints.NotNull;

import kd.bos.cache.CacheConfigInfo;
import kd.bos.cache.CacheFactory;
import kd.bos.cache.LocalMemoryCache;
import kd.bos.context.RequestContext;
import kd.bos.license.bean.gray.GrayFeatureScheme;
import kd.bos.license.util.LicenseUtil;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 灰度功能方案本地缓存
 */

public class GrayFeatureLocalCache {

	static Log logger = LogFactory.getLog(GrayFeatureLocalCache.class);

	private static final CacheConfigInfo cacheConfig = new CacheConfigInfo();

	private static final String CACHE_NAME = "grayLicenseFeatureInfo";

	public static final String LOAD = "isloaded";

	private static final String ALL_GRAY_FEATURE_INFO_KEY = "allgrayfeatureinfo";

	static {
		// Runs once when the class loads, so the license timeout in force then applies for the
		// life of the process.
		cacheConfig.setTimeout(LicenseUtil.getLicenseLocalCacheTimeOut());
		cacheConfig.setMaxItemSize(10000);
	}

	/**
	 * 清除缓存
	 */
	public static void clear() {
		LocalMemoryCache cache = getLocalCache();
		cache.clear();
	}

	private static LocalMemoryCache getLocalCache() {
		// Cache name plus account id selects the store, so this needs a RequestContext, and two
		// accounts never see each other's map.
		LocalMemoryCache localCache = CacheFactory.getCommonCacheFactory().$getOrCreateLocalMemoryCache(CACHE_NAME,
				RequestContext.get().getAccountId(), cacheConfig);
		return localCache;
	}

	public static Map<String, GrayFeatureScheme> getAllGrayFeatureInfo() {
		// Callers must handle a missing entry, before the first put or after timeout or clear().
		return (Map<String, GrayFeatureScheme>) getLocalCache().get(ALL_GRAY_FEATURE_INFO_KEY);
	}

	public static void putAllGrayFeatureInfo(@NotNull Map<String, GrayFeatureScheme> grayFeatureInfos) {
		getLocalCache().put(ALL_GRAY_FEATURE_INFO_KEY, grayFeatureInfos);
	}

}
