/*
 * Keeps license group info for each account in an in-process cache, addressed through the current
 * RequestContext account id. The full map of groups is stored and fetched whole under one key by
 * putAllLicenseGroupInfo and getAllLicGroupInfo. A second key prefix is read by
 * getLicGroupInfoById, and clear() wipes every entry for the calling account. The timeout comes
 * from the license settings when the class loads.
 */
package kd.bos.license.LocalCache;

import java.util.Map;

import javax.validation.constraints.NotNull;

import kd.bos.cache.CacheConfigInfo;
import kd.bos.cache.CacheFactory;
import kd.bos.cache.LocalMemoryCache;
import kd.bos.context.RequestContext;
import kd.bos.license.bean.LicenseGroupInfo;
import kd.bos.license.util.LicenseUtil;

/**
 * 许可分组信息本地缓存，分为全部分组信息和按 id 的分组信息两级
 */

public class LicenseGroupLocalCache {

	// Cache 控制
	private static final CacheConfigInfo cacheConfig = new CacheConfigInfo();
	// Cache Name
	private static final String CACHE_NAME = "LicenseGroupInfo";
	// One Level 缓存的KEY
	private static final String ALL_GROUP_INFO_KEY = "allLicenseGroupinfo";
	// 按 id 缓存的KEY
	private static final String GROUP_INFO_BY_ID_KEY = "licenseGroupinfoById";

	static {
		// Static init runs once, so timeout changes after class load are not picked up here.
		cacheConfig.setTimeout(LicenseUtil.getLicenseLocalCacheTimeOut());// 缓存超时时间（单位秒）
		cacheConfig.setMaxItemSize(10000);
	}

	/**
	 * Each call looks the cache up again by name and account, so results follow whichever account
	 * the current request belongs to.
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
	 * get all customized Group
	 */
	@SuppressWarnings(value = { "unchecked" })
	public static Map<String, LicenseGroupInfo> getAllLicGroupInfo() {
		// Expect a missing entry before the first put or after clear() or expiry.
		return (Map<String, LicenseGroupInfo>) getLocalCache().get(ALL_GROUP_INFO_KEY);
	}

	/**
	 * put all customized Group
	 * 
	 * @param licenseGroupInfos
	 */
	public static void putAllLicenseGroupInfo(
			@NotNull Map<String, LicenseGroupInfo> licenseGroupInfos) {
		// Overwrites any earlier map under the same key whole; there is no merging.
		getLocalCache().put(ALL_GROUP_INFO_KEY, licenseGroupInfos);

	}

	/**
	 * get customized Group By id.
	 * 
	 * @param groupId
	 */
	@SuppressWarnings(value = { "unchecked" })
	public static Map<String, LicenseGroupInfo> getLicGroupInfoById(@NotNull String groupId) {

		return (Map<String, LicenseGroupInfo>) getLocalCache()
				.get(GROUP_INFO_BY_ID_KEY + groupId);
	}
	
}
