/*
 * Runs once on its own thread to load every directory entry's last-modified time into the owner's
 * fileTimes and set its fileCount to the number of entries.
 */
package com.iflytek.kuwan.cache2;

import java.io.File;

final class ScanTask implements Runnable {
	final LimitedFileCache owner;
	
	ScanTask(final LimitedFileCache owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		final File[] listFiles = this.owner.cacheDir.listFiles();
		
		// listFiles gives null for a missing or unreadable directory; the owner's state is then
		// left as it was.
		if (listFiles != null) {
			final int length = listFiles.length;
			int i = 0;
			int n = 0;
			
			while (i < length) {
				final File file = listFiles[i];
				
				n++;
				this.owner.fileTimes.put(file, file.lastModified());
				++i;
			}
			
			this.owner.fileCount.set(n);
		}
	}
}
