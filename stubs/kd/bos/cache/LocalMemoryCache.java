/*
 * Stand-in for the host platform's local memory cache: keys to values in insertion order. An entry
 * older than the config's timeout (seconds, when above 0) reads as absent, and past maxItemSize
 * entries (when above 0) the eldest is dropped.
 */
package kd.bos.cache;

import java.util.LinkedHashMap;
import java.util.Map;

public class LocalMemoryCache {
    private final CacheConfigInfo config;
    private final Map<String, TimedValue> values = new LinkedHashMap<String, TimedValue>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, TimedValue> eldest) {
            return config.getMaxItemSize() > 0 && size() > config.getMaxItemSize();
        }
    };

    public LocalMemoryCache(CacheConfigInfo config) {
        this.config = config;
    }

    public synchronized Object get(String key) {
        TimedValue entry = values.get(key);
        if (entry == null) {
            return null;
        }
        if (config.getTimeout() > 0 && System.currentTimeMillis() - entry.putAt >= config.getTimeout() * 1000L) {
            values.remove(key);
            return null;
        }
        return entry.value;
    }

    public synchronized void put(String key, Object value) {
        values.remove(key);
        values.put(key, new TimedValue(value));
    }

    public synchronized void remove(String key) {
        values.remove(key);
    }

    public synchronized void clear() {
        values.clear();
    }

    private static class TimedValue {
        private final Object value;
        private final long putAt = System.currentTimeMillis();

        TimedValue(Object value) {
            this.value = value;
        }
    }
}
