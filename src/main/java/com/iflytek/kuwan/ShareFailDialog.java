/*
 * Dialog shown when sharing fails, with cancel and continue buttons. Only continue reaches the
 * ShareFailListener passed at construction, which may be null.
 */
package com.iflytek.kuwan;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;

public final class ShareFailDialog extends AlertDialog {

	ShareFailListener listener;

	protected ShareFailDialog(Context context, ShareFailListener listener) {
		super(context);
		this.listener = listener;
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_fail);
		findViewById(R.id.share_cancel_send_btn).setOnClickListener(new ShareFailCancelListener(this));
		findViewById(R.id.share_cotinue_send_btn).setOnClickListener(new ShareFailContinueListener(this));
	}
	
	@Override
	public final void show() {
		super.show();
		// Resizing after super.show makes the dialog span the full width, with its height fitted
		// to the content.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	}

}
