/*
 * Keeps the dialog's mFeedbackBtn enabled only while the text field holds at least one character;
 * the other two callbacks do nothing.
 */
package com.iflytek.kuwan;

import android.text.Editable;
import android.text.TextWatcher;

final class FeedbackTextWatcher implements TextWatcher {
	
	final RoleFeedbackAlertDialog dialog;
	
	FeedbackTextWatcher(RoleFeedbackAlertDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only the length counts, so a single space still enables the button.
		if (s.toString().length() == 0) {
			dialog.mFeedbackBtn.setEnabled(false);
		} else {
			dialog.mFeedbackBtn.setEnabled(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
