/*
 * Drives the app through Robolectric, starting from its launcher activity: playing and caching
 * speech, picking roles, sliders, editing text, sharing, the share sheet, answers from
 * WXEntryActivity, feedback, the about screen, volume keys, usage events and crash logging. Each
 * test starts from setUp's state of mounted storage, a Wi-Fi network and a running ShareServer,
 * and most begin with startApp. Background work is followed by polling in waitFor, which idles the
 * main looper between short sleeps, so callbacks that worker threads post to it get run. Results
 * are read from views, toasts, dialogs, started intents, the events OpLogProxy records, and what
 * ShareServer and FeedbackProxy received.
 */
package com.iflytek.kuwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;

import com.iflytek.blc.config.ConfigProxy;
import com.iflytek.blc.core.BlcServiceImpl;
import com.iflytek.blc.feedback.FeedbackProxy;
import com.iflytek.blc.log.OpLogProxy;
import com.iflytek.kuwan.entity.data.VoiceEntry;
import com.iflytek.kuwan.wxapi.WXEntryActivity;
import com.iflytek.msc.MSC;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import com.iflytek.kuwan.impl.SpeechSynthesizer;
import com.iflytek.kuwan.share.WeChatShare;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import server.ShareServer;

/**
 * Each job of the app, run from its launcher activity with the stand-ins of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/**
	 * The current test's Robolectric application, used for system services and for reading the
	 * activities it started.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// ShareServer listens on its fixed PORT, and the share tests check page URLs against that
		// port.
		ShareServer.start(ShareServer.PORT);
		// Playing and caching need mounted storage; playWithoutNetworkOrStorageToasts unmounts it
		// partway through.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Wi-Fi by default; mainScreenShowsTheSavedRole switches to mobile to get the
		// mobile-internet toast.
		network(ConnectivityManager.TYPE_WIFI);
		// WeChatShare keeps its api in a static field: let each test's app make its own.
		Field api = WeChatShare.class.getDeclaredField("api");
		api.setAccessible(true);
		// The field is static, so null is passed as the target object.
		api.set(null, null);
	}

	/**
	 * A negative type means no connection: the active network info becomes null, as network(-1)
	 * does in the offline tests. Any other type is reported as a connected, available network of
	 * that type.
	 */
	private void network(int type) {
		NetworkInfo info = type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
	}

	/**
	 * Resolves the activity the launcher would start, checks that it is KuwanDetailActivity and
	 * takes it through create, start and resume. It then waits until the synthesizer has left
	 * UNINIT, so each caller begins with the engine set up.
	 */
	private ActivityController<KuwanDetailActivity> startApp() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		String name = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
		assertEquals(KuwanDetailActivity.class.getName(), name);
		ActivityController<KuwanDetailActivity> controller = Robolectric.buildActivity(KuwanDetailActivity.class, launch).setup();
		waitFor(() -> controller.get().mTts.getTtsStatus() != SpeechSynthesizer.TtsStatus.UNINIT);
		return controller;
	}

	/**
	 * Polls condition for up to 30 seconds and fails with "timed out" after that. Between checks
	 * it runs the main looper's queued tasks and sleeps 10 ms, so results that worker threads post
	 * to the main thread are delivered. A condition that is already true returns without sleeping,
	 * and the final idle runs whatever was queued by the time the condition held, before the
	 * caller asserts.
	 */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupted sleep ends the test instead of being swallowed.
				throw new AssertionError(e);
			}
		}
		idle();
	}

	/**
	 * Throws ClassCastException if the view with this id is not a TextView.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * On a mobile network, starting shows the mobile-internet toast. The role at position 0 of the
	 * 19-row list is selected, its name and blurred background are shown, the text field shows the
	 * default hint, and the synthesizer is idle.
	 */
	@Test
	public void mainScreenShowsTheSavedRole() {
		network(ConnectivityManager.TYPE_MOBILE);
		KuwanDetailActivity activity = startApp().get();
		assertEquals(activity.getString(R.string.moblie_internet_tips), ShadowToast.getTextOfLatestToast());
		assertEquals("主播:小丸子", text(activity, R.id.ttsNameTv));
		assertEquals(19, ((AdapterView<?>) activity.findViewById(R.id.roleListView)).getAdapter().getCount());
		assertTrue(activity.mTTSRoleList.get(0).isSelected());
		assertEquals(activity.getString(R.string.default_tts_text), ((TextView) activity.findViewById(R.id.ttsTv)).getHint().toString());
		assertEquals(SpeechSynthesizer.TtsStatus.IDLE, activity.mTts.getTtsStatus());
		assertEquals(R.drawable.mainpage_bg_blur_xiaowanzi,
				shadowOf(activity.findViewById(R.id.kuwan_detail_root).getBackground()).getCreatedFromResId());
	}

	/**
	 * Plays a text, watches the button label and the progress bar while it runs, then checks that
	 * each distinct text leaves one audio file in the kuwan directory on external storage.
	 */
	@Test
	public void playSpeaksTheTextAndCachesIt() {
		KuwanDetailActivity activity = startApp().get();
		activity.mTtsTv.setText("你好，世界");
		activity.findViewById(R.id.op_try_iv).performClick();
		// The label switches to loading as soon as play is clicked, before any audio arrives.
		assertEquals(activity.getString(R.string.op_try_btn_loading_text), text(activity, R.id.op_try_tv));
		// One-element arrays let the lambda keep values across polls: seen keeps the largest
		// combined progress, and stopShown records whether the stop label appeared at any poll.
		float[] seen = new float[1];
		boolean[] stopShown = new boolean[1];
		waitFor(() -> {
			seen[0] = Math.max(seen[0], activity.mTtsProgressBar.getProgress() + activity.mTtsProgressBar.getSecondProgress());
			stopShown[0] |= text(activity, R.id.op_try_tv).equals(activity.getString(R.string.op_try_btn_stop_text));
			// The wait ends only when the status and the label both say idle, so the checks below
			// see a finished play.
			return activity.mTts.getTtsStatus() == SpeechSynthesizer.TtsStatus.IDLE
					&& text(activity, R.id.op_try_tv).equals(activity.getString(R.string.op_try_btn_play_text));
		});
		assertTrue(seen[0] > 0);
		assertTrue(stopShown[0]);
		File[] cached = new File(Environment.getExternalStorageDirectory(), "kuwan").listFiles();
		assertNotNull(cached);
		// The first play wrote exactly one file.
		assertEquals(1, cached.length);
		assertTrue(cached[0].length() > 16000);

		activity.mTtsTv.setText("你好，世界。这是一段更长的话，读得更久一些。");
		tryVoice(activity);
		File[] both = new File(Environment.getExternalStorageDirectory(), "kuwan").listFiles();
		// A different text adds a second file rather than replacing the first.
		assertEquals(2, both.length);
		// listFiles has no fixed order, so the new file is whichever one is not the first.
		File longer = both[0].equals(cached[0]) ? both[1] : both[0];
		// The longer text is expected to give more than twice as many bytes.
		assertTrue(longer.length() > 2 * cached[0].length());
	}

	/**
	 * Runs every task queued on the main looper that is due now, without moving its clock forward.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Removes and returns the oldest intent started through the application that no test has read
	 * yet, or null when there is none. Each call consumes one, so waitFor(() -> nextStarted() !=
	 * null) also uses it up.
	 */
	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Clicks the row at position with a null view and the position as its id, as a tap would
	 * report to the list's OnItemClickListener.
	 */
	private static void tapRole(KuwanDetailActivity activity, int position) {
		AdapterView<?> list = activity.findViewById(R.id.roleListView);
		list.performItemClick(null, position, position);
	}

	/**
	 * Waits until the synthesizer is IDLE and the loading image is no longer visible.
	 */
	private static void waitIdle(KuwanDetailActivity activity) {
		waitFor(() -> activity.mTts.getTtsStatus() == SpeechSynthesizer.TtsStatus.IDLE
				&& activity.mOpLoadingIv.getVisibility() != android.view.View.VISIBLE);
	}

	/** Taps play and waits for the try to be reported and the controls to return to play. */
	private static void tryVoice(KuwanDetailActivity activity) {
		// Counted before the click, so an event from an earlier try cannot end the wait.
		int before = OpLogProxy.getEvents().size();
		activity.findViewById(R.id.op_try_iv).performClick();
		waitFor(() -> OpLogProxy.getEvents().size() > before);
		waitIdle(activity);
	}

	/**
	 * Searches from the newest event back, so the latest event with opCode wins. With no match it
	 * returns an empty map, whose get gives null, so the assertion fails on a mismatch rather than
	 * with a NullPointerException.
	 */
	private static Map<String, String> lastEvent(String opCode) {
		List<Map<String, String>> events = OpLogProxy.getEvents();
		for (int i = events.size() - 1; i >= 0; i--) {
			if (opCode.equals(events.get(i).get("opcode"))) {
				return events.get(i);
			}
		}
		return java.util.Collections.emptyMap();
	}

	/**
	 * The first try of a text reports d_result 1; the second try of the same text reports 2 and
	 * plays the stored file. A long text is then stopped while it is running.
	 */
	@Test
	public void replayComesFromTheCacheAndStopStops() {
		KuwanDetailActivity activity = startApp().get();
		activity.mTtsTv.setText("缓存的话");
		tryVoice(activity);
		assertEquals("1", lastEvent("FT01001").get("d_result"));
		File cached = new File(Environment.getExternalStorageDirectory(), "kuwan").listFiles()[0];
		long[] played = new long[1];
		// Adds up the bytes of every AudioTrack write. It runs on the thread that writes, hence
		// the lock.
		ShadowAudioTrack.OnAudioDataWrittenListener counter = (track, data, format) -> {
			synchronized (played) {
				played[0] += data.length;
			}
		};
		// Only the replay's writes are counted: the listener is added after the first try and
		// removed right after the second.
		ShadowAudioTrack.addAudioDataListener(counter);
		tryVoice(activity);
		ShadowAudioTrack.removeAudioDataListener(counter);
		assertEquals("2", lastEvent("FT01001").get("d_result"));
		// The replay plays the cached audio, all of it and nothing more.
		assertEquals(cached.length(), played[0]);

		activity.mTtsTv.setText("一段很长的话，用来在播放时按下停止。一段很长的话，用来在播放时按下停止。");
		activity.findViewById(R.id.op_try_iv).performClick();
		// Pressing the button again while RUNNING stops the play, and the label goes back to play.
		waitFor(() -> activity.mTts.getTtsStatus() == SpeechSynthesizer.TtsStatus.RUNNING);
		activity.findViewById(R.id.op_try_iv).performClick();
		waitIdle(activity);
		assertEquals(activity.getString(R.string.op_try_btn_play_text), text(activity, R.id.op_try_tv));
	}

	/**
	 * After the card is unmounted, even a text played before gives the storage toast. With no
	 * network, a new text gives the network toast.
	 */
	@Test
	public void playWithoutNetworkOrStorageToasts() {
		KuwanDetailActivity activity = startApp().get();
		activity.mTtsTv.setText("存储卡");
		activity.findViewById(R.id.op_try_iv).performClick();
		// The first play, with the card mounted, stores this text's audio.
		waitIdle(activity);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// The same text again, now with the card unmounted.
		activity.findViewById(R.id.op_try_iv).performClick();
		waitFor(() -> activity.getString(R.string.sdcard_unmount_tips).equals(ShadowToast.getTextOfLatestToast()));
		network(-1);
		activity.mTtsTv.setText("没有网络");
		activity.findViewById(R.id.op_try_iv).performClick();
		waitFor(() -> activity.getString(R.string.internet_unavailable_tips).equals(ShadowToast.getTextOfLatestToast()));
		// Ends only once the screen is idle again, so no try is still running when the test
		// finishes.
		waitIdle(activity);
	}

	/**
	 * After a failed synthesis, the tips line shows the error text, the play button shows the
	 * retry image, and the try event reports d_result 0.
	 */
	@Test
	public void aFailedSynthesisOffersARetry() {
		KuwanDetailActivity activity = startApp().get();
		// The speech service's sign-in has ended, so the engine refuses the session.
		MSC.QMSPLogOut();
		activity.mTtsTv.setText("服务断开了");
		tryVoice(activity);
		assertEquals(activity.getString(R.string.tts_error_tips), text(activity, R.id.ttsTipsTv));
		assertEquals(R.drawable.retry_btn,
				shadowOf(((android.widget.ImageView) activity.findViewById(R.id.op_try_iv)).getDrawable()).getCreatedFromResId());
		assertEquals("0", lastEvent("FT01001").get("d_result"));
	}

	/**
	 * Tapping row 3 selects that role, clears row 0, rebuilds the session parameters with its
	 * voice and the current speed, volume and pitch, and changes the role image. Row 18, the last
	 * of the 19, opens the feedback dialog instead and leaves the role unchanged.
	 */
	@Test
	public void pickingARoleSelectsAndSpeaksIt() {
		KuwanDetailActivity activity = startApp().get();
		tapRole(activity, 3);
		assertEquals("主播:马爷爷", text(activity, R.id.ttsNameTv));
		assertTrue(activity.mTTSRoleList.get(3).isSelected());
		assertFalse(activity.mTTSRoleList.get(0).isSelected());
		assertEquals("vcn=aisxma,spd=40,vol=55,pit=40,auf=audio/L16;rate=16000", activity.mTTSParam.getSessionParam());
		assertEquals(R.drawable.ic_broadcast_l_04mayeye,
				shadowOf(activity.findViewById(R.id.roleControlIv).getBackground()).getCreatedFromResId());
		// Tapping a role also speaks with it, so the test waits for that try and for idle before
		// tapping again.
		waitFor(() -> "aisxma".equals(lastEvent("FT01001").get("d_role")));
		waitIdle(activity);

		tapRole(activity, 18);
		assertTrue(ShadowDialog.getLatestDialog() instanceof RoleFeedbackAlertDialog);
		assertEquals("主播:马爷爷", text(activity, R.id.ttsNameTv));
	}

	/**
	 * Calls each seek bar's listener directly with fromUser true and the values 70, 71 and 72.
	 * Each label shows its value, and the session string carries spd, vol and pit in that order,
	 * with the voice left unchanged.
	 */
	@Test
	public void slidersSetTheNextSynthesis() {
		KuwanDetailActivity activity = startApp().get();
		int[] ids = { R.id.spd_seekbar, R.id.vol_seekbar, R.id.pit_seekbar };
		int[] labels = { R.id.spd_tv, R.id.vol_tv, R.id.pit_tv };
		for (int i = 0; i < 3; i++) {
			SeekBar bar = activity.findViewById(ids[i]);
			// ids and labels are paired by index.
			shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 70 + i, true);
			assertEquals(String.valueOf(70 + i), text(activity, labels[i]));
		}
		assertEquals("vcn=xiaowanzi,spd=70,vol=71,pit=72,auf=audio/L16;rate=16000", activity.mTTSParam.getSessionParam());
	}

	/**
	 * The text field opens the editor with the current text. The editor caps input at 150
	 * characters, pastes the clipboard, refuses a blocked word, opens the download link, and
	 * returns the new text with is_play true. The main screen then speaks that text. Back returns
	 * is_play false, and completing an empty field returns a cancel.
	 */
	@Test
	public void editingTheText() {
		ActivityController<KuwanDetailActivity> main = startApp();
		KuwanDetailActivity activity = main.get();
		activity.mTtsTv.setText("原来的话");
		activity.mTtsTv.performClick();
		// The editor is built from the very intent the main screen started, so it receives the
		// current text.
		Intent edit = nextStarted();
		assertEquals(TTSTextEditActivity.class.getName(), edit.getComponent().getClassName());
		TTSTextEditActivity editor = Robolectric.buildActivity(TTSTextEditActivity.class, edit).setup().get();
		EditText field = editor.findViewById(R.id.ttsET);
		assertEquals("原来的话", field.getText().toString());
		// The counter reads length/150, so four characters give 4/150.
		assertEquals("4/150", text(editor, R.id.cntTv));
		// Paste stays disabled while the clipboard is empty.
		assertFalse(editor.findViewById(R.id.pasteBtn).isEnabled());

		field.setText("");
		// Appends 200 copies of one character. The field keeps 150 of them and a toast reports the
		// limit.
		field.append(new String(new char[200]).replace('\0', '字'));
		assertEquals(150, field.length());
		assertEquals("150/150", text(editor, R.id.cntTv));
		assertEquals("输入字数达到上限", ShadowToast.getTextOfLatestToast());
		editor.findViewById(R.id.delBtn).performClick();
		assertEquals("0/150", text(editor, R.id.cntTv));

		app.getSystemService(ClipboardManager.class).setText("剪贴板");
		// onResume is called directly so the editor checks the clipboard again and enables paste.
		editor.onResume();
		assertTrue(editor.findViewById(R.id.pasteBtn).isEnabled());
		field.setText("说");
		editor.findViewById(R.id.pasteBtn).performClick();
		// The clipboard text ends up after the text already in the field.
		assertEquals("说剪贴板", field.getText().toString());

		field.setText("不要赌博");
		editor.findViewById(R.id.completeBtn).performClick();
		assertEquals("请删除敏感词：赌博", ShadowToast.getTextOfLatestToast());
		// The refused text keeps the editor open.
		assertFalse(editor.isFinishing());

		editor.findViewById(R.id.download_btn).performClick();
		Intent download = nextStarted();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The download button opens the URL from the string resource in a viewer.
		assertEquals(app.getString(R.string.iflytek_ime_download_url), download.getDataString());

		field.setText("新的一段话");
		editor.findViewById(R.id.completeBtn).performClick();
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		Intent result = shadowOf(editor).getResultIntent();
		// is_play true tells the main screen to speak the returned text.
		assertTrue(result.getBooleanExtra("is_play", false));
		// The result arrives while the main screen is paused and it resumes afterwards, as the
		// framework delivers activity results before onResume.
		main.pause();
		shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, result);
		main.resume();
		assertEquals("新的一段话", activity.mTtsTv.getText().toString());
		int tries = OpLogProxy.getEvents().size();
		// The returned text is spoken, which shows up as a new event.
		waitFor(() -> OpLogProxy.getEvents().size() > tries);
		waitIdle(activity);

		TTSTextEditActivity back = Robolectric.buildActivity(TTSTextEditActivity.class, new Intent(app, TTSTextEditActivity.class)).setup().get();
		((EditText) back.findViewById(R.id.ttsET)).setText("只是返回");
		back.findViewById(R.id.backIv).performClick();
		// Back returns is_play false.
		assertFalse(shadowOf(back).getResultIntent().getBooleanExtra("is_play", true));

		TTSTextEditActivity empty = Robolectric.buildActivity(TTSTextEditActivity.class, new Intent(app, TTSTextEditActivity.class)).setup().get();
		empty.findViewById(R.id.completeBtn).performClick();
		// Completing with an empty field cancels.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
		shadowOf(activity).receiveResult(edit, Activity.RESULT_CANCELED, shadowOf(empty).getResultIntent());
		// Receiving that cancelled result leaves the main text empty.
		assertEquals("", activity.mTtsTv.getText().toString());
	}

	/** Shares the main screen's text and returns the share sheet's intent. */
	private Intent share(KuwanDetailActivity activity) {
		activity.findViewById(R.id.op_share_iv).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareWaitingDialog);
		Intent[] sheet = new Intent[1];
		// The assignment inside the lambda keeps the intent that the poll consumed.
		waitFor(() -> (sheet[0] = nextStarted()) != null);
		return sheet[0];
	}

	/**
	 * Sharing posts the role's voice and speed to ShareServer, then starts the share sheet with
	 * the page URL, the audio URL, texts that name the role and include the shared text, and the
	 * role's image resource. The waiting dialog is closed once the sheet starts.
	 */
	@Test
	public void sharingPostsTheTextAndOpensTheSheet() {
		KuwanDetailActivity activity = startApp().get();
		activity.mTtsTv.setText("分享这一段文字");
		int posts = ShareServer.getReceived().size();
		Intent sheet = share(activity);
		assertEquals(FriendShareActivity.class.getName(), sheet.getComponent().getClassName());
		Map<String, String> form = ShareServer.getReceived().get(posts);
		assertEquals("xiaowanzi", form.get("vcn"));
		assertEquals("55", form.get("spd"));
		String page = sheet.getStringExtra("friend_share_url");
		// The page is served by the local ShareServer on its fixed port.
		assertTrue(page.startsWith("http://127.0.0.1:" + ShareServer.PORT + "/coolPlay/tts/page/"));
		assertTrue(sheet.getStringExtra("music_data_url").contains("/coolPlay/tts/audio/"));
		assertTrue(sheet.getStringExtra("friend_share_content").contains("小丸子"));
		assertTrue(sheet.getStringExtra("friend_share_content").contains("分享这一段文"));
		// The text for the chat app ends with the page URL.
		assertTrue(sheet.getStringExtra("wx_friend_share_content").endsWith(page));
		assertEquals("android.resource://com.iflytek.kuwan/" + R.drawable.ic_broadcaster_01xiaowanzi,
				sheet.getParcelableExtra("theme_share_image_path_uri").toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		assertEquals(page, share(activity).getStringExtra("friend_share_url"));
		// Sharing the same text again gives the same page without a new post: both shares together
		// add only one.
		assertEquals(posts + 1, ShareServer.getReceived().size());
		// With the IP look-up answered at once, a second share comes within the first one's
		// time-out, which then reports nothing.
		activity.mTtsTv.setText("再分享一段");
		for (int i = 0; i < 2; i++) {
			// Calls the step that follows the IP look-up directly, with an empty address.
			activity.lauchShareModuleAfterGetIp("");
			waitFor(() -> nextStarted() != null);
		}
		// Six seconds of looper time give any pending time-out the chance to fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertFalse(activity.getString(R.string.internet_timeout_tips).equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Cancelling the waiting dialog while the server's answer is still queued means no share sheet
	 * starts from that answer.
	 */
	@Test
	public void cancellingTheWaitDropsTheShare() throws Exception {
		KuwanDetailActivity activity = startApp().get();
		activity.mTtsTv.setText("还是不分享了");
		int posts = ShareServer.getReceived().size();
		activity.findViewById(R.id.op_share_iv).performClick();
		Dialog waiting = ShadowDialog.getLatestDialog();
		// Let the post go out, but hold the answer on the main thread until the user has cancelled.
		while (ShareServer.getReceived().size() == posts) {
			idle();
			Thread.sleep(10);
		}
		// Gives the answer time to reach the main thread's queue before the cancel.
		Thread.sleep(200);
		waiting.findViewById(R.id.cancel_btn).performClick();
		assertFalse(waiting.isShowing());
		// Runs the queued answer after the cancel; no sheet may start from it.
		idle();
		assertNull(nextStarted());
	}

	/**
	 * Sharing this text fails and shows the fail dialog. Its continue button posts again, and with
	 * the network removed the fail dialog comes back. A later share is refused with the no-network
	 * toast.
	 */
	@Test
	public void aFailedShareOffersARetry() {
		KuwanDetailActivity activity = startApp().get();
		activity.mTtsTv.setText("12345");
		int posts = ShareServer.getReceived().size();
		activity.findViewById(R.id.op_share_iv).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareFailDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.share_cotinue_send_btn).performClick();
		// Two posts reached the server: the first attempt and the retry.
		waitFor(() -> ShareServer.getReceived().size() == posts + 2);
		network(-1);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareFailDialog && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		activity.findViewById(R.id.op_share_iv).performClick();
		// The toast is checked right after the click, with no wait.
		assertEquals(activity.getString(R.string.internet_unavailable_tips), ShadowToast.getTextOfLatestToast());
	}

	/** Installs an app whose activity takes ACTION_SEND of text/plain. */
	static void installShareApp(Application app, String pkg, String cls, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		// The package is installed with the given versionCode.
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName component = new ComponentName(pkg, cls);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		// Implicit startActivity only matches filters that carry CATEGORY_DEFAULT.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		try {
			filter.addDataType("text/plain");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			// addDataType throws a checked exception for a malformed type; here it becomes a test
			// failure.
			throw new AssertionError(e);
		}
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
	}

	/**
	 * Reads the grid's adapter items in order; an item that is not a VoiceEntry makes the cast
	 * fail.
	 */
	@SuppressWarnings("unchecked")
	private static List<VoiceEntry> shownTargets(FriendShareActivity sheet) {
		GridView grid = sheet.findViewById(R.id.friend_share_grid_view);
		List<VoiceEntry> shown = new java.util.ArrayList<VoiceEntry>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			shown.add((VoiceEntry) grid.getAdapter().getItem(i));
		}
		return shown;
	}

	/**
	 * Three apps take text shares. The sheet lists timeline and friend entries first, then the
	 * second installed package, four entries in all. A row that points at a package sends it a
	 * text share; the friend row sends a media request to the first package. An image URI that is
	 * not an app resource is left out of that request.
	 */
	@Test
	public void shareSheetSendsToTheTappedApp() {
		installShareApp(app, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", 0x21020001);
		installShareApp(app, "com.sina.weibo", "com.sina.weibo.EditActivity", 1);
		installShareApp(app, "org.example.notes", "org.example.notes.Share", 1);
		KuwanDetailActivity activity = startApp().get();
		activity.mTtsTv.setText("发给朋友听听");
		Intent sheetIntent = share(activity);
		FriendShareActivity sheet = Robolectric.buildActivity(FriendShareActivity.class, sheetIntent).setup().get();
		List<VoiceEntry> shown = shownTargets(sheet);
		assertEquals(activity.getString(R.string.wx_share_to_timeline), shown.get(0).getLabel());
		assertEquals(activity.getString(R.string.wx_share_to_friend), shown.get(1).getLabel());
		assertEquals("com.sina.weibo", shown.get(2).getPackageName());
		assertEquals(4, shown.size());

		GridView grid = sheet.findViewById(R.id.friend_share_grid_view);
		// Row 2 sends ACTION_SEND with the share content to that app's activity, logs FT02001 with
		// its d_target and closes the sheet.
		grid.performItemClick(null, 2, 2);
		Intent send = nextStarted();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.sina.weibo.EditActivity", send.getComponent().getClassName());
		assertEquals(sheetIntent.getStringExtra("friend_share_content"), send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("snweibo", lastEvent("FT02001").get("d_target"));
		assertTrue(sheet.isFinishing());

		// A new sheet from the same intent, since the first one has finished.
		FriendShareActivity again = Robolectric.buildActivity(FriendShareActivity.class, sheetIntent).setup().get();
		((GridView) again.findViewById(R.id.friend_share_grid_view)).performItemClick(null, 1, 1);
		Intent wx = nextStarted();
		assertEquals("com.tencent.mm", wx.getPackage());
		// Row 1 gives scene 0; the wxstub extras carry the audio URL as music data, the page as
		// music URL, and a thumbnail.
		assertEquals(0, wx.getIntExtra("wxstub.req.scene", -1));
		assertEquals(sheetIntent.getStringExtra("music_data_url"), wx.getStringExtra("wxstub.media.musicDataUrl"));
		assertEquals(sheetIntent.getStringExtra("friend_share_url"), wx.getStringExtra("wxstub.media.musicUrl"));
		assertNotNull(wx.getByteArrayExtra("wxstub.message.thumbdata"));

		// An image that is not the app's own is left out, and the music still goes.
		sheetIntent.putExtra("theme_share_image_path_uri", android.net.Uri.parse("http://tts-share.example/cover.png"));
		FriendShareActivity noImage = Robolectric.buildActivity(FriendShareActivity.class, sheetIntent).setup().get();
		((GridView) noImage.findViewById(R.id.friend_share_grid_view)).performItemClick(null, 1, 1);
		Intent music = nextStarted();
		assertEquals(sheetIntent.getStringExtra("music_data_url"), music.getStringExtra("wxstub.media.musicDataUrl"));
		assertNull(music.getByteArrayExtra("wxstub.message.thumbdata"));
	}

	/**
	 * With seven apps installed, the sheet shows five app rows and a last row for more. Row 0 has
	 * a fixed label from the string resources, and row 4 is the fifth package installed. Tapping
	 * the more row lists seven entries and keeps the sheet open.
	 */
	@Test
	public void shareSheetShowsFivePreferredAndMore() {
		String[][] apps = { { "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity" }, { "com.qzone", "com.qzone.Share" },
				{ "com.sina.weibo", "com.sina.weibo.EditActivity" }, { "com.tencent.WBlog", "com.tencent.WBlog.Share" },
				{ "com.renren.mobile.android", "com.renren.Share" }, { "org.example.a", "org.example.a.Share" },
				{ "com.immomo.momo", "com.immomo.momo.Share" } };
		for (String[] target : apps) {
			installShareApp(app, target[0], target[1], 1);
		}
		Intent intent = new Intent(app, FriendShareActivity.class).putExtra("share_intent_types", new String[] { "text/plain" })
				.putExtra("friend_share_content", "听听");
		FriendShareActivity sheet = Robolectric.buildActivity(FriendShareActivity.class, intent).setup().get();
		List<VoiceEntry> shown = shownTargets(sheet);
		assertEquals(6, shown.size());
		assertEquals(app.getString(R.string.share_to_qq_friend), shown.get(0).getLabel());
		assertEquals("com.renren.mobile.android", shown.get(4).getPackageName());
		assertEquals(app.getString(R.string.share_more_button_text), shown.get(5).getLabel());
		((GridView) sheet.findViewById(R.id.friend_share_grid_view)).performItemClick(null, 5, 5);
		assertEquals(7, shownTargets(sheet).size());
		assertFalse(sheet.isFinishing());
	}

	/**
	 * With no app to take the share, the sheet shows an error toast and finishes at once.
	 */
	@Test
	public void shareSheetWithNoTargetCloses() {
		Intent intent = new Intent(app, FriendShareActivity.class).putExtra("share_intent_types", new String[] { "text/plain" });
		FriendShareActivity sheet = Robolectric.buildActivity(FriendShareActivity.class, intent).setup().get();
		assertTrue(sheet.isFinishing());
		assertEquals(app.getString(R.string.setting_recommend_error_toast), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The arrays pair each answer code with the string its toast should show, and every answer
	 * closes the entry activity. A request of type 3 starts the main screen and passes the from
	 * extra on to it.
	 */
	@Test
	public void weChatAnswersAreShownAndRequestsOpenTheMainScreen() {
		int[] codes = { 0, -2, -4, -3 };
		int[] texts = { R.string.errcode_success, R.string.errcode_cancel, R.string.errcode_deny, R.string.errcode_unknown };
		for (int i = 0; i < codes.length; i++) {
			Intent answer = new Intent(app, WXEntryActivity.class).putExtra(WXAPIFactory.EXTRA_RESP_ERRCODE, codes[i]);
			WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
			assertEquals(app.getString(texts[i]), ShadowToast.getTextOfLatestToast());
			assertTrue(entry.isFinishing());
		}
		Intent request = new Intent(app, WXEntryActivity.class).putExtra(WXAPIFactory.EXTRA_REQ_TYPE, 3).putExtra("from", "wx");
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, request).setup().get();
		Intent main = nextStarted();
		assertEquals(KuwanDetailActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("wx", main.getStringExtra("from"));
		assertTrue(entry.isFinishing());
	}

	/**
	 * Row 18 opens the feedback dialog; its send button stays disabled until the field has text.
	 */
	private RoleFeedbackAlertDialog openFeedback(KuwanDetailActivity activity, String text) {
		tapRole(activity, 18);
		RoleFeedbackAlertDialog dialog = (RoleFeedbackAlertDialog) ShadowDialog.getLatestDialog();
		assertFalse(dialog.findViewById(R.id.feedback_btn).isEnabled());
		((EditText) dialog.findViewById(R.id.feedback_et)).setText(text);
		assertTrue(dialog.findViewById(R.id.feedback_btn).isEnabled());
		return dialog;
	}

	/**
	 * Sending shows a progress dialog and the sending toast. One second later the dialog closes
	 * and the success toast follows. Cancelling the progress dialog drops that ending, the close
	 * icon closes the dialog, and offline sending fails without reaching the service.
	 */
	@Test
	public void feedbackReachesTheService() {
		KuwanDetailActivity activity = startApp().get();
		RoleFeedbackAlertDialog dialog = openFeedback(activity, "想要一个四川话主播");
		dialog.findViewById(R.id.feedback_btn).performClick();
		assertEquals(activity.getString(R.string.feedback_sending_text), ShadowToast.getTextOfLatestToast());
		List<String> received = FeedbackProxy.getReceived();
		// The service receives the type name SUGGESTION, the text and an empty last field, joined
		// by |.
		assertEquals("SUGGESTION|想要一个四川话主播|", received.get(received.size() - 1));
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// One second of looper time lets the send finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(progress.isShowing());
		assertEquals(activity.getString(R.string.feedback_success_text), ShadowToast.getTextOfLatestToast());

		openFeedback(activity, "取消这条").findViewById(R.id.feedback_btn).performClick();
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After a cancel, the sending toast is still the latest one a second later.
		assertEquals(activity.getString(R.string.feedback_sending_text), ShadowToast.getTextOfLatestToast());

		RoleFeedbackAlertDialog closed = openFeedback(activity, "不发了");
		closed.findViewById(R.id.closeIv).performClick();
		assertFalse(closed.isShowing());

		network(-1);
		int sent = FeedbackProxy.getReceived().size();
		openFeedback(activity, "没有网络").findViewById(R.id.feedback_btn).performClick();
		assertEquals(activity.getString(R.string.feedback_fail_text), ShadowToast.getTextOfLatestToast());
		// Offline, nothing new reaches the service.
		assertEquals(sent, FeedbackProxy.getReceived().size());
	}

	@Test
	public void aboutShowsVersionAndYear() {
		KuwanDetailActivity activity = startApp().get();
		activity.findViewById(R.id.aboutusLayout).performClick();
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, nextStarted()).setup().get();
		assertEquals("1.0.16", text(about, R.id.version_tv));
		// The check uses the current year, so it holds in any year.
		assertTrue(text(about, R.id.copyright_tv).contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
		about.findViewById(R.id.backIv).performClick();
		assertTrue(about.isFinishing());
	}

	/**
	 * The role at row 2 and the entered text are kept after the screen is destroyed, and the next
	 * start shows both. Destroying the screen also ends one synthesizer worker thread.
	 */
	@Test
	public void roleAndTextAreKeptAcrossVisits() {
		ActivityController<KuwanDetailActivity> first = startApp();
		tapRole(first.get(), 2);
		first.get().mTtsTv.setText("记住我");
		waitIdle(first.get());
		// Counted once the screen is idle, before destroy.
		long threads = synthesizerThreads();
		first.pause().stop().destroy();
		// The stopped screen's synthesizer ends its worker thread.
		waitFor(() -> synthesizerThreads() == threads - 1);
		KuwanDetailActivity again = startApp().get();
		assertEquals("主播:玲女神", text(again, R.id.ttsNameTv));
		assertEquals("记住我", again.mTtsTv.getText().toString());
	}

	private static long synthesizerThreads() {
		// Counts live threads whose class name ends with SpeechSynthesizer$TtsRunThread;
		// getAllStackTraces lists only threads that are still alive.
		return Thread.getAllStackTraces().keySet().stream()
				.filter(thread -> thread.getClass().getName().endsWith("SpeechSynthesizer$TtsRunThread")).count();
	}

	@Test
	public void volumeKeysChangeMusicVolume() throws Exception {
		KuwanDetailActivity activity = startApp().get();
		// mAudioManager is static, so get(null) reads it.
		Field manager = KuwanDetailActivity.class.getDeclaredField("mAudioManager");
		manager.setAccessible(true);
		((android.media.AudioManager) manager.get(null)).setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 5, 0);
		int volume = activity.getCurrentVolume(activity);
		// true means the key was handled, and the music volume rises by one.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(volume + 1, activity.getCurrentVolume(activity));
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(volume - 1, activity.getCurrentVolume(activity));
	}

	/**
	 * The uid from ConfigProxy reaches BlcServiceImpl's settings. A try logs FT01001 with the
	 * role, d_textlength A, result 1 and a try time that is not negative.
	 */
	@Test
	public void usageEventsAndUidReachTheStatsService() {
		KuwanDetailActivity activity = startApp().get();
		assertEquals(ConfigProxy.getUid(), BlcServiceImpl.getInstance().getSettings().get("uid"));
		activity.mTtsTv.setText("统计");
		tryVoice(activity);
		Map<String, String> event = lastEvent("FT01001");
		assertEquals("xiaowanzi", event.get("d_role"));
		assertEquals("A", event.get("d_textlength"));
		assertEquals("1", event.get("d_result"));
		assertTrue(Long.parseLong(event.get("i_trytime")) >= 0);
	}

	/**
	 * A worker thread that throws must leave an ERROR log under the package tag with the
	 * exception, its message and a frame from this class. The process-kill call must receive the
	 * id that the worker got from Process.myTid.
	 */
	@Test
	public void anUncaughtExceptionIsLoggedAndEndsTheProcess() throws Exception {
		startApp();
		int[] tid = new int[1];
		// The exception is thrown off the main thread, so it goes to the uncaught-exception
		// handler rather than to the test runner.
		Thread thread = new Thread(() -> {
			tid[0] = Process.myTid();
			throw new IllegalStateException("boom in a worker");
		});
		thread.start();
		// The handler runs on the dying thread, so join returns only after it has finished.
		thread.join();
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(app.getPackageName())) {
			logged |= item.type == Log.ERROR && item.msg.contains("IllegalStateException: boom in a worker")
					&& item.msg.contains("at com.iflytek.kuwan.JobsTest");
		}
		assertTrue(logged);
		assertTrue(ShadowProcess.wasKilled(tid[0]));
	}
}
