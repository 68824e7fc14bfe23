/*
 * Cancel handler for the waiting dialog: notifies the ShareWaitingListener first, if present, and
 * then dismisses the dialog.
 */
package com.iflytek.kuwan;

import android.view.View;

final class ShareWaitingCancelListener implements View.OnClickListener {

	ShareWaitingCancelListener(ShareWaitingDialog dialog) {
		this.dialog = dialog;
	}
	
	final ShareWaitingDialog dialog;
	
	@Override
	public final void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onAction();
        }
	    dialog.dismiss();
	}
	
}
