/*
 * Closes the detail activity on click, first stopping any playing speech and refreshing the view
 * so finish comes last.
 */
package com.iflytek.kuwan;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

	final KuwanDetailActivity activity;

	FinishClickListener(KuwanDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 停止TTS播放
		activity.stopTTSIfPlaying();
		activity.refreshView();
		activity.finish();

	}
}
