package com.iflytek.kuwan.share3;

import java.io.File;

public final class FileUtils {

	/**
	 * Returns whether the file was removed; null and missing files give false.
	 */
	public static boolean delete(File file) {
		return file != null && file.exists() && file.delete();
	}
}
