/*
 * Shows a text-to-speech screen. The user picks a voice role from a horizontal list, edits the
 * text in a second activity, plays it through a speech synthesizer, tunes speed, volume and pitch
 * with seek bars, and shares a URL made by synthesizing the text on a server. onCreate runs
 * initData, then initView, then setListener, because the adapter needs the parsed role list and
 * the listeners need the bound views. The synthesizer is created in onStart and destroyed in
 * onStop, so each visible period gets a fresh engine. The selected role index and the text persist
 * in a private preferences file, saved on pause and read back at creation.
 */
package com.iflytek.kuwan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.blc.config.ConfigObserver;
import com.iflytek.blc.config.ConfigProxy;
import com.iflytek.business.operation.entity.AppInfo;
import com.iflytek.kuwan.analytics.BlcManager;
import com.iflytek.kuwan.diagnostics.AppLog;
import com.iflytek.kuwan.diagnostics.CrashHandler;
import com.iflytek.kuwan.entity.data.TTSParam;
import com.iflytek.kuwan.entity.data.MediaItem;
import com.iflytek.kuwan.environment.AppEnvironment;
import com.iflytek.kuwan.impl.SpeechSynthesizer;
import com.iflytek.kuwan.interfaces.InitListener;
import com.iflytek.kuwan.interfaces.SynthesizeToUrlListener;
import com.iflytek.kuwan.interfaces.SynthesizerListener;
import com.iflytek.kuwan.share.WeChatShare;
import com.iflytek.kuwan.share3.BroadcasterIconMap;
import com.iflytek.kuwan.share3.ConfigEntryReader;
import com.iflytek.kuwan.share3.LineReader;
import com.iflytek.kuwan.share3.NetworkState;
import com.iflytek.kuwan.share3.SharePackageList;
import com.iflytek.kuwan.share3.ShareStatReporter;
import com.iflytek.kuwan.share3.ShareText;
import com.iflytek.kuwan.share3.ShareTextProvider;
import com.iflytek.kuwan.share3.ToastUtils;
import com.iflytek.kuwan.thirdparty.view.HoloCircularProgressBar;
import com.iflytek.kuwan.thirdparty.view.HorizontalListView;
import com.iflytek.msc.MSC;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ConfigObserver because onCreate passes this activity to BlcManager.startConfig, which
 * reports back through OnConfigUpdated and OnConfigFailure below.
 */
public class KuwanDetailActivity extends Activity implements ConfigObserver {

	/**
	 * Name of the private preferences file that holds both the role index and the last text.
	 */
	private static final String CONFIG_FILE_NAME = "settings";
	// 初始化；
	public static final int MSG_TTS_INIT = 0;
	// 合成语音缓冲进度更新
	public static final int MSG_TTS_BUFFER_PROGRESS = 1;
	// 合成语音缓冲或者播放完成
	public static final int MSG_TTS_COMPLETE = 2;
	// 开始播放语音
	public static final int MSG_TTS_SPEAK_BEGIN = 3;
	// 暂停播放语音
	public static final int MSG_TTS_SPEAK_PAUSE = 4;
	// 语音播放进度更新
	public static final int MSG_TTS_SPEAK_PROGRESS = 5;
	// 重新开始播放
	public static final int MSG_TTS_SPEAK_RESUME = 6;
	// 语音播放完成
	public static final int MSG_TTS_SPEAK_END = 7;
	// 语音转URL完成
	public static final int MSG_TTS_SYTHESIZETOURL_COMPLETE = 8;
	//假的缓冲进度
	public static final int MSG_TTS_FAKE_BUFFER_PROGRESS = 9;
	protected static final int MSG_TTS_FAKE_SPEAK_PROGRESS = 10;

	/**
	 * Serves as the intent extra key to and from the edit activity and also as the preference key
	 * for the saved text.
	 */
	private static final String TTS_TEXT = "tts_text";
	/**
	 * Preference key for mCurrentPostion, written on pause and on save-state and read in initData
	 * and onRestoreInstanceState.
	 */
	private static final String TTS_ROLE_INDEX_KEY = "tts_role_index";
	
	/**
	 * Label for the current role: a role named A is shown as 主播:A.
	 */
	private static final String TTS_CURRENT_ROLE_FORMAT="主播:%s";
	

	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult.
	 */
	protected static final int TTS_EDIT_REQUEST = 1001;

	/**
	 * Static, so it is fetched once in initData and then shared by every instance; both the volume
	 * keys and getCurrentVolume read it.
	 */
	private static AudioManager mAudioManager;

