/*
 * Reads plain text from the system clipboard through the older android.text ClipboardManager.
 * hasText returns false and getClipboardText returns null when the service lookup gave null or the
 * clipboard holds no text.
 */
package com.iflytek.kuwan.share3;

import android.content.Context;
import android.text.ClipboardManager;

public final class ClipboardHelper {
	public ClipboardHelper(Context context) {
		mClipboardManager = (ClipboardManager) context.getSystemService(
				Context.CLIPBOARD_SERVICE);
	}
	
	public final boolean hasText() {
		return mClipboardManager != null && mClipboardManager.hasText(); 
	}
	
	public final String getClipboardText() {
		return mClipboardManager != null && mClipboardManager.hasText()
				? mClipboardManager.getText().toString()
				: null; 
	}

	private ClipboardManager	mClipboardManager;
}
