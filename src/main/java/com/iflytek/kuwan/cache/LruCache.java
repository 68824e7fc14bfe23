/*
 * Caches Sizeable values under string keys within a fixed budget of 8 * 1024 * 1024 units, the sum
 * of each stored value's getSize(). The map is access-ordered, so each get or put moves that key
 * to the tail. After every put, trimToSize evicts from the head, which holds the least recently
 * used entry, until the total fits.
 */
package com.iflytek.kuwan.cache;

import com.iflytek.kuwan.sizing.Sizeable;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCache {
	
	private int size;
	private final int maxSize;

	/**
	 * Access order is set by the third constructor argument; iteration starts from the entry least
	 * recently read or written.
	 */
	private final LinkedHashMap<String, Sizeable> map;

	/**
	 * 构造函数，初始化成员
	 */
	public LruCache() {
		this.maxSize = 8 * 1024 * 1024;
		this.map = new LinkedHashMap<String, Sizeable>(0, 0.75f, true);
	}

	/**
	 * 裁剪
	 *  
	 * @param maxSize
	 */
	private void trimToSize(int maxSize) {
		while (true) {
			synchronized (this) {
				// A negative total, or a nonzero total with no entries left, means the recorded
				// sizes no longer add up.
				if (size < 0 || (map.isEmpty() && size != 0)) {
					throw new IllegalStateException(getClass().getName() + ".sizeOf() is reporting inconsistent results!");
				}

				if (size <= maxSize || map.isEmpty()) {
					break;
				}

				// The first entry in access order is the eviction candidate; one entry is removed
				// per pass, and the lock is taken again on each pass.
				Map.Entry<String, Sizeable> toEvict = map.entrySet().iterator().next();
				if (toEvict == null) {
					break;
				}

				String key = toEvict.getKey();
				Sizeable value = toEvict.getValue();
				map.remove(key);
				// Subtracts the size read at eviction time; put added the size read at insertion.
				size -= value.getSize();
			}
		}
	}

	/**
	 * 根据id得到缓存数据
	 * 
	 * @param id
	 */
	public final Sizeable get(String id) {
		if (id == null) {
			throw new NullPointerException("key == null");
		}

		Sizeable mapValue;
		synchronized (this) {
			mapValue = map.get(id);
		}
		
		return mapValue;
	}

	/**
	 * 设置缓存数据
	 * 
	 * @param id
	 * @param value
	 */
	public final boolean put(String id, Sizeable value) {
		if (id == null || value == null) {
			throw new NullPointerException("key == null || value == null");
		}

		Sizeable previous;
		synchronized (this) {
			// Overwriting a key counts the new value and subtracts the old one: replacing a 3 MiB
			// value with a 5 MiB value raises size by 2 MiB.
			size += value.getSize();
			previous = map.put(id, value);
			if (previous != null) {
				size -= previous.getSize();
			}
		}

		// Runs after the lock is released. Example: 5 MiB then 4 MiB gives 9 MiB, so the older 5
		// MiB entry is evicted, leaving 4 MiB.
		trimToSize(maxSize);
		
		return true;
	}

	@Override
	public final synchronized String toString() {
		return String.format("LruCache[maxSize=%d]", maxSize);
	}
}
