/*
 * Turns synthesis and playback callbacks, delivered as messages keyed by the activity's MSG_TTS_*
 * codes, into updates on the detail activity's try button, loading spinner, tips text and
 * two-layer progress bar. Real buffer and speak progress messages only set a target. The handler
 * then posts FAKE_* messages to itself every 50 ms, each moving a layer 0.01 closer. The
 * synthesize-to-URL result drives the share flow, from the IP lookup to building the share texts.
 * Nothing is handled once activity.isStop is set.
 */
package com.iflytek.kuwan;

import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.kuwan.diagnostics.AppLog;
import com.iflytek.kuwan.impl.SpeechSynthesizer;
import com.iflytek.kuwan.share3.BroadcasterIconMap;
import com.iflytek.kuwan.share3.ShareHelper;
import com.iflytek.kuwan.share3.ToastUtils;

import org.json.JSONObject;

/**
 * ttsMessage message handler
 */
final class TtsMessageHandler extends Handler {

	final KuwanDetailActivity activity;

	TtsMessageHandler(KuwanDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {

		// While isStop is set every message, including queued fake-progress steps, is dropped,
		// which also ends any self-reposting chain because no further step is posted.
		if (!activity.isStop) {
			switch (msg.what) {

			case KuwanDetailActivity.MSG_TTS_INIT:// 播放器进度条渲染
				// Any nonzero arg1 paints the bar background red; zero leaves it unchanged.
				if (msg.arg1 != 0) {
					activity.mTtsProgressBar.setProgressBackgroundColor(Color.RED);
				}
				break;

			case KuwanDetailActivity.MSG_TTS_BUFFER_PROGRESS:// 合成状态更新
				// msg.obj must be a Float; the cast unboxes it, so null throws
				// NullPointerException and other types throw ClassCastException.
				float bufferPercentage = (Float) msg.obj;
				// Progress that arrives after synthesis has stopped running is ignored, so it
				// cannot restart the fake animation.
				if (activity.mTts.getTtsStatus() == SpeechSynthesizer.TtsStatus.RUNNING) {
					activity.mTtsTipsTv.setText(activity.getString(R.string.tts_fetching_tips));
					activity.mOpTryTextView.setText(activity.getString(R.string.op_try_btn_loading_text));
					sendMessage(obtainMessage(KuwanDetailActivity.MSG_TTS_FAKE_BUFFER_PROGRESS, bufferPercentage));
				}
				break;

			case KuwanDetailActivity.MSG_TTS_COMPLETE:// 播放状态更新

				switch (msg.arg1) { // status

				case -4: // 网络不可用
					ToastUtils.show(activity.getBaseContext(), activity.getString(R.string.internet_unavailable_tips));
				// -4 has no break, so after its network toast it runs into this branch. The guard
				// keeps the SD card toast for -5 only, and both codes then restore the play icon
				// and label and stop the spinner.
				case -5: // sdcard 不可用
					if (msg.arg1 == -5) {
						ToastUtils.show(activity.getBaseContext(), activity.getString(R.string.sdcard_unmount_tips));
					}
					activity.mOpTryIv.setVisibility(View.VISIBLE);
					activity.mOpLoadingIv.clearAnimation();
					activity.mOpLoadingIv.setVisibility(View.GONE);
					activity.mOpTryTextView.setText(activity.getString(R.string.op_try_btn_play_text));
					break;

				// Status -7 changes nothing on screen.
				case -7:
					break;

				case 0: // 重置进度条
					// Status 0 resets only the bar; the spinner and button are left as they are.
					activity.mTtsProgressBar.setProgressBackgroundColor(activity.mProgressNormalColor);
					activity.mTtsProgressBar.setProgress(0);
					activity.mTtsProgressBar.setSecondProgress(0);
					break;

				default:
					// Every other status, for example -3 or 1, is treated as an error: the fail
					// background, error tips and retry icon are set, both layers are cleared and
					// the spinner is stopped.
					activity.mTtsProgressBar.setProgressBackgroundColor(activity.mProgressFailColor);
					activity.mTtsTipsTv.setText(activity.getString(R.string.tts_error_tips));
					activity.mOpTryIv.setImageResource(R.drawable.retry_btn);
					activity.mTtsProgressBar.setProgress(0);
					activity.mTtsProgressBar.setSecondProgress(0);
					activity.mOpTryIv.setVisibility(View.VISIBLE);
					activity.mOpLoadingIv.clearAnimation();
					activity.mOpLoadingIv.setVisibility(View.GONE);
					break;
				}

				break;

			case KuwanDetailActivity.MSG_TTS_SPEAK_BEGIN:// 播放按钮图标更新
				// A volume of zero does not block playback; it only adds a warning toast.
				if (activity.getCurrentVolume(activity.getApplicationContext()) == 0) {
					ToastUtils.show(activity.getBaseContext(), activity.getString(R.string.volumn_unavailable_tips));
				}
				activity.mOpTryIv.setImageResource(R.drawable.stop_btn);
				activity.mOpTryTextView.setText(activity.getString(R.string.op_try_btn_stop_text));
				activity.mOpTryIv.setVisibility(View.VISIBLE);
				activity.mOpLoadingIv.clearAnimation();
				activity.mOpLoadingIv.setVisibility(View.GONE);
				break;

			case KuwanDetailActivity.MSG_TTS_SPEAK_PAUSE:// 播放按钮tips更新
				// The label returns to play only if the engine is already IDLE, while the icon
				// switches to play either way.
				if (activity.mTts.getTtsStatus() == SpeechSynthesizer.TtsStatus.IDLE) {
					activity.mOpTryTextView.setText(activity.getString(R.string.op_try_btn_play_text));
				}
				activity.mOpTryIv.setImageResource(R.drawable.play_btn);
				activity.mTtsTipsTv.setText("");
				break;

			case KuwanDetailActivity.MSG_TTS_SPEAK_PROGRESS:// 播放状态更新

				float playPercentage = (Float) msg.obj;
				// Speak progress drives the second layer, and buffer progress drives the first.
				if (activity.mTts.getTtsStatus() == SpeechSynthesizer.TtsStatus.RUNNING) {
					activity.mTtsTipsTv.setText(activity.getString(R.string.tts_playing_tips));
					sendMessage(obtainMessage(KuwanDetailActivity.MSG_TTS_FAKE_SPEAK_PROGRESS, playPercentage));
				}

				break;

			case KuwanDetailActivity.MSG_TTS_SPEAK_RESUME:// 播放按钮图标更新
				activity.mOpTryIv.setImageResource(R.drawable.stop_btn);
				activity.mOpTryTextView.setText(activity.getString(R.string.op_try_btn_stop_text));
				break;

			case KuwanDetailActivity.MSG_TTS_SPEAK_END:// 播放暂停
				activity.mOpTryIv.setImageResource(R.drawable.play_btn);
				activity.mOpTryTextView.setText(activity.getString(R.string.op_try_btn_play_text));
				// Both layers go back to zero so the next run starts from an empty bar.
				activity.mTtsProgressBar.setProgress(0);
				activity.mTtsProgressBar.setSecondProgress(0);
				activity.mTtsTipsTv.setText("");
				break;

			case KuwanDetailActivity.MSG_TTS_SYTHESIZETOURL_COMPLETE:// 获取TTS合成内容音频在线URL回调

				// arg1 is the result code and arg2 equal to 1 marks a share request. obj is the
				// JSON result, read only by the -8 and success branches.
				int error = msg.arg1;
				boolean isShare = msg.arg2 == 1;
				JSONObject obj = (JSONObject) msg.obj;

				String ip = "";

				// audioUrl starts at the default share page and is replaced only in the success
				// branch.
				String audioUrl = "http://tts-share.example/index.html";

				AppLog.trace("TTSSythesizeToURLListener onSynthesizeCompleted error=" + error);

				// -9 and -8 hand off to lauchShareModuleAfterGetIp, so mDialog stays open for
				// them; every other code dismisses it.
				if (error != -9 && error != -8) {
					activity.mDialog.dismiss();
				}

				switch (error) {
				case -9: // 获取IP地址失败
					// A failed lookup still launches the share module, with an empty ip.
					activity.lauchShareModuleAfterGetIp(ip);
					break;

				case -8: // 获取IP地址成功
					// A missing "ip" key also yields an empty string.
					ip = obj.optString("ip", "");
					activity.lauchShareModuleAfterGetIp(ip);
					break;

				case -7:
				case -3:
					break;

				case -4: // 网络不可用
					ToastUtils.show(activity.getBaseContext(), activity.getString(R.string.internet_unavailable_tips));
					break;

				case -6: // 网络超时

					ToastUtils.show(activity.getBaseContext(), activity.getString(R.string.internet_timeout_tips));
					break;

				case -2:
				case -1:
					// The failure dialog's action reaches onShareBtnclick through
					// ShareCallbackAdapter, which runs the share flow again.
					ShareFailListener callback = new ShareCallbackAdapter(this);
					ShareFailDialog shareFailDialog = new ShareFailDialog(activity, callback);
					shareFailDialog.show();
					break;

				default: // 合成音频URL获取成功
					// Every code not matched above lands here, for example 0; missing "audioUrl"
					// or "pageUrl" keys fall back to the default share page.
					audioUrl = obj.optString("audioUrl", "http://tts-share.example/index.html");

					String pageUrl = obj.optString("pageUrl", "http://tts-share.example/index.html");

					String cloudTTSRole = activity.mTTSParam.getCloudTTSRole();
					// The role id is mapped to a display name, and an unmapped role uses the raw
					// id.
					String broadcaster = activity.mTTSRoleMap.get(cloudTTSRole);
					if (broadcaster == null) {
						broadcaster = cloudTTSRole;
					}
					// mTextItemList needs at least three templates: index 1 builds the title, 2
					// the body and 0 the subject, each filled with the broadcaster, the snippet
					// and pageUrl in that order.
					String defaultContent = activity.mTextItemList.get(1).getText();
					String currentText = activity.mTtsTv.getText().toString();
					if (TextUtils.isEmpty(currentText)) {
						currentText = activity.mDefaultTTSText;
					}
					// The snippet is cut to six characters, so "Hello world" becomes "Hello ".
					if (currentText.length() > 6) {
						currentText = currentText.substring(0, 6);
					}
					String title = String.format(defaultContent, broadcaster, currentText, pageUrl);
					String body = String.format(activity.mTextItemList.get(2).getText(), broadcaster, currentText, pageUrl);
					String subject = String.format(activity.mTextItemList.get(0).getText(), broadcaster, currentText, pageUrl);
					String imageStr = String.format("android.resource://%s/%d", activity.getPackageName(), BroadcasterIconMap.broadcasterIconIds.get(cloudTTSRole));
					Uri uri = Uri.parse(imageStr);

					// Unlike the six-character snippet, the full text or the default text is
					// passed on as the shared content.
					String text2Share = activity.mTtsTv.getText().toString();
					if (TextUtils.isEmpty(text2Share)) {
						text2Share = activity.mDefaultTTSText;
					}

					ShareHelper.startFriendShare(activity.getBaseContext(), activity.mTTSParam, text2Share, activity.mShareBtnStartTime, isShare, title, body, subject, pageUrl, uri, audioUrl);
					break;
				}

				break;

			case KuwanDetailActivity.MSG_TTS_FAKE_BUFFER_PROGRESS:// 播放器进度条渲染

				// The chain steps only while synthesis is RUNNING; otherwise it zeroes the first
				// layer and removes any queued steps.
				if (activity.mTts.getTtsStatus() == SpeechSynthesizer.TtsStatus.RUNNING) {
					float targetProgress = (Float) msg.obj;

					float currentProgress = activity.mTtsProgressBar.getProgress();
					// Each step adds 0.01 and reposts itself after 50 ms while below the target.
					// From 0.40 toward 0.43 that is roughly three steps, about 150 ms. The first
					// check means no step ever sets 1.0 or more.
					if (currentProgress + 0.01f < 1 && currentProgress < targetProgress) {
						activity.mTtsProgressBar.setProgress(currentProgress + 0.01f);
						sendMessageDelayed(obtainMessage(KuwanDetailActivity.MSG_TTS_FAKE_BUFFER_PROGRESS, targetProgress), 50);
					}
				} else {
					activity.mTtsProgressBar.setProgress(0);
					removeMessages(KuwanDetailActivity.MSG_TTS_FAKE_BUFFER_PROGRESS);
				}

				break;

			case KuwanDetailActivity.MSG_TTS_FAKE_SPEAK_PROGRESS:// 播放器进度条渲染

				// Uses the same stepping as the buffer chain, applied to the second layer for
				// playback progress.
				if (activity.mTts.getTtsStatus() == SpeechSynthesizer.TtsStatus.RUNNING) {
					float targetProgress = (Float) msg.obj;

					float currentProgress = activity.mTtsProgressBar.getSecondProgress();
					if (currentProgress + 0.01f < 1 && currentProgress < targetProgress) {
						activity.mTtsProgressBar.setSecondProgress(currentProgress + 0.01f);
						sendMessageDelayed(obtainMessage(KuwanDetailActivity.MSG_TTS_FAKE_SPEAK_PROGRESS, targetProgress), 50);
					}
				} else {
					activity.mTtsProgressBar.setSecondProgress(0);
					removeMessages(KuwanDetailActivity.MSG_TTS_FAKE_SPEAK_PROGRESS);
				}

				break;

			}
		}

	}

}
