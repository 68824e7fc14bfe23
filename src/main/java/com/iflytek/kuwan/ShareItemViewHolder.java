/*
 * Caches the icon and label views of one share row, stored as the row's tag by FriendShareAdapter.
 */
package com.iflytek.kuwan;

import android.widget.ImageView;
import android.widget.TextView;

public final class ShareItemViewHolder {

	final FriendShareAdapter adapter;
	
	protected ShareItemViewHolder(FriendShareAdapter adapter) {
		this.adapter = adapter;
	}
	
	ImageView icon;
	TextView label;
	
}
