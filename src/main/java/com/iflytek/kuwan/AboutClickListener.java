/*
 * Opens the about screen when its view is clicked, after stopping any speech that is playing and
 * refreshing the activity's view, in that order.
 */
package com.iflytek.kuwan;

import android.content.Intent;
import android.view.View;

final class AboutClickListener implements View.OnClickListener {

	final KuwanDetailActivity activity;

	AboutClickListener(KuwanDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 停止播放
		activity.stopTTSIfPlaying();
		activity.refreshView();

		Intent about = new Intent(activity, AboutUsActivity.class);
		activity.startActivity(about);
	}

}
