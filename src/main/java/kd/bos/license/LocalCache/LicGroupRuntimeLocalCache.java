/*
 * Caches license group runtime data for each account under three keys: the full runtime map, a
 * version string, and a group detail map used by the IGA interface. Each call resolves the current
 * account's cache through RequestContext. The detail map is derived data: writing a new runtime
 * map removes it, so a caller that refreshes runtime must then rebuild the detail with
 * setLicGroupDetail. setVersion ignores null.
 */
package kd.bos.license.LocalCache;

import java.util.Map;

import javax.validation.constraints.NotNull;

import kd.bos.cache.CacheConfigInfo;
import kd.bos.cache.CacheFactory;
import kd.bos.cache.LocalMemoryCache;
import kd.bos.context.RequestContext;
import kd.bos.license.api.bean.LicenseGroup4IGA;
import kd.bos.license.bean.LicGroupRuntime;
import kd.bos.license.util.LicenseUtil;

/**
 * License Run-time 信息缓存
 */

public class LicGroupRuntimeLocalCache {

	// Cache 控制
	private static final CacheConfigInfo cacheConfig = new CacheConfigInfo();
	// Cache Name
	private static final String CACHE_NAME = "LicGroupRuntimeLocalCache";
	// All Info
	private static final String ALL_RUNTIME_INFO_KEY = "allLicGroupRuntimeInfo";
	// by Id Info
	private static final String RUNTIME_INFO_BY_ID_KEY = "licGroupRuntimeInfoById";
	// Runtime 本地版本号
	private static final String VERSION_KEY = "licGroupRuntimeLocalCache_Version";
	// IGA 接口使用的分组明细
	private static final String GROUP_DETAIL_KEY = "licGroupInfoDetail";

	static {
		// Read once in the static initializer and shared by every account's cache this class
		// creates.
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
		// Null is dropped, so a null version never erases the stored one; clear() does that.
		if (null == version)
			return;
		getLocalCache().put(VERSION_KEY, version);
	}

    public static Map<String, LicGroupRuntime> getAllLicGroupRunTimeInfo() {
		return (Map<String, LicGroupRuntime>) getLocalCache().get(ALL_RUNTIME_INFO_KEY);
	}

	public static void putAllLicenseGroupRunTimeInfo(
			@NotNull Map<String, LicGroupRuntime> licenseGroupInfos) {
		// The runtime map goes in first and the stale detail is removed right after. Skipping the
		// removal would let getLicGroupDetail return details built from the previous runtime map.
		getLocalCache().put(ALL_RUNTIME_INFO_KEY, licenseGroupInfos);

		// 同时清除分组明细缓存
		getLocalCache().remove(GROUP_DETAIL_KEY);
	}

	/**
	 * get license group info detail
	 * 
	 */
	public static Map<String, LicenseGroup4IGA> getLicGroupDetail() {
    	// Gives nothing after putAllLicenseGroupRunTimeInfo until setLicGroupDetail runs again,
    	// and also after clear() or expiry.
    	return (Map<String, LicenseGroup4IGA>) getLocalCache().get(GROUP_DETAIL_KEY);
    }
    
	/**
	 * set license group info detail
	 * 
	 */
	public static void setLicGroupDetail(@NotNull Map<String, LicenseGroup4IGA> licenseGroupDetail) {
    	 // Stores the detail alone and leaves the runtime map and version as they are.
    	 getLocalCache().put(GROUP_DETAIL_KEY, licenseGroupDetail);
    }
}
