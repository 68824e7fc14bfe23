/*
 * Handles the feedback dialog's submit click by hiding the keyboard and reading the typed text.
 * When that text is non-empty, the network is connected and the dialog's mOperationManager is set,
 * it shows a sending toast, sends the text as a suggestion and shows a progress dialog. The
 * feedback dialog itself is dismissed at the end in every branch, including empty text, no network
 * or a null mOperationManager.
 */
package com.iflytek.kuwan;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.iflytek.blc.feedback.FeedbackType;
import com.iflytek.kuwan.analytics.BlcManager;
import com.iflytek.kuwan.dialog.DialogFactory;
import com.iflytek.kuwan.share3.NetworkState;
import com.iflytek.kuwan.share3.ToastUtils;

final class FeedbackSubmitListener implements android.view.View.OnClickListener {

	final RoleFeedbackAlertDialog dialog;
	
	FeedbackSubmitListener(RoleFeedbackAlertDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		RoleFeedbackAlertDialog.hideKeyboard(v);
		String feedback = ((EditText) dialog.findViewById(R.id.feedback_et)).getText().toString();
		// Empty text skips the network check and sending entirely.
		if (!TextUtils.isEmpty(feedback)) {

			NetworkState networkChecker = new NetworkState(dialog.getContext());

			if (!networkChecker.isNetworkConnected()) {
				// With no connection only a failure toast appears.
				ToastUtils.show(dialog.getContext(), dialog.getContext().getString(R.string.feedback_fail_text));
			} else if (dialog.mOperationManager != null) {

				ToastUtils.show(dialog.getContext(), dialog.getContext().getString(R.string.feedback_sending_text));

				BlcManager.getInstance(dialog.getContext());
				BlcManager.sendFeedback(dialog, FeedbackType.SUGGESTION, feedback, "");

				// The progress dialog is kept on the dialog's mProgressDlg field, and its cancel
				// listener is built from this listener.
				dialog.mProgressDlg = DialogFactory.createProgressDialog(dialog.getContext(), dialog.getContext().getString(R.string.feedback_sending_title), dialog.getContext().getString(R.string.feedback_sending_msg), new DialogCancelListener(this));

				dialog.mProgressDlg.show();
			}

		}
		dialog.dismiss();
	}

}
