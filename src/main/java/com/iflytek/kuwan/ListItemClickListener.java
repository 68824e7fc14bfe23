/*
 * Handles taps on the role list by stopping speech and refreshing the view before acting on the
 * tapped entry. Speakable roles become the current selection and start speaking at once, while the
 * feedback entry opens the feedback dialog. All state it reads and changes lives on the activity.
 */
package com.iflytek.kuwan;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {

	final KuwanDetailActivity activity;

	ListItemClickListener(KuwanDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

		// 停止播放
		activity.stopTTSIfPlaying();
		activity.refreshView();
		// The role's type acts as the item kind: 1 or 2 selects the role and speaks it, 3
		// opens the feedback dialog, and anything else does nothing.
		int itemType = activity.mTTSRoleList.get(position).getType();

		switch (itemType) {
		case 1:
		case 2:
			// The position is stored only for speakable roles, so a type 3 tap leaves
			// mCurrentPostion at the previous selection.
			activity.mCurrentPostion = position;
			activity.handleOnListViewItemClick(activity.mCurrentPostion);

			// The try icon is swapped for the loading animation; a later handler message such as
			// MSG_TTS_SPEAK_BEGIN clears the animation and shows the icon again.
			activity.mOpTryIv.setVisibility(View.GONE);
			activity.mOpLoadingIv.startAnimation(activity.mLoadingAnimation);
			activity.mOpLoadingIv.setVisibility(View.VISIBLE);
			activity.mOpTryTextView.setText(activity.getString(R.string.op_try_btn_loading_text));

			String startString = activity.mTtsTv.getText().toString();
			// An empty text view falls back to mDefaultTTSText.
			if (TextUtils.isEmpty(startString)) {
				activity.mTts.startSpeaking(activity.mDefaultTTSText, activity.mTTSSythesizeListener);
			} else {
				activity.mTts.startSpeaking(startString, activity.mTTSSythesizeListener);
			}
			break;

		case 3:
			// Here the dialog is shown before handleOnListViewItemClick, the reverse of the order
			// used for types 1 and 2.
			activity.showRoleFeedDialog();
			activity.handleOnListViewItemClick(position);
			break;
		default:
			break;
		}

	}

}
