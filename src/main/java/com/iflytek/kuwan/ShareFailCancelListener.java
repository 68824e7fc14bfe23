/*
 * Click handler for the share-fail dialog's cancel button. It only dismisses the dialog and never
 * notifies the listener.
 */
package com.iflytek.kuwan;

import android.view.View;

final class ShareFailCancelListener implements View.OnClickListener {

	ShareFailCancelListener(ShareFailDialog dialog) {
		this.dialog = dialog;
	}
	
	final ShareFailDialog dialog;
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
	
}
