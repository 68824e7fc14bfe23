/*
 * Keeps cached audio files in one directory under names from the given generator; all behaviour
 * comes from LimitedFileCache.
 */
package com.iflytek.kuwan.disccache;

import com.iflytek.kuwan.cache2.LimitedFileCache;
import com.iflytek.kuwan.naming.FileNameGenerator;

import java.io.File;

/**
 * The audio cache on external storage.
 */
public final class DiskCache extends LimitedFileCache {

	public DiskCache(File cacheDir, FileNameGenerator fileNameGenerator) {
		super(cacheDir, fileNameGenerator);
	}
}
