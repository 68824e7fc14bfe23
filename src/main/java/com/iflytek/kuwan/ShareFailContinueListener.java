/*
 * Click handler for the continue button: dismisses the share-fail dialog, then calls its
 * ShareFailListener's onAction if one was supplied.
 */
package com.iflytek.kuwan;

import android.view.View;

final class ShareFailContinueListener implements View.OnClickListener {

	ShareFailContinueListener(ShareFailDialog dialog) {
		this.dialog = dialog;
	}
	
	final ShareFailDialog dialog;
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		if (dialog.listener != null) {
		    dialog.listener.onAction();
		}
	}
	
}
