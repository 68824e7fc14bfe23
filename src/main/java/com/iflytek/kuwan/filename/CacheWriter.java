package com.iflytek.kuwan.filename;

import com.iflytek.kuwan.naming.FileNameGenerator;
import com.iflytek.kuwan.share3.Md5Utils;

import java.security.NoSuchAlgorithmException;

/**
 * Names a cache file by the MD5 of its key, so equal keys give the same safe file name.
 */
public final class CacheWriter implements FileNameGenerator {

	@Override
	public final String generate(String key) {
		try {
			return Md5Utils.md5(key);
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(key.hashCode());
		}
	}
}
