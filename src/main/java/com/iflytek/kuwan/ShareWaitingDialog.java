/*
 * Busy dialog that starts the show_iv background animation and offers a cancel button, whose click
 * reaches the ShareWaitingListener passed at construction.
 */
package com.iflytek.kuwan;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;

public final class ShareWaitingDialog extends AlertDialog {

	ShareWaitingListener listener;

	protected ShareWaitingDialog(Context context, ShareWaitingListener listener) {
		super(context);
		this.listener = listener;
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_waiting);
		((AnimationDrawable) findViewById(R.id.show_iv).getBackground()).start();
		findViewById(R.id.cancel_btn).setOnClickListener(new ShareWaitingCancelListener(this));
	}
	
	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back key releases are consumed, so back doesn't close the dialog, which would bypass the
		// listener's onAction.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
	
	@Override
	public final void show() {
		super.show();
		getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	}

}
