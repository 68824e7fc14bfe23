/*
 * Builds the app's waiting dialog and returns it without showing it, so the caller must call show.
 * Cancelling it, by back key or otherwise, reaches the given listener.
 */
package com.iflytek.kuwan.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class DialogFactory {

	/**
	 * A cancelable progress dialog; cancelListener is called when the user cancels it.
	 */
	public static Dialog createProgressDialog(Context context, String title, String message,
			DialogInterface.OnCancelListener cancelListener) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		// No progress value is ever set, so the dialog shows a spinner rather than a bar.
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(cancelListener);
		return dialog;
	}
}
