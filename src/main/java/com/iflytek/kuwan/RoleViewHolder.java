/*
 * Caches one role row's icon, name label and selection ring for RoleListAdapter's view recycling.
 */
package com.iflytek.kuwan;

import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.kuwan.thirdparty.view.HoloCircularProgressBar;

final class RoleViewHolder {
	public ImageView icon;
	public TextView nameView;
	public HoloCircularProgressBar progressBar;
}