	private ImageView mOpEditIv, mOpShareIv;
	ImageView mOpTryIv, mOpLoadingIv;
	

	HoloCircularProgressBar mTtsProgressBar;
	TextView mTtsTipsTv, mTtsTv;
	private TextView mTtsNameTv;
	private ImageView  mRoleControlIv;
	TextView mOpTryTextView;
	
	private RoleListAdapter mTTSRoleAdapter;

	/**
	 * Created once in initData; used for the mobile-network toast at creation and for the
	 * connectivity check before sharing.
	 */
	private NetworkState mConnectionManager;

	// 缺省合成文本
	String mDefaultTTSText = "示例科技作为中国最大的智能语音技术提供商";

	TTSParam mTTSParam;
	SpeechSynthesizer mTts;
	
	/**
	 * These defaults hold only until initData replaces all four colors from resources; initView
	 * then applies them to the progress ring.
	 */
	int  mProgressNormalColor = Color.parseColor("#10ffffff");;
	private int  mProgressLoadingColor = Color.parseColor("#4dffffff");;
	private int  mProgressPlayingColor = Color.parseColor("#99ffffff");
	int mProgressFailColor = Color.parseColor("#80ff0000");

	// 当前音色在列表中的位置
	int mCurrentPostion = 0;
	
	/**
	 * 所有音色的列表
	 */
	List<MediaItem> mTTSRoleList;
	
	//所有音色的集合
	Map<String, String> mTTSRoleMap = new HashMap<String, String>();

	private ShareStatReporter mKuwanBLCCollectionUtils = new ShareStatReporter();

	/**
	 * 合成监听回调接口
	 */
	private InitListener mTTSInitListener = new SynthInitListener(this);

	/**
	 * The same listener instance goes to startSpeaking and to every stopSpeaking call, so playback
	 * callbacks all arrive in one place.
	 */
	SynthesizerListener mTTSSythesizeListener = new SynthProgressListener(this);

	/**
	 * Receives both the asynchronous server address from getWebIp and the result of synthesizing
	 * the text to a URL.
	 */
	private SynthesizeToUrlListener mTTSSythesizeToURLListener = new UrlSynthesisListener(this);
	List<ShareText> mTextItemList;
	
