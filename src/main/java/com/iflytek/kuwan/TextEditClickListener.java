/*
 * Forwards clicks to the activity so that it launches the text-editing screen; the listener keeps
 * no state of its own.
 */
package com.iflytek.kuwan;

import android.view.View;

final class TextEditClickListener implements View.OnClickListener {

	final KuwanDetailActivity activity;

	TextEditClickListener(KuwanDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.lauchTTSTextEditActivity();
	}

}
