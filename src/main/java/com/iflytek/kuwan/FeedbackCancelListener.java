/*
 * Dismisses the role feedback dialog when its view is clicked, without sending anything.
 */
package com.iflytek.kuwan;

import android.view.View;

final class FeedbackCancelListener implements View.OnClickListener {

	final RoleFeedbackAlertDialog dialog;

	FeedbackCancelListener(RoleFeedbackAlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
