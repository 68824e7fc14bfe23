/*
 * Caps a file cache at a fixed count by deleting the least recently used file. A background
 * ScanTask seeds fileTimes and fileCount from the directory when the cache is built; getFile
 * refreshes a file's time on each lookup, and trackFile evicts the oldest entries until there is
 * room, then records the new file.
 */
package com.iflytek.kuwan.cache2;

import com.iflytek.kuwan.naming.FileNameGenerator;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class LimitedFileCache extends BaseFileCache {
	final Map<File, Long> fileTimes;
	private final int maxFileCount;
	final AtomicInteger fileCount;

	public LimitedFileCache(final File file, final FileNameGenerator fileNameGenerator) {
		super(file, fileNameGenerator);

		this.fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());
		// trackFile evicts while adding one more file would exceed this limit of 5.
		this.maxFileCount = 5;
		this.fileCount = new AtomicInteger();

		new Thread(new ScanTask(this)).start();
	}

	// Deletes the least recently used file; returns the number of entries removed.
	private int evictOldest() {
		if (this.fileTimes.isEmpty()) {
			return 0;
		}

		File key = null;
		Long oldestTime = null;

		final Set<Map.Entry<File, Long>> entries = this.fileTimes.entrySet();
		// Iterating a synchronizedMap's entry set needs the map's own lock, or concurrent puts
		// from getFile could disturb the loop.
		synchronized (this.fileTimes) {
			// For times {a:100, b:50, c:80} the loop takes a, then b since 50 < 100, then keeps b
			// since 80 is not below 50.
			for (Map.Entry<File, Long> entry : entries) {
				if (key == null) {
					key = entry.getKey();
					oldestTime = entry.getValue();
				} else {
					Long time = entry.getValue();
					if (time < oldestTime) {
						key = entry.getKey();
					} else {
						time = oldestTime;
					}
					oldestTime = time;
				}
			}
		}

		if (key.delete()) {
			this.fileTimes.remove(key);
		}

		return 1;
	}

	@Override
	public final File getFile(final String arg) {
		final File file = super.getFile(arg);
		final long time = System.currentTimeMillis();
		file.setLastModified(time);
		this.fileTimes.put(file, time);

		return file;
	}

	public final void trackFile(final File file) {
		int count = this.fileCount.get();

		// With count at 5, one eviction brings it to 4, the loop stops and the increment below
		// returns it to 5; an empty map ends the loop early.
		while ((count + 1) > this.maxFileCount) {
			final int removed = this.evictOldest();
			if (removed == 0) {
				break;
			}

			count = this.fileCount.addAndGet(-removed);
		}

		this.fileCount.addAndGet(1);

		final long currentTimeMillis = System.currentTimeMillis();
		file.setLastModified(currentTimeMillis);
		this.fileTimes.put(file, currentTimeMillis);
	}
}
