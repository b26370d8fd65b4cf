/*
 * Holds the license environment info and a version string for it in an in-process cache for each
 * account. Every call looks up the current account's cache through getLocalCache(), so a
 * RequestContext must exist. The version is kept under its own key beside the info, so callers can
 * compare it and decide whether to reload. setVersion ignores null, and clear() wipes both entries
 * together.
 */
package kd.bos.license.LocalCache;

import kd.bos.cache.CacheConfigInfo;
import kd.bos.cache.CacheFactory;
import kd.bos.cache.LocalMemoryCache;
import kd.bos.context.RequestContext;
import kd.bos.license.bean.LicEnvironmentalInfo;
import kd.bos.license.util.LicenseUtil;

/**
 * The two entries share one cache, and timeout or clear() can drop them separately from any
 * reload.
 */
public class LicEnvironLocalCache {

	// Cache 控制
	private static final CacheConfigInfo cacheConfig = new CacheConfigInfo();
	// Cache Name
	private static final String CACHE_NAME = "LicEnvironLocalCache";
	// environment Info
	private static final String ENVIRON_INFO_KEY = "licEnvironInfo";
	// environment 本地版本号
	private static final String VERSION_KEY = "licEnvironInfo_LocalCache_Version";

	static {
		// The static block runs once at class load, so later changes to the configured timeout do
		// not reach this config.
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

	/**
	 * 获取版本号
	 */
	public static String getVersion() {
		return (String) getLocalCache().get(VERSION_KEY);
	}

	/**
	 * 记录版本号
	 * 
	 * @param version
	 */
	public static void setVersion(String version) {
		// A null version is skipped rather than stored, so a stored version is only replaced by a
		// newer non-null one, or removed by clear() or expiry.
		if (null == version)
			return;
		getLocalCache().put(VERSION_KEY, version);
	}

	public static LicEnvironmentalInfo getLicEnvironmentalInfo() {
		return (LicEnvironmentalInfo) getLocalCache().get(ENVIRON_INFO_KEY);
	}

	public static void setLicEnvironmentalInfo(LicEnvironmentalInfo licEnvironmentalInfo) {
		getLocalCache().put(ENVIRON_INFO_KEY, licEnvironmentalInfo);
	}

}
