/*
 * Adapter that turns each MediaItem into a role row showing an icon looked up by its role key, its
 * name, and a circular ring marking selection. Rows are recycled through a RoleViewHolder tag, so
 * each call resets the padding, name and colors on whatever view it receives.
 */
package com.iflytek.kuwan;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.kuwan.entity.data.MediaItem;
import com.iflytek.kuwan.share3.BroadcasterIconMap;
import com.iflytek.kuwan.thirdparty.view.HoloCircularProgressBar;

import java.util.List;

public final class RoleListAdapter extends ArrayAdapter<MediaItem> {
	
	private LayoutInflater inflater;
	
	public RoleListAdapter(Context context, List<MediaItem> items) {
		super(context, R.layout.tts_role_item, items);
		this.inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RoleViewHolder holder = null;
		if (convertView == null) {
			// Inflating with the parent but attachToRoot false gives the row the parent's layout
			// params without adding it to the parent here.
			convertView = this.inflater.inflate(R.layout.tts_role_item, parent, false);
			holder = new RoleViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.ttsRoleIv);
			holder.nameView = (TextView) convertView.findViewById(R.id.ttsRoleNameIv);
			holder.progressBar = (HoloCircularProgressBar) convertView.findViewById(R.id.selectPb);
			convertView.setTag(holder);
		} else {
			holder = (RoleViewHolder) convertView.getTag();
		}
		String key = getItem(position).getRole();

		// The first item gets 20 px of left padding and the last gets 90 px of right padding, so
		// the ends are inset. Middle rows are reset to zero because a recycled view may still
		// carry edge padding. With a single item, only the first-item branch applies.
		if (position == 0) {
			convertView.setPadding(20, 0, 0, 0);
		} else if (position == getCount() - 1) {
			convertView.setPadding(0, 0, 90, 0);
		} else {
			convertView.setPadding(0, 0, 0, 0);
		}
		
		// An empty role key leaves whatever icon the view already shows. A non-empty key must be
		// present in broadcasterIconIds, since its value is unboxed to an int resource id.
		if (!TextUtils.isEmpty(key)) {
			holder.icon.setImageResource(BroadcasterIconMap.broadcasterIconIds.get(key));
		}
		holder.nameView.setText(getItem(position).getName());
		// Selected items show a white progress ring and the selected text color. All others get a
		// transparent ring.
		if (getItem(position).isSelected()) {
			holder.progressBar.setProgressBackgroundColor(Color.WHITE);
			holder.nameView.setTextColor(getContext().getResources().getColor(R.color.role_item_text_color_select));
		} else {
			holder.progressBar.setProgressBackgroundColor(Color.TRANSPARENT);
			holder.nameView.setTextColor(getContext().getResources().getColor(R.color.role_item_text_color_unselected));
		}
		return convertView;
	}
	
}
