/*
 * Maps a string key to a file inside one cache directory: the name generator turns the key into a
 * file name and getFile joins it to cacheDir, without creating or checking the file.
 */
package com.iflytek.kuwan.cache2;

import com.iflytek.kuwan.naming.FileNameGenerator;

import java.io.File;

public abstract class BaseFileCache {
	protected File cacheDir;
	private FileNameGenerator fileNameGenerator;

	public BaseFileCache(final File cacheDir, final FileNameGenerator fileNameGenerator) {
		// Both arguments are checked here so getFile can use them without null checks.
		if (cacheDir == null) {
			throw new IllegalArgumentException("cacheDir\"%s\" argument must be not null");
		}

		if (fileNameGenerator == null) {
			throw new IllegalArgumentException("fileNameGenerator\"%s\" argument must be not null");
		}

		this.cacheDir = cacheDir;
		this.fileNameGenerator = fileNameGenerator;
	}

	public File getFile(final String arg) {
		final String fileName = this.fileNameGenerator.generate(arg);
		return new File(this.cacheDir, fileName);
	}
}
