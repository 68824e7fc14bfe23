/*
 * Runs RoleFeedbackAlertDialog's message codes on this handler's thread. A result message forwards
 * arg1, arg2 and the SessionResult in obj to handleResult. The success and fail messages show the
 * matching feedback toast using the dialog's context, and any other code is ignored.
 */
package com.iflytek.kuwan;

import android.os.Handler;
import android.os.Message;

import com.iflytek.kuwan.result.SessionResult;
import com.iflytek.kuwan.share3.ToastUtils;

final class RoleFeedbackHandler extends Handler {
	
	RoleFeedbackHandler(final RoleFeedbackAlertDialog dialog) {
		this.dialog = dialog;
	}
	
	final RoleFeedbackAlertDialog dialog;
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case RoleFeedbackAlertDialog.MSG_HAS_RESULT:
			dialog.handleResult(msg.arg1, msg.arg2, (SessionResult) msg.obj);
			break;
		case RoleFeedbackAlertDialog.MSG_SUCCEED:
			ToastUtils.show(dialog.getContext(), dialog.getContext().getString(R.string.feedback_success_text));
			break;
		case RoleFeedbackAlertDialog.MSG_FAIL:
			ToastUtils.show(dialog.getContext(), dialog.getContext().getString(R.string.feedback_fail_text));
			break;
		default:
			break;
		}
	}
	
}
