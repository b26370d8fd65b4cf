/*
 * Holds the full license module info map for each account under a single key in an in-process
 * cache. getLocalCache() resolves the store from the current request's account id, so a
 * RequestContext is required on every call. The map is written whole by putAllLicModuleInfo and
 * read back whole, and clear() empties the account's cache.
 */
package kd.bos.license.LocalCache;

import java.util.Map;

import javax.validation.constraints.NotNull;

import kd.bos.cache.CacheConfigInfo;
import kd.bos.cache.CacheFactory;
import kd.bos.cache.LocalMemoryCache;
import kd.bos.context.RequestContext;
import kd.bos.license.bean.LicenseModuleInfo;
import kd.bos.license.util.LicenseUtil;

/**
 * No version key here, so freshness depends only on timeout and explicit clear().
 */
public class LicenseModuleLocalCache {

	// Cache 控制
	private static final CacheConfigInfo cacheConfig = new CacheConfigInfo();
	// Cache Name
	private static final String CACHE_NAME = "LicenseModuleInfo";
	// One Level 缓存的KEY
	private static final String ALL_MODULE_INFO_KEY = "allLicenseModuleinfo";

	static {
		// Set once at class load from the license cache timeout setting.
		cacheConfig.setTimeout(LicenseUtil.getLicenseLocalCacheTimeOut());// 缓存超时时间（单位秒）
		cacheConfig.setMaxItemSize(10000);
	}
 
	private static LocalMemoryCache getLocalCache() {
		LocalMemoryCache localCache = CacheFactory.getCommonCacheFactory().$getOrCreateLocalMemoryCache(CACHE_NAME,
				RequestContext.get().getAccountId(), cacheConfig);
		return localCache;
	}

	/**
	 * 清除缓存
	 */
	public static void clear() {
		LocalMemoryCache cache = getLocalCache();
		cache.clear();
	}

	public static Map<String, LicenseModuleInfo> getAllLicModuleInfo() {
		// Callers must handle a missing entry and reload it.
		return (Map<String, LicenseModuleInfo>) getLocalCache().get(ALL_MODULE_INFO_KEY);
	}

	public static void putAllLicModuleInfo(
			@NotNull Map<String, LicenseModuleInfo> licenseModuleInfos) {
		// Replaces the entire map; there is no per-module update.
		getLocalCache().put(ALL_MODULE_INFO_KEY, licenseModuleInfos);
	}

}
