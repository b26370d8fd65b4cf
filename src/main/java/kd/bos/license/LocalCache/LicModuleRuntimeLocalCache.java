/*
 * Caches license module runtime data for each account: the full runtime map under one key and a
 * version string under another. Each method resolves the current account's cache through
 * getLocalCache(), which reads the account id from RequestContext, so calls need an active request
 * context. Callers use the version to decide whether the stored map is current, and clear()
 * removes everything for the account at once.
 */
package kd.bos.license.LocalCache;

import java.util.Map;

import javax.validation.constraints.NotNull;

import kd.bos.cache.CacheConfigInfo;
import kd.bos.cache.CacheFactory;
import kd.bos.cache.LocalMemoryCache;
import kd.bos.context.RequestContext;
import kd.bos.license.bean.LicModuleRuntime;
import kd.bos.license.util.LicenseUtil;

/**
 * License Run-time 信息缓存
 */

public class LicModuleRuntimeLocalCache {

	// Cache 控制
	private static final CacheConfigInfo cacheConfig = new CacheConfigInfo();
	// Cache Name
	private static final String CACHE_NAME = "LicModuleRuntimeLocalCache";
	// All Info
	private static final String ALL_RUNTIME_INFO_KEY = "allLicModuleRuntimeInfo";
	// by Id Info
	private static final String RUNTIME_INFO_BY_ID_KEY = "licModuleRuntimeInfoById";
	// Runtime 本地版本号
	private static final String VERSION_KEY = "licModuleRuntimeLocalCache_Version";

	static {
		// Evaluated once at class load; the timeout is in seconds, per the comment.
		cacheConfig.setTimeout(LicenseUtil.getLicenseLocalCacheTimeOut());// 缓存超时时间（单位秒）
		cacheConfig.setMaxItemSize(10000);
	}

	/**
	 * Same name with a different account id gives a different cache, so data never crosses
	 * accounts.
	 */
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
		// A null version returns early, so setVersion(null) leaves any previous version in place.
		if (null == version)
			return;
		getLocalCache().put(VERSION_KEY, version);
	}

	/**
	 * Callers must handle a missing entry, before the first put or after clear() or timeout.
	 */
	public static Map<String, LicModuleRuntime> getAllLicModuleRunTimeInfo() {
		return (Map<String, LicModuleRuntime>) getLocalCache().get(ALL_RUNTIME_INFO_KEY);
	}

	public static void putAllLicenseModuleRunTimeInfo(
			@NotNull Map<String, LicModuleRuntime> licenseModuleInfos) {
		// Replaces the whole map under one key and does not touch the version, so callers set the
		// version separately.
		getLocalCache().put(ALL_RUNTIME_INFO_KEY, licenseModuleInfos);
	}

	public static Map<String, LicModuleRuntime> getLicModuleRunTimeInfoById(
			@NotNull String groupId) {
		return (Map<String, LicModuleRuntime>) getLocalCache()
				.get(RUNTIME_INFO_BY_ID_KEY + groupId);
	}

	public static Map<String, LicModuleRuntime> addLicModuleRunTimeInfoById(
			@NotNull String groupId) {
		return (Map<String, LicModuleRuntime>) getLocalCache()
				.get(RUNTIME_INFO_BY_ID_KEY + groupId);
	}
}
