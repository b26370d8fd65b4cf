/*
 * Caches license product runtime data for each account, keyed by the current request's account id.
 * The product runtime map is stored whole under one key, and its version is not a separate entry:
 * getLicProductRuntimeVersion reads the map entry keyed "version" and asks it for getVersion(). A
 * product instance code is kept alongside under its own key. clear() removes the map and the code
 * together.
 */
package kd.bos.license.LocalCache;

import java.util.Map;

import kd.bos.cache.CacheConfigInfo;
import kd.bos.cache.CacheFactory;
import kd.bos.cache.LocalMemoryCache;
import kd.bos.context.RequestContext;
import kd.bos.license.bean.LicProductRuntime;
import kd.bos.license.util.LicenseUtil;

/**
 * License product Run-time 信息缓存
 */

public class LicProductRuntimeLocalCache {

	// Cache 控制
	private static final CacheConfigInfo cacheConfig = new CacheConfigInfo();
	// Cache Name
	private static final String CACHE_NAME = "LiceProductRuntimeLocalCache";
	// product Info
	private static final String PRODUCT_INFO_KEY = "liceProductInfo";
	// product 实例编码
	private static final String INST_CODE_KEY = "liceProductInstCode";
	// 本地版本号
	private static final String VERSION_KEY = "version";

	static {
		// Runs once per class load; this config is shared by every account's cache.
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
	 * 
	 * @return 缓存中版本项的版本号，没有时返回 null
	 */
	public static String getLicProductRuntimeVersion() {
		// Three steps yield the version: no map gives null, no "version" entry gives null, else
		// that entry's getVersion(). For example, a map holding only product entries gives null.
		Map<String, LicProductRuntime> liceProductRuntimeInfos = getLicProductRuntimeInfos();
		if (null == liceProductRuntimeInfos)
			return null;

		LicProductRuntime t = liceProductRuntimeInfos.get(VERSION_KEY);
		if (null == t)
			return null;

		return t.getVersion();
	}

	/**
	 * get product Info
	 * 
	 */
	public static Map<String, LicProductRuntime> getLicProductRuntimeInfos() {
		return (Map<String, LicProductRuntime>) getLocalCache().get(PRODUCT_INFO_KEY);
	}

	public static void setLicProductRuntimeInfos(
			Map<String, LicProductRuntime> liceProductRuntimeInfos) {
		// Whoever builds the map must include a "version" entry, or the version lookup returns
		// null.
		getLocalCache().put(PRODUCT_INFO_KEY, liceProductRuntimeInfos);
	}

	public static void setLicProductInstCode(String instCode) {
		// Independent of the product map; replacing the map leaves the code as it was.
		getLocalCache().put(INST_CODE_KEY, instCode);
	}

	public static String getLicProductInstCode() {
		return (String)getLocalCache().get(INST_CODE_KEY);
	}
}