	/**
	 * 从编辑界面返回后是否立即播放
	 */
	private boolean isPlay = false;
	/**
	 * One slot shared by the role feedback dialog and the share waiting dialog; onShareBtnclick
	 * and showRoleFeedDialog check it before showing another.
	 */
	Dialog mDialog;
	Animation mLoadingAnimation;
	/**
	 * Set true in onStop and cleared in onResume.
	 */
	boolean isStop;
	Handler mHandler = new TtsMessageHandler(this);
	/**
	 * Set to the current time on each share click.
	 */
	long mShareBtnStartTime;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.trace("onActivityResult(int requestCode)->" + requestCode);
		// The edit activity returns the text and an is_play flag; an OK with empty text, or a
		// cancel, clears the field so the hint text shows instead.
		if (requestCode == TTS_EDIT_REQUEST) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// Only stored here; onResume, which runs after this callback, starts playback
					// and then resets the flag.
					isPlay = data.getBooleanExtra("is_play", false);
					String text = data.getStringExtra(TTS_TEXT);
					if (!TextUtils.isEmpty(text)) {
						mTtsTv.setText(text);
					} else {
						mTtsTv.setText("");
					}
				}
			} else if (resultCode == RESULT_CANCELED) {
				mTtsTv.setText("");
			}
		}
		//无论哪一种结果都刷新界面，重置播放状态
		refreshView();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.trace("onCreate(Bundle savedInstanceState)");
		// The layout must be set before initView looks up its views.
		setContentView(R.layout.kuwan_detail);
		initData();
		initView();
		setListener();
		
		// 移动网络时提示
		int type = mConnectionManager.getNetworkType();
		if (type == 0) {
			ToastUtils.show(getBaseContext(), getString(R.string.moblie_internet_tips));
		}

		// Loads the app identity and initializes statistics before BlcManager.startConfig
		// registers this activity for config callbacks.
		initBLC();
		CrashHandler.getInstance().install();
		BlcManager.getInstance(getApplicationContext());
		BlcManager.startConfig(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys change the music stream with the system volume UI and return true to consume
		// the event; every other key takes the default handling.
		boolean bDown = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI);
			break;
		default:
			bDown = super.onKeyDown(keyCode, event);
			break;
		}

		return bDown;
	}

	@Override
	protected void onPause() {
		AppLog.trace("onPause()");
		// Speech is stopped only while RUNNING, so leaving the screen does not keep audio playing
		// in the background.
		if (null != mTts
				&& mTts.getTtsStatus() == SpeechSynthesizer.TtsStatus.RUNNING) {
			mTts.stopSpeaking(mTTSSythesizeListener);
		}
		// 切换界面前保存当前的音色位置
		AppLog.trace("onPause()->saveToSharePreferences:mCurrentPostion="
				+ mCurrentPostion);
		saveToSharePreferences(CONFIG_FILE_NAME, TTS_ROLE_INDEX_KEY,
				mCurrentPostion);
		// The text is saved here so that initView can restore it the next time the activity is
		// created.
		String text= mTtsTv.getText().toString();
		if(text!=null){
			saveToSharePreferences(CONFIG_FILE_NAME, TTS_TEXT,
					text);
		}
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// 从首选项获取当前的音色位置
		mCurrentPostion = getSharePreferencesInt(CONFIG_FILE_NAME,
				TTS_ROLE_INDEX_KEY);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLog.trace("onResume() isPlay:" + Boolean.toString(isPlay));
		String str = mTtsTv.getText().toString();
		// 如果用户在编辑界面点确定按钮回到此界面，则立即开始合成
		if (isPlay && !TextUtils.isEmpty(str)) {
			mTts.startSpeaking(str, mTTSSythesizeListener);
			isPlay = false;
		}
		//刷新界面
		refreshView();
		isStop =false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		saveToSharePreferences(CONFIG_FILE_NAME, TTS_ROLE_INDEX_KEY,
				mCurrentPostion);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppLog.trace("onStart()");
		// onStop shuts the log module down, so it is started again on every start.
		AppLog.init(getApplicationContext());
		// A new TTSParam and synthesizer are built on every start because onStop destroys the
		// engine.
		mTTSParam = new TTSParam(getBaseContext());
		mTts = new SpeechSynthesizer(this, mTTSParam);
		mTts.init(mTTSInitListener, getBaseContext());

		// 首次进入重置界面
		refreshView();

		// 首次进入选中当前音色
		handleOnListViewItemClick(mCurrentPostion);
	}

	@Override
	protected void onStop() {
		AppLog.trace("onStop()");
		if (mTts != null) {
			// Releases the engine; onStart builds a new one.
			mTts.destory();
		}
		isStop = true;
		WeChatShare.unregister();
		AppLog.shutdown();
		super.onStop();
	}

	/**
	 * 停止合成
	 */
	final void stopTTSIfPlaying() {
		// 未处于停止状态则停止播放
		if (mTts != null
				&& mTts.getTtsStatus() != SpeechSynthesizer.TtsStatus.STOPPING) {
			mTts.stopSpeaking(mTTSSythesizeListener);
			//重置进度条
			mTtsProgressBar.setProgress(0.0f);
			mTtsProgressBar.setSecondProgress(0.0f);
		}
	}

	/**
	 * 主要执行界面初始化操作
	 */
	private void initView() {
		// Built from mTTSRoleList, which initData has already parsed from the raw roles resource.
		mTTSRoleAdapter = new RoleListAdapter(getBaseContext(), mTTSRoleList);
		mTtsProgressBar = (HoloCircularProgressBar) findViewById(R.id.ttsProgressBar);
		mTtsTipsTv = (TextView) findViewById(R.id.ttsTipsTv);
		mTtsTv = (TextView) findViewById(R.id.ttsTv);
		mTtsTv.setHint(mDefaultTTSText);
		mRoleControlIv=(ImageView)findViewById(R.id.roleControlIv);
		mTtsNameTv=(TextView)findViewById(R.id.ttsNameTv);
		// The back button is hidden, though setListener still attaches a finish listener to it.
		View buttom_menu=findViewById(R.id.backIv);
		buttom_menu.setVisibility(View.GONE);

		HorizontalListView horizontalListView=(HorizontalListView)findViewById(R.id.roleListView);
		horizontalListView.setAdapter(mTTSRoleAdapter);

		mTtsProgressBar.setProgressBackgroundColor(mProgressNormalColor);
		mTtsProgressBar.setProgressColor(mProgressLoadingColor);
		mTtsProgressBar.setSecondProgressColor(mProgressPlayingColor);

		// Restores the saved text; with no saved entry the result is "", so the hint shows the
		// default text.
		String ttsText=getSharePreferencesString(CONFIG_FILE_NAME, TTS_TEXT);
		mTtsTv.setText(ttsText);
		mOpEditIv=(ImageView)findViewById(R.id.op_edit_iv);
		mOpTryIv=(ImageView)findViewById(R.id.op_try_iv);
		mOpLoadingIv=(ImageView)findViewById(R.id.op_loading_iv);
		mOpShareIv=(ImageView)findViewById(R.id.op_share_iv);
		mOpTryTextView=(TextView)findViewById(R.id.op_try_tv);
		mLoadingAnimation = AnimationUtils.loadAnimation(this,
				R.anim.loading_btn_anim);
	}

	/**
	 * 初始化BLC统计配置
	 */
	private void initBLC() {
		AppEnvironment env = AppEnvironment.getInstance();
		env.loadVersionInfo(getApplicationContext());
		AppInfo info = env.getOperation();
		// getDir creates the private directory if it is missing and returns it; the statistics
		// module keeps its config there.
		String blcConfigPath = getDir("blcconfig", MODE_PRIVATE).getAbsolutePath();
		String appId = info.getAppId();
		String version = info.getAppVersion();
		String channelId = info.getChannelId();
		String deviceId = info.getDeviceId();
		String subscriberId = info.getSubscriberId();
		String userId = info.getUserId();
		BlcManager.getInstance(getApplicationContext()).initialize(blcConfigPath,
				appId, version, channelId, deviceId, subscriberId, userId);
	}

	/**
	 * 重置UI
	 */
	final void refreshView() {
		// Returns the screen to idle: both progress values at zero, tips empty, the play icon
		// shown, and the loading icon hidden with its animation cleared.
		mTtsProgressBar.setProgressBackgroundColor(mProgressNormalColor);
		mTtsProgressBar.setProgress(0.0f);
		mTtsProgressBar.setSecondProgress(0.0f);
		mTtsTipsTv.setText("");
		mOpTryIv.setVisibility(View.VISIBLE);
		mOpTryIv.setImageResource(R.drawable.play_btn);
		mOpLoadingIv.clearAnimation();
		mOpLoadingIv.setVisibility(View.GONE);
		mOpTryTextView.setText(getString(R.string.op_try_btn_play_text));
	}

	/**
	 * 获取配置的SharePreferences值
	 */
	private int getSharePreferencesInt(String filename, String key) {
		// Defaults to 0, so the first role is selected when no index was ever saved.
		return getSharedPreferences(filename, MODE_PRIVATE).getInt(key, 0);
	}

	/**
	 * 获取配置的SharePreferences值
	 */
	private String getSharePreferencesString(String filename, String key) {
		// Defaults to "", which leaves the text field empty so the hint shows.
		return getSharedPreferences(filename, MODE_PRIVATE).getString(key, "");
	}

	/**
	 * 保存SharePreferences配置项
	 */
	private boolean saveToSharePreferences(String filename, String key,
			int value) {
		SharedPreferences prefs = getSharedPreferences(filename, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		// commit writes synchronously and returns whether the write succeeded; the callers ignore
		// the result.
		return editor.commit();
	}

	/**
	 * 保存SharePreferences配置项
	 */
	private boolean saveToSharePreferences(String filename, String key,
			String value) {
		SharedPreferences prefs = getSharedPreferences(filename, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		return editor.commit();
	}

	/**
	 * 设置各控件的监听器
	 */
	private void setListener() {
		// Each listener object receives the activity and calls back into its package-visible
		// methods.
		mTtsTv.setOnClickListener(new TTSEditClickListener(this));

		OnClickListener listener = new AboutClickListener(
				this);

		findViewById(R.id.aboutusLayout).setOnClickListener(listener);

		OnClickListener finishClicheListener = new FinishClickListener(
				this);

		findViewById(R.id.backIv).setOnClickListener(finishClicheListener);

		HorizontalListView horizontalListView = (HorizontalListView) findViewById(R.id.roleListView);

		horizontalListView.setOnItemClickListener(new ListItemClickListener(this));
		
		OnClickListener editListener = new TextEditClickListener(this);

		mOpEditIv.setOnClickListener(editListener);

		OnClickListener tryListener = new TtsToggleClickListener(
				this);

		mOpTryIv.setOnClickListener(tryListener);
		
		OnClickListener shareListener = new ShareClickListener(this);

		mOpShareIv.setOnClickListener(shareListener);

		SeekBar speedSeekBar = (SeekBar) findViewById(R.id.spd_seekbar);
		speedSeekBar.setOnSeekBarChangeListener(new SpeedSeekBarListener(this));

		SeekBar volumeSeekBar = (SeekBar) findViewById(R.id.vol_seekbar);
		volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));

		SeekBar pitchSeekBar = (SeekBar) findViewById(R.id.pit_seekbar);
		pitchSeekBar.setOnSeekBarChangeListener(new PitchSeekBarListener(this));
	}

	/**
	 * 初始化页面数据
	 */
	private void initData() {
		// The index is read before initView so that onStart can re-select that role.
		mCurrentPostion = getSharePreferencesInt(CONFIG_FILE_NAME,
				TTS_ROLE_INDEX_KEY);
		WeChatShare.register(getBaseContext(), "YOUR_WECHAT_APP_ID");
		
		//初始化AppLog模块
		AppLog.disableAll();
		MSC.DebugLog(false); 
	
		AppLog.setTag("KuWanPlugin");
		AppLog.setModule("Version 1016");
		AppLog.init(getApplicationContext());
		
		

		ShareText shareText=ShareTextProvider.getCelebrateText(getApplicationContext());
		AppLog.logInfo("Cele", "tts text="+shareText.toString());
		// Replaces the built-in default text; because initView runs afterwards, this text becomes
		// the hint and the fallback for sharing.
		mDefaultTTSText =shareText.getText();
		// 默认音色
		mTTSRoleList = ConfigEntryReader.parseConfigEntries(getResources().openRawResource(
				R.raw.roles));
		//将所有音色名字放入集合
		for(MediaItem item:mTTSRoleList){
			String key=item.getRole();
			String value=item.getName();
			// Keyed by role; if two roles share a voice, the later one wins.
			mTTSRoleMap.put(key, value);
		}

		if (null == mConnectionManager) {
			mConnectionManager = new NetworkState(getApplicationContext());
		}
		if(null==mAudioManager){
			mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}
		// These resource colors overwrite the field defaults before initView applies them to the
		// progress ring.
		mProgressNormalColor = getResources().getColor(R.color.progress_normal_color);
		mProgressLoadingColor = getResources().getColor(R.color.progress_loading_color);
		mProgressPlayingColor = getResources().getColor(R.color.progress_playing_color);
		mProgressFailColor = getResources().getColor(R.color.progress_fail_color);
		WeChatShare.setImageCache(new LocalImageLoader(this));
		// 获取敏感词列表
		// Fills a static list from the raw resource, shared by every user of SharePackageList.
		SharePackageList.sensitiveWords = LineReader.readLines(getResources().openRawResource(
				R.raw.sensitive_word));
	}

	public int getCurrentVolume(Context mContext) {
		int curVolume = 0;
		// The context is only checked for null; the volume comes from the shared AudioManager, and
		// a null context gives 0.
		if (mContext != null) {
			curVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		return curVolume;
	}

	/**
	 * 显示音色反馈对话框，对话框已显示时返回true
	 */
	final boolean showRoleFeedDialog() {
		// Returns true without creating anything while any dialog in mDialog is showing, including
		// a share waiting dialog; otherwise it shows a new feedback dialog and returns false.
		boolean flag = false;
		if (mDialog != null && mDialog.isShowing()) {
			flag = true;
		} else {
			mDialog = new RoleFeedbackAlertDialog(this); 
			mDialog.show();
		}
		return flag;
	}

	/**
	 * 获取到服务器地址后将文本合成到URL用于分享
	 */
	final void lauchShareModuleAfterGetIp(String webIp) {
		// Synthesizes the shown text, or the default text when the field is empty, always with the
		// first share text item, so that list must hold at least one entry.
		String ttsText = mTtsTv.getText().toString();
		// 取分享列表
		mTextItemList=ShareTextProvider.getShareTexts(getApplicationContext());
		AppLog.logInfo("Cele","share format="+Arrays.toString(mTextItemList.toArray(new ShareText[mTextItemList.size()])));
		if (TextUtils.isEmpty(ttsText)) {
			mTts.synthseizeToUrl(mTTSSythesizeToURLListener, mDefaultTTSText, webIp,mTextItemList.get(0));
			
		} else {
			mTts.synthseizeToUrl(mTTSSythesizeToURLListener, ttsText, webIp,mTextItemList.get(0));
		}
	}

	/**
	 * 跳转到编辑界面
	 */
	final void lauchTTSTextEditActivity() {
		// Playback is stopped and the view reset before leaving; the text is passed only when
		// non-empty, so the editor receives no extra otherwise.
		stopTTSIfPlaying();
		refreshView();
		String ttsText= mTtsTv.getText().toString();
		Intent intent = new Intent(KuwanDetailActivity.this,TTSTextEditActivity.class);
		if(!TextUtils.isEmpty(ttsText)){
			intent.putExtra(TTS_TEXT, ttsText);
		}
		startActivityForResult(intent, TTS_EDIT_REQUEST);
	}


	@Override
	public void OnConfigFailure(String errorCode, String info) {
		AppLog.trace("OnConfigFailure errorCode = " + errorCode
				+ ", info = " + info);
	}

	@Override
	public void OnConfigUpdated(String value) {
		// Pushes the current config uid into the statistics manager each time the config updates.
		String uid = ConfigProxy.getUid();
		BlcManager.getInstance(getApplicationContext()).setUid(uid);
		
		AppLog.trace("OnConfigUpdated:" + value + "|uid=" + uid);
	}
	
	
	
	/**
	 * 分享按钮
	 */
	final void onShareBtnclick() {
		//对话框显示中时不处理
		if (mDialog != null && mDialog.isShowing()) {
			return;
		}
		// Records the click time before any work is done.
		mShareBtnStartTime = System.currentTimeMillis();
		stopTTSIfPlaying();
		refreshView();
		// 检查网络状态
		boolean connected = mConnectionManager.isNetworkConnected();
		if (connected) {

			// The waiting dialog goes into mDialog, so a second share click is ignored while it
			// shows, and its cancel listener can abort the request.
			mDialog = new ShareWaitingDialog(this, new SynthCancelListener(this));
			mDialog.show();
			//异步获取服务器地址
			mTts.getWebIp(mTTSSythesizeToURLListener);
		} else {
			ToastUtils.show(getBaseContext(),getString(R.string.internet_unavailable_tips));
		}
	}


	/**
	 * 处理列表点击事件
	 * 
	 * @param position
	 */
	final void handleOnListViewItemClick(int position) {
		// Out-of-range positions are ignored: with five roles, a saved index of 7 selects nothing
		// and leaves the parameters unchanged.
		if (position < 0 || position >= mTTSRoleList.size()) {
			return;
		}
		refreshList(position, true);
		mTTSRoleAdapter.notifyDataSetChanged();

		MediaItem item = mTTSRoleList.get(position);
		// A role whose type is 3 only opens the feedback dialog and keeps the previous cloud
		// role, speed, volume and pitch. It is still marked as selected in the list.
		if(item.getType()==3){
			showRoleFeedDialog();
		}
		else{
			refreshViewByItem(item);
			
		mTTSParam.setCloudTTSRole(item.getRole());
		mTTSParam.setCloudSpeed(item.getSpeed());
		mTTSParam.setCloudVolume(item.getVolume());
		mTTSParam.setCloudPitch(item.getPitch());
		}

	}
	
	
	protected void refreshViewByItem(MediaItem mediaItem) {
		// Type 3 roles leave the name, icon and background unchanged.
		if(mediaItem.getType()!=3){
		mTtsNameTv.setText(String.format(TTS_CURRENT_ROLE_FORMAT, mediaItem.getName()));
		// Every role shown here needs an entry in both icon maps; a missing key returns null, and
		// unboxing it into an int throws.
		int roleRes = BroadcasterIconMap.broadcastIconIds.get(mediaItem
				.getRole());
		mRoleControlIv.setBackgroundResource(roleRes);
		
		int backgroundRes = BroadcasterIconMap.blurBackgroundIds
				.get(mediaItem.getRole());
		
		findViewById(R.id.kuwan_detail_root).setBackgroundResource(backgroundRes);
		}
	}

	/**
	 * 处理列表点击事件基础方法
	 * 
	 * @param position
	 */
	public void refreshList(int position, boolean toSelect) {
		// A negative position is not checked here; handleOnListViewItemClick filters it out before
		// calling.
		if (mTTSRoleList == null || position >= mTTSRoleList.size()) {
			return;
		}
		// 所有选择状态变为false
		for (MediaItem item : mTTSRoleList) {
			item.setSelected(false);
		}
		mTTSRoleList.get(position).setSelected(toSelect);
	} 

}
