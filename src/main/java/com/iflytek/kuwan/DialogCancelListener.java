/*
 * When the feedback dialog held by FeedbackSubmitListener is cancelled, obtains BlcManager with
 * that dialog's context and then calls BlcManager.cancelFeedback.
 */
package com.iflytek.kuwan;

import android.content.DialogInterface;

import com.iflytek.kuwan.analytics.BlcManager;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	
	DialogCancelListener(FeedbackSubmitListener dialog) {
		this.dialog = dialog;
	}
	
	final FeedbackSubmitListener dialog;

	@Override
	public final void onCancel(DialogInterface dialog) {
		BlcManager.getInstance(this.dialog.dialog.getContext());
		BlcManager.cancelFeedback();
	}

}
