/*
 * Routes the share-failure dialog's action back to the activity, so that it runs onShareBtnclick
 * again.
 */
package com.iflytek.kuwan;

final class ShareCallbackAdapter implements ShareFailListener {

	final TtsMessageHandler handler;

	ShareCallbackAdapter(TtsMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onAction() {
		handler.activity.onShareBtnclick();
	}

}
