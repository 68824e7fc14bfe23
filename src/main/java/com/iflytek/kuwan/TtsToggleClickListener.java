/*
 * Toggles speech from the try button after refreshing the view. From IDLE it swaps the icon for
 * the loading animation and speaks the text view's content, or the default text when that is
 * empty. From RUNNING it stops speech. Any other status does nothing beyond the refresh.
 */
package com.iflytek.kuwan;

import android.text.TextUtils;
import android.view.View;

import com.iflytek.kuwan.impl.SpeechSynthesizer;

final class TtsToggleClickListener implements View.OnClickListener {

	final KuwanDetailActivity activity;

	TtsToggleClickListener(KuwanDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.refreshView();

		if (activity.mTts.getTtsStatus() == SpeechSynthesizer.TtsStatus.IDLE) {

			// The animation stays until a handler message such as MSG_TTS_SPEAK_BEGIN or an error
			// completion clears it.
			activity.mOpTryIv.setVisibility(View.GONE);
			activity.mOpLoadingIv.startAnimation(activity.mLoadingAnimation);
			activity.mOpLoadingIv.setVisibility(View.VISIBLE);
			activity.mOpTryTextView.setText(activity.getString(R.string.op_try_btn_loading_text));

			String startString = activity.mTtsTv.getText().toString();
			if (TextUtils.isEmpty(startString)) {
				activity.mTts.startSpeaking(activity.mDefaultTTSText, activity.mTTSSythesizeListener);
			} else {
				activity.mTts.startSpeaking(startString, activity.mTTSSythesizeListener);
			}
		} else if (activity.mTts.getTtsStatus() == SpeechSynthesizer.TtsStatus.RUNNING) {
			// Stopping goes through the activity's shared helper, the same one the list, about and
			// finish handlers call.
			activity.stopTTSIfPlaying();
		}
	}

}
