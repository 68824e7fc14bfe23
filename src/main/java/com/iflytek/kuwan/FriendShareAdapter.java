/*
 * List adapter that shows VoiceEntry items as icon-and-label rows and recycles row views through
 * ShareItemViewHolder tags. setItems must be called before the list asks for its count, because
 * items starts null and getCount reads its size directly.
 */
package com.iflytek.kuwan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.kuwan.entity.data.VoiceEntry;

import java.util.List;

public final class FriendShareAdapter extends BaseAdapter {
	
	private List<VoiceEntry> items;
	private LayoutInflater inflater;
	
	public FriendShareAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public final void setItems(List<VoiceEntry> items) {
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the item id, so ids are not stable when the list content
		// changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		VoiceEntry item = items.get(position);
		ShareItemViewHolder holder;
		// A new row is inflated and its two child views are cached in a holder stored as the
		// view's tag. Recycled rows reuse that holder instead of searching the view tree again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.setting_friend_share_item, null);
			holder = new ShareItemViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.setting_share_content_image_view);
			holder.label = (TextView) convertView.findViewById(R.id.setting_share_content_text_view);
			convertView.setTag(holder);
		} else {
			holder = (ShareItemViewHolder) convertView.getTag();
		}
		holder.label.setText(item.getLabel());
		holder.icon.setImageDrawable(item.getIcon());
		return convertView;
	}

}
