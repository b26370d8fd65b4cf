/*
 * Stand-in for the host platform's cache factory: one in-memory cache per cache name and account,
 * created with the settings of its first caller.
 */
package kd.bos.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheFactory {
    private static final CacheFactory COMMON = new CacheFactory();
    private final Map<String, LocalMemoryCache> caches = new ConcurrentHashMap<>();

    public static CacheFactory getCommonCacheFactory() {
        return COMMON;
    }

    public LocalMemoryCache $getOrCreateLocalMemoryCache(String name, String accountId, CacheConfigInfo config) {
        return caches.computeIfAbsent(name + "/" + accountId, k -> new LocalMemoryCache(config));
    }
}
