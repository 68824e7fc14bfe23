/*
 * Bitmap helpers that return null instead of throwing when memory runs out. scaleBitmap also
 * recycles the bitmap it was given.
 */
package com.iflytek.kuwan.share3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapUtils {
	
	public static Bitmap scaleBitmap(Bitmap oldBitmap, float scaleRatio){
		// Rounds to the nearest pixel: a width of 101 at ratio 0.5 gives (int)(50.5 + 0.5) = 51.
		// oldBitmap must be non-null, because getWidth runs before any null check.
		int newWidth = (int) (oldBitmap.getWidth() * scaleRatio + 0.5);
		int newHeight = (int) (oldBitmap.getHeight() * scaleRatio + 0.5);
		
		Bitmap scaledBitmap = null;
		if (newWidth > 0 && newHeight > 0){
			try {
				scaledBitmap = Bitmap.createScaledBitmap(oldBitmap,
						newWidth, newHeight, true);
			} catch (OutOfMemoryError e){
				// be quiet
			}
		}
		
		// Recycles the source unless createScaledBitmap returned that same instance. The source is
		// recycled even when scaling fails and null is returned, so callers must stop using
		// oldBitmap after this call.
		if (scaledBitmap != oldBitmap	// 没有修改前
			&& oldBitmap != null		// 不为null
			&& !oldBitmap.isRecycled()){// 未被回收
			oldBitmap.recycle();		
		}
		
		return scaledBitmap;
	}
	
	public static Bitmap decodeBitmap(String pathName){
		Bitmap bitmap = null;
		try {
			// decodeFile itself returns null for a file it cannot decode, so a null result covers
			// that case as well as running out of memory.
			bitmap = BitmapFactory.decodeFile(pathName);
		} catch (OutOfMemoryError e){
			// be quiet
		}
		
		return bitmap;
	}
}
