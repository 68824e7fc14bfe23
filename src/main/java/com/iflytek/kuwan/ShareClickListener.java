/*
 * Forwards clicks to the activity's onShareBtnclick, the same entry point the share-failure dialog
 * calls.
 */
package com.iflytek.kuwan;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {

	final KuwanDetailActivity activity;

	ShareClickListener(KuwanDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onShareBtnclick();
	}

}
