/*
 * Serves bitmaps for URIs whose authority is this app's package name and whose path is one numeric
 * segment, reading them through the content resolver. contains only tests a URI against that
 * pattern. get opens and decodes the URI again on every call, and store does nothing, so nothing
 * is cached.
 */
package com.iflytek.kuwan;

import android.content.UriMatcher;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.iflytek.kuwan.interfaces.ImageCache;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

final class LocalImageLoader implements ImageCache {

	final KuwanDetailActivity activity;

	private UriMatcher uriMatcher;

	public LocalImageLoader(KuwanDetailActivity activity) {
		this.activity = activity;

		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// "#" matches one all-digit segment: <package>/42 matches, while <package>/abc and
		// <package>/4/2 do not.
		uriMatcher.addURI(activity.getPackageName(), "#", 1);
	}

	private Bitmap decodeBitmap(Object... params) {
		// params[0] must be a String; any other type throws ClassCastException.
		Uri uri = Uri.parse((String) params[0]);
		Bitmap bitmap = null;
		InputStream inputStream = null;

		switch (uriMatcher.match(uri)) {
		case 1:
			try {
				inputStream = activity.getApplicationContext().getContentResolver().openInputStream(uri);
				// decodeStream returns null for undecodable data, so the caller then gets null, as
				// it does for a missing file or a non-matching URI.
				bitmap = BitmapFactory.decodeStream(inputStream);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				// The stream is closed whether or not decoding succeeded.
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		default:
			break;
		}
		return bitmap;
	}

	@Override
	public final void store(Object... params) {
	}

	@Override
	public final boolean contains(Object... params) {
		Uri uri = Uri.parse((String) params[0]);

		switch (uriMatcher.match(uri)) {
		case 1:
			return true;
		default:
			return false;
		}
	}

	@Override
	public final Object get(Object params[]) {
		return decodeBitmap(params);
	}

}
