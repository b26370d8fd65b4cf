/*
 * An insertion-ordered map that holds at most PerformanceConst.localCacheMaxCount entries: putting
 * one more drops the eldest entry. The constructor argument is only the initial capacity.
 */
package kd.bos.license.LocalCache.limit;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.license.constant.PerformanceConst;

public class FixedSizeMap<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = 1L;

	public FixedSizeMap(int initialCapacity) {
		super(initialCapacity);
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		return size() > PerformanceConst.localCacheMaxCount;
	}
}
