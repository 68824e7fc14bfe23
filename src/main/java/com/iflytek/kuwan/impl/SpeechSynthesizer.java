/*
 * Turns text into played speech and into shareable synthesis results. Init, speak and destroy
 * requests go to one worker thread (TtsRunThread) that handles them in order. A speak request
 * builds request parameters from the text and voice settings and uses that parameter string to
 * find a file in a disk cache. A non-empty cached file is read back in chunks; otherwise the
 * engine synthesizes the audio and the same file is written as it plays. In both cases the chunks
 * pass through a per-request MscPlayerThread to the audio player, with mTtsStatus as shared state
 * and mLock/notEmpty used for pausing. synthseizeToUrl separately posts the parameters over HTTP,
 * keeps successful JSON replies in memory under an MD5 key, and races each reply against a
 * 5-second time-out.
 */
package com.iflytek.kuwan.impl;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.kuwan.R;
import com.iflytek.kuwan.cache.LruCache;
import com.iflytek.kuwan.entity.data.TTSParam;
import com.iflytek.kuwan.interfaces.AudioCallback;
import com.iflytek.kuwan.interfaces.AudioPlayer;
import com.iflytek.kuwan.interfaces.BaseListener;
import com.iflytek.kuwan.interfaces.InitListener;
import com.iflytek.kuwan.interfaces.SynthesizeToUrlListener;
import com.iflytek.kuwan.interfaces.SynthesizerListener;
import com.iflytek.kuwan.interfaces.TtsEngine;
import com.iflytek.kuwan.share2.ShareResult;
import com.iflytek.kuwan.share3.FileUtils;
import com.iflytek.kuwan.share3.Md5Utils;
import com.iflytek.kuwan.share3.NetworkState;
import com.iflytek.kuwan.share3.ShareStatReporter;
import com.iflytek.kuwan.share3.ShareText;
import com.iflytek.kuwan.share3.StreamFileWriter;
import com.iflytek.kuwan.diagnostics.AppLog;
import com.iflytek.kuwan.disccache.DiskCache;
import com.iflytek.kuwan.filename.CacheWriter;
import com.iflytek.kuwan.sizing.Sizeable;
import com.iflytek.kuwan.thread.MessageThread;
import com.iflytek.kuwan.thread.ThreadPool;
import com.iflytek.kuwan.thread.WorkThread;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONObject;

public class SpeechSynthesizer {
	/**
	 * Queried by getWebIp; only a reply with code "0" and a data object counts as a found address.
	 */
	private static final String WEB_IP_REQUEST_URL = "http://ip.taobao.com/service/getIpInfo2.php?ip=myip";

	/**
	 * Sent as the "version" parameter of every share request, so it is part of the share cache
	 * key.
	 */
	private static final String PTROTOCAL_VERSION = "2.0";

	/**
	 * Static, and replaced from a string resource in each constructor, so the most recently built
	 * instance sets the share URL for all instances.
	 */
	private static String WEB_TTS_MAKE_URL = "http://203.0.113.10:8886/coolPlay/tts/make";

	protected static final int OFFLINE_SHARE_MARK = 0x010000;
	/**
	 * Milliseconds synthseizeToUrl waits before reporting -6 when no HTTP reply has been
	 * delivered.
	 */
	private static final int TIME_OUT = 5000;
	private TTSParam mTTSParam;
	private Context mContext;
	private NetworkState mConnectionManager;
	private AsyncHttpClient mClient;
	/**
	 * Created with the no-argument constructor, so it posts to the Looper of the thread that
	 * builds this object; it only carries the share time-out runnable.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
		
	};
	/**
	 * Set by whichever of time-out, failure or success reports first, always under mLock, so the
	 * listener hears exactly one of them per request.
	 */
	boolean mIsSynthseizeToUrlResopnseOver;
	/**
	 * Does not abort a request; it only turns the next reported share result into -3.
	 */
	boolean mIsCancel;
	AudioPlayer mMediaPlayer = null;
	public TtsEngine mTtsEngine;
	private SpeechSynthesizer.TtsRunThread mTtsRunThread = null;
	/**
	 * Guards pause waits in the player path and the share result flag; notEmpty is where a paused
	 * player waits until signal() runs.
	 */
	final ReentrantLock mLock = new ReentrantLock();
	final Condition notEmpty = mLock.newCondition();
	/**
	 * UNINIT until init succeeds, IDLE between requests, RUNNING or PAUSE during playback,
	 * STOPPING while ttsStop runs; it is read and written from several threads without the lock.
	 */
	TtsStatus mTtsStatus = TtsStatus.UNINIT;
	/**
	 * Holds successful share replies keyed by the MD5 of their request parameters, sized by
	 * ShareDataCache.
	 */
	LruCache mShareDataCacheMap = new LruCache();
	/**
	 * Audio files under kuwan on external storage, looked up by the request parameter string, so
	 * equal text and voice settings reuse one file.
	 */
	DiskCache mAudioDiscCache = new DiskCache(new File(Environment.getExternalStorageDirectory(),"/kuwan/"),new CacheWriter());
	/**
	 * Last position passed to onSpeakProgress, so several chunks carrying the same position
	 * produce one progress call.
	 */
	private int mLastWatch = 0;
	private ShareStatReporter mKuwanBLCCollectionUtils;// 统计分享数据

	/**
	 * Starts the worker thread at once so init and startSpeaking can post to it; the engine is
	 * only built here and is initialized later by the INIT message.
	 */
	public SpeechSynthesizer(Context context, TTSParam param) {
		this.mContext = context;
		WEB_TTS_MAKE_URL = mContext.getString(R.string.web_tts_make_url);
		mConnectionManager = new NetworkState(mContext);
		if (mTtsEngine == null) {
			mTtsEngine = new MscTtsEngine();
		}
		initWorkThread();
		setParameter(param);

		this.mKuwanBLCCollectionUtils = new ShareStatReporter();
	}

	/**
	 * Returns the GB2312 byte count, used as the progress total for online playback; "你好" gives 4,
	 * and an unsupported encoding gives 0.
	 */
	private int getTextLength(String text) {
		int length = 0;
		try {
			length = text.getBytes("GB2312").length;
		} catch (UnsupportedEncodingException e) {
			AppLog.logException("", e);
		}
		return length;
	}

	/**
	 * Releases any earlier player first, so each speak request plays through a fresh player on the
	 * music stream.
	 */
	private void initAudioPlayer(int streamType) {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mMediaPlayer = new TTSPlayer(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Does nothing after the first call, so only one worker thread ever consumes the message
	 * queue.
	 */
	private void initWorkThread() {
		if (null == mTtsRunThread) {
			mTtsRunThread = new TtsRunThread();
			mTtsRunThread.setPriority(Thread.NORM_PRIORITY);
			mTtsRunThread.start();
		}
	}

	/**
	 * Lets LruCache size a share reply by the byte length of its JSON text in the default charset.
	 */
	public class ShareDataCache implements Sizeable<JSONObject> {
		JSONObject mResponse;

		public ShareDataCache(JSONObject response) {
			mResponse = response;
		}

		@Override
		public int getSize() {
			return mResponse.toString().getBytes().length;
		}

		@Override
		public JSONObject getValue() {
			return mResponse;
		}

	}

	/**
	 * One instance per speak request: the synthesizing thread adds chunks, threadProc plays them,
	 * and the thread ends once the queue is empty after endAudioData, calling onSpeakEnd, the file
	 * callback and setting IDLE.
	 */
	private class MscPlayerThread extends WorkThread {
		/**
		 * Chunks ready to play; an empty array is queued as an end marker so a blocked take()
		 * returns.
		 */
		private final LinkedBlockingQueue<byte[]> mAudioQueue = new LinkedBlockingQueue<byte[]>();

		/**
		 * The previous call's chunks are held here and queued only when the next call or
		 * endAudioData arrives, each tagged with the pos that came with it.
		 */
		private List<byte[]> mTempList = new ArrayList<byte[]>();
		/**
		 * Keyed by array identity, since byte[] does not override equals or hashCode.
		 */
		private HashMap<byte[], Integer> mAudioPos = new HashMap<byte[], Integer>();
		private int mPos = 0;
		private boolean isEndData = false;
		private StreamFileWriter mCacheFileUtil;

		private SynthesizerListener mListener;
		private boolean isStarted = false;
		private long mLen;
		private boolean isTimeOutStopped = false;
		public int mTimeOutErrorCode;
		private boolean isEnable = false;

		private FileWriterCallback mFileWriterCallback;

		public MscPlayerThread() {

		}

		public MscPlayerThread(File file,
				SynthesizerListener synthesizerListener, long length,
				FileWriterCallback fileWriterCallback) {
			if (file != null) {
				mCacheFileUtil = new StreamFileWriter(file);
			} else {
				mCacheFileUtil = null;
			}
			mListener = synthesizerListener;
			mLen = length;
			mFileWriterCallback = fileWriterCallback;
		}

		public void addAudioData(byte[] data, int pos) {

			if (data == null) {
				AppLog.trace("MscPlayerThread data null ");
				return;
			}
			synchronized (mTempList) {
				AppLog.trace("MscPlayerThread add length = " + data.length
						+ " pos=" + pos + " oldPos=" + mPos);
				// Flushes the previous call's chunks with the pos stored for them before mPos is
				// replaced below.
				while (mTempList.size() > 0) {
					byte[] b = mTempList.remove(0);
					mAudioPos.put(b, mPos);
					mAudioQueue.add(b);
				}
				// Split the data into chunks of at most 1600 bytes
				int size = 1600;
				int index = 0;
				while (index < data.length) {
					byte[] validBytes = new byte[size];
					if (data.length - index < size) {
						validBytes = new byte[data.length - index];
						size = data.length - index;
					}
					System.arraycopy(data, index, validBytes, 0, size);
					mTempList.add(validBytes);
					index += size;
				}

				mPos = pos;
			}
		}

		/**
		 * Flushes held chunks, marks the end and adds the empty marker; it can be called more than
		 * once, since the end check only needs an empty queue.
		 */
		public void endAudioData() {
			synchronized (mTempList) {
				while (mTempList.size() > 0) {
					byte[] b = mTempList.remove(0);
					mAudioPos.put(b, mPos);
					mAudioQueue.add(b);
				}
				isEndData = true;
				AppLog.trace("MscPlayerThread endAudioData ");
				if (mTempList.size() == 0) {
					mAudioQueue.add(new byte[0]);
				}
			}

		}

		/**
		 * While false the play loop skips taking audio, so nothing plays until the producer
		 * enables it.
		 */
		public void setStartStatus(boolean enable) {
			AppLog.trace("setStartStatus=" + Boolean.toString(enable));
			isEnable = enable;
		}

		@Override
		protected void threadProc() {
			this.setName("MscPlayerThread");
			AppLog.logVerbose("MscPlayerThread running...");
			// Each pass holds mLock for its whole body; continue and break still pass through the
			// finally that unlocks it.
			for (;;) {
				if (!running) {
					break;
				}
				try {
					mLock.lock();
					Thread.sleep(10);
					// await releases mLock while paused; resumeSpeaking or ttsStop wakes it
					// through signal(), and any status other than PAUSE ends the wait.
					while (mTtsStatus == TtsStatus.PAUSE) {
						try {
							mMediaPlayer.pause();
							notEmpty.await();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if (!isEnable) {
						continue;
					}
					// Blocks until a chunk or an end marker arrives.
					byte[] audio = mAudioQueue.take();
					// Chunks taken while not RUNNING, and the empty marker, are dropped without
					// playing.
					if (mTtsStatus == TtsStatus.RUNNING && audio.length > 0) {
						synchronized (mLock) {
							if (!isTimeOutStopped) {
								if (!isStarted) {
									isStarted = true;
									AppLog.trace("startMscSpeak begin");
									if (mListener != null) {
										mListener.onSpeakBegin();
									}
								}

								if (mTtsStatus == TtsStatus.RUNNING) {
									Integer audioPos = mAudioPos.get(audio);
									// A chunk with no recorded position falls back to the latest
									// pos.
									audioPos = audioPos == null ? mPos : audioPos;
									if (mCacheFileUtil != null) {
										mCacheFileUtil.write(audio);
									}
									onOutPutCallBack(mListener, audio, audioPos,
											mLen);
								}
							}
						}
					} else {
						AppLog.logVerbose("MscPlayerThread running Status="
								+ mTtsStatus.toString());
					}
					// Playback is over only when the queue is drained and the end was marked; an
					// empty mAudioPos means no audio ever arrived, which is reported as a file
					// error.
					if (mAudioQueue.size() == 0 && isEndData) {

						if (mListener != null) {
							mListener.onSpeakEnd();
						}
						if (mCacheFileUtil != null) {
							mCacheFileUtil.close();
						}

						if (mAudioPos.size() == 0) {
							if (mFileWriterCallback != null) {
								mFileWriterCallback.onError();
							}
						} else {
							if (mFileWriterCallback != null) {
								mFileWriterCallback.onSucceed();
							}
						}

						// Setting IDLE ends the wait loop in the speak method that started this
						// thread.
						setStatus(TtsStatus.IDLE);
						break;
					}
				} catch (InterruptedException e) {
					AppLog.logVerbose("MscPlayerThread InterruptedException");
					if (mFileWriterCallback != null) {
						mFileWriterCallback.onError();
					}
				} finally {
					mLock.unlock();
				}
			}
			// A stop ends the loop at its top, so the cache file is closed here as well.
			if (mCacheFileUtil != null) {
				mCacheFileUtil.close();
			}
			AppLog.trace("MscPlayerThread finish...");
		}
	}

	/**
	 * Told at the end of playback whether any audio was written; online playback uses it to keep
	 * or delete the cache file.
	 */
	public interface FileWriterCallback {
		void onSucceed();

		void onError();

	}

	final void setStatus(TtsStatus status) {
		mTtsStatus = status;
	}

	/**
	 * Wakes every thread waiting on notEmpty; the lock must be held to signal a Condition.
	 */
	private void signal() {
		mLock.lock();
		try {
			notEmpty.signalAll();
		} finally {
			mLock.unlock();
		}
	}

	/**
	 * Errors from the player are logged so a stop can continue.
	 */
	private void stopPlayer() {
		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
			}
		} catch (Exception e) {
			AppLog.logException("stopPlayer ", e);
		}
	}

	/**
	 * Reads the File passed as the message object in 1024-byte reads. Each read's bytes are handed
	 * to the callback with the running byte total as pos; addAudioData copies them into new arrays.
	 */
	private class OfflineReaderThread extends MessageThread {

		AudioCallback mListener;

		public OfflineReaderThread(AudioCallback audioCallback) {
			mListener = audioCallback;
		}

		@Override
		protected void execute() {
			FileInputStream in = null;
			// The File comes from setObj; a missing or absent file makes no callback at all.
			File file = (File) getMessage().obj;
			if (file != null && file.exists()) {
				int length = 1024;
				byte[] byteArr = new byte[length];
				long totallen = file.length();
				int read = 0;
				int total = 0;
				try {
					in = new FileInputStream(file);
					while ((read = in.read(byteArr)) != -1) {
						total += read;
						if (mListener != null) {
							// total is cumulative and totallen is the file length, so the last
							// call has total == totallen; a 2500-byte file gives totals 1024, 2048
							// and 2500.
							mListener.onAudioGet(Arrays.copyOf(byteArr, read), total, totallen);
						}
					}

					AppLog.trace("##" + file.getAbsolutePath()
							+ "##length:" + totallen + "read:" + total);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

		}

	}

	/**
	 * Stops playback, then releases engine and player and returns to UNINIT; a later init builds a
	 * new engine because the field is cleared. Always returns 0.
	 */
	final int ttsDestory(SynthesizerListener synthesizerListener) {
		try {
			ttsStop(synthesizerListener);

			if (mTtsEngine != null) {
				mTtsEngine.destory();
				mTtsEngine = null;
			}
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
			setStatus(TtsStatus.UNINIT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Keeps the old status so it can tell whether something was playing; STOPPING makes the speak
	 * wait loops exit and their finally blocks skip onCompleted.
	 */
	private int ttsStop(SynthesizerListener synthesizerListener) {
		TtsStatus tmp = this.mTtsStatus;
		try {
			setStatus(TtsStatus.STOPPING);
			// A player waiting in PAUSE must be woken, or it would stay parked on notEmpty.
			if (tmp == TtsStatus.PAUSE) {
				signal();
			}
			// 如果播放，则停止播放
			stopPlayer();
			// Drops queued requests that have not started, including a queued destroy; the request
			// already running is ended by the status change.
			if (mTtsRunThread != null) {
				mTtsRunThread.clear();
			}

			if (mTtsEngine != null) {
				mTtsEngine.stop();
			}

			// The listener hears onSpeakPaused only if playback was running or paused.
			if ((tmp == TtsStatus.RUNNING || tmp == TtsStatus.PAUSE)
					&& synthesizerListener != null) {
				try {
					synthesizerListener.onSpeakPaused();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns to IDLE unless another thread changed the status meanwhile. Always returns 0.
		if (getTtsStatus() == TtsStatus.STOPPING) {
			setStatus(TtsStatus.IDLE);
		}
		return 0;
	}

	public void cancelSynthseizeToUrl() {
		mIsCancel = true;
	}

	/**
	 * Queued behind any pending speak requests, so teardown happens after they finish unless
	 * stopSpeaking clears the queue first.
	 */
	public void destory() {
		if (mTtsRunThread != null) {
			TtsMessage msg = new TtsMessage();
			msg.messageType = TtsMessageType.UNINIT;
			mTtsRunThread.postMessage(msg);
		}
	}

	public TtsStatus getTtsStatus() {
		synchronized (mTtsStatus) {
			return mTtsStatus;
		}
	}

	/**
	 * Shares the lazily built client with synthseizeToUrl, so onStop cancels both. The listener
	 * gets -8 when an address was found and -9 otherwise, always with true as the first argument.
	 */
	public void getWebIp(final SynthesizeToUrlListener listener) {
		if (mClient == null) {
			mClient = new AsyncHttpClient();
		}

		mClient.get(WEB_IP_REQUEST_URL, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);

				listener.onSynthesizeCompleted(true, -9, null);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				if (statusCode == 200) {
					String code = response.optString("code", "-1");
					JSONObject data = response.optJSONObject("data");
					if (code.equals("0") && data != null) {
						AppLog.logInfo("IP_GET",
								"您的IP地址是：" + data.optString("ip", ""));
						listener.onSynthesizeCompleted(true, -8, response);
					} else {
						AppLog.logInfo("IP_GET", "IP接口异常，无法获取IP地址！");
						listener.onSynthesizeCompleted(true, -9, response);
					}
				} else {
					AppLog.logInfo("IP_GET", "网络连接异常，无法获取IP地址！");
					listener.onSynthesizeCompleted(true, -9, response);
				}
			}
		});
	}

	/**
	 * Hands the current TTSParam to the engine, then posts INIT; the result reaches the listener
	 * from the worker thread.
	 */
	public void init(InitListener listener, Context context) {
		if (AppLog.isTraceOn()) {
			AppLog.trace("startSpeaking");
		}

		if (mTtsEngine == null) {
			mTtsEngine = new MscTtsEngine();
		}
		mTtsEngine.setTTSParam(mTTSParam);

		TtsMessage msg = new TtsMessage();
		msg.messageType = TtsMessageType.INIT;
		msg.listener = listener;
		mTtsRunThread.postMessage(msg);
	}

	/**
	 * The listener is called before the status changes, so getTtsStatus inside onInit still shows
	 * the earlier state; 0 leads to IDLE, anything else to UNINIT.
	 */
	final void onMsgInitMsc(InitListener initListener) {
		if (mTtsEngine == null) {
			mTtsEngine = new MscTtsEngine();
		}
		int ret = mTtsEngine.initialize();
		if (null != initListener) {
			initListener.onInit(ret);
		}
		if (ret == 0) {
			setStatus(TtsStatus.IDLE);
		} else {
			setStatus(TtsStatus.UNINIT);
		}
	}

	/**
	 * The parameter string is the disk-cache key, so text, role, speed, volume and pitch must all
	 * match for a cached file to be played.
	 */
	final int onMsgSpeakMsc(String text, SynthesizerListener synthesizerListener) {
		RequestParams params = new RequestParams();
		// Text made only of digits adds no text parameter, so its key holds only the voice
		// settings.
		if (!TextUtils.isDigitsOnly(text)) {
			try {
				params.put("text", URLEncoder.encode(text, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				params.put("text", text);
				e.printStackTrace();
			}
		}

		if (mTTSParam != null) {
			params.put("vcn", mTTSParam.getCloudTTSRole());

			params.put("spd", mTTSParam.getCloudSpeed());
			params.put("vol", mTTSParam.getCloudVolume());
			params.put("pit", mTTSParam.getCloudPitch());
		}

		final File file = mAudioDiscCache.getFile(params.toString());
		// An empty file left by an earlier failed write is removed so that the request is
		// synthesized again.
		if (file.length() == 0) {
			FileUtils.delete(file);
		}
		int status;
		if (file != null && file.exists() && file.length() > 0) {
			AppLog.trace(file.getAbsolutePath()
					+ " is exsit,so invoke offline boardcast");
			status = onMsgSpeakMscOffLine(text, synthesizerListener);
		} else {
			AppLog.trace("invoke online boardcast");
			status = onMsgSpeakMscOnline(text, synthesizerListener);
		}

		return status;
	}

	/**
	 * Returns -5 without playing when external storage is not mounted; the player thread writes no
	 * file and uses the cached file's length as its progress total.
	 */
	private int onMsgSpeakMscOffLine(String text,
			SynthesizerListener synthesizerListener) {
		long startTime = 0;
		int errorCode = 0;
		if (mTtsEngine == null) {
			mTtsEngine = new MscTtsEngine();
		}
		if (!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			if (synthesizerListener != null) {
				synthesizerListener.onCompleted(-5);
			}
			return -5;
		}
		startTime = System.currentTimeMillis();
		RequestParams params = new RequestParams();
		if (!TextUtils.isDigitsOnly(text)) {
			try {
				params.put("text", URLEncoder.encode(text, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				params.put("text", text);
				e.printStackTrace();
			}
		}

		if (mTTSParam != null) {
			params.put("vcn", mTTSParam.getCloudTTSRole());

			params.put("spd", mTTSParam.getCloudSpeed());
			params.put("vol", mTTSParam.getCloudVolume());
			params.put("pit", mTTSParam.getCloudPitch());
		}

		final File file = mAudioDiscCache.getFile(params.toString());

		setStatus(TtsStatus.RUNNING);
		initAudioPlayer(AudioManager.STREAM_MUSIC);
		final MscPlayerThread thread = new MscPlayerThread(null,
				synthesizerListener, file.length(), null);
		// Kept disabled until the reader delivers its last chunk, so playback starts only after
		// the whole file is queued.
		thread.setStartStatus(false);
		thread.start();
		try {

			AudioCallback audioCallback = new AudioCallback() {
				@Override
				public boolean onAudioGet(byte[] audio, int pos, long finalPos) {
					AppLog.trace("onAudioGet(byte[] audioData, int pos):" + pos
							+ " len=" + finalPos + "mTtsStatus="
							+ mTtsStatus.toString());
					if (mTtsStatus == TtsStatus.RUNNING
							|| mTtsStatus == TtsStatus.PAUSE) {
						thread.addAudioData(audio, pos);
						// pos over file length; on the last read they are equal, progress is 1.0,
						// and the end is marked.
						float progress = (float) pos / finalPos;
						if (Math.abs(progress - 1) < 0.00001f) {
							// The last read: no later call flushes its chunks, so the end is
							// marked here.
							thread.endAudioData();
							thread.setStartStatus(true);
						} else {
							thread.setStartStatus(false);
						}
						if (synthesizerListener != null) {
							synthesizerListener.onBufferProgress(progress);
						}
					}
					return true;
				}

				public void onLastTrafficFlow(int finalPos, int trafficTotal) {

				}

				@Override
				public void onError(int errorCode) {

				}
			};
			MessageThread readMessage = new OfflineReaderThread(audioCallback);
			readMessage.setObj(file);
			// The reader runs on the pool while this thread goes on to wait for playback.
			ThreadPool.execute(readMessage);

			AppLog.trace("startMscSpeak end status = " + mTtsStatus);
			thread.endAudioData();
			// Polls every 10 ms until the player thread ends (it sets IDLE) or a stop moves the
			// status out of RUNNING and PAUSE.
			while (thread.isRunning()
					&& (mTtsStatus == TtsStatus.RUNNING || mTtsStatus == TtsStatus.PAUSE)) {
				Thread.sleep(10);
			}
			// Gives 200 ms more when the wait ended with the status still playing.
			if (mTtsStatus == TtsStatus.RUNNING
					|| mTtsStatus == TtsStatus.PAUSE) {
				Thread.sleep(200);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			AppLog.trace("startMscSpeak end status = " + mTtsStatus);
			thread.stop(0);
			// A stop already told the listener through onSpeakPaused, so onCompleted is sent only
			// when the request was not stopped.
			if (mTtsStatus != TtsStatus.STOPPING) {
				errorCode = 0;
				// Only this one value of the player thread's time-out code replaces the result.
				if (thread.mTimeOutErrorCode == 800024) {
					errorCode = 800024;
				}

				setStatus(TtsStatus.IDLE);
				if (synthesizerListener != null) {
					synthesizerListener.onCompleted(errorCode);
				}

			}
			if (getTtsStatus() != TtsStatus.IDLE) {
				setStatus(TtsStatus.IDLE);
			}
			stopPlayer();

			// Reports the outcome with the voice role and start time; the early -5 return above
			// reports nothing.
			ShareResult shareResult = errorCode == 0 ? ShareResult.OFFLINETRYSUCCEED
					: ShareResult.OFFLINETRYFAIL;
			mKuwanBLCCollectionUtils
					.reportResult(
							mContext,
							"FT01001",
							mTTSParam.getCloudTTSRole(),
							text,
							startTime,
							shareResult);
		}
		return errorCode;
	}

	/**
	 * Returns -4 with no network; on a mobile network the listener gets onCompleted(-7) and
	 * synthesis still goes ahead.
	 */
	private int onMsgSpeakMscOnline(String text,
			final SynthesizerListener synthesizerListener) {
		long startTime = 0;
		int errorCode = 0;
		if (mTtsEngine == null) {
			mTtsEngine = new MscTtsEngine();
		}
		if (!mConnectionManager.isNetworkConnected()) {
			if (synthesizerListener != null) {
				synthesizerListener.onCompleted(-4);
			}
			errorCode = -4;
			return errorCode;
		} else {
			if (mConnectionManager.getNetworkType() == ConnectivityManager.TYPE_MOBILE) {
				if (null != synthesizerListener) {
					synthesizerListener.onCompleted(-7);
				}
			}
		}
		startTime = System.currentTimeMillis();

		setStatus(TtsStatus.RUNNING);
		// The listener hears onCompleted here, before synthesis, and again from the finally block.
		if (synthesizerListener != null) {
			synthesizerListener.onCompleted(errorCode);
		}

		AppLog.trace("startMscSpeak begin:" + text);

		RequestParams params = new RequestParams();
		if (!TextUtils.isDigitsOnly(text)) {
			try {
				params.put("text", URLEncoder.encode(text, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				params.put("text", text);
				e.printStackTrace();
			}
		}

		if (mTTSParam != null) {
			params.put("vcn", mTTSParam.getCloudTTSRole());

			params.put("spd", mTTSParam.getCloudSpeed());
			params.put("vol", mTTSParam.getCloudVolume());
			params.put("pit", mTTSParam.getCloudPitch());
		}

		final File file = mAudioDiscCache.getFile(params.toString());
		// Played chunks are written to the cache file; a successful end registers it with the disk
		// cache, an empty run deletes it.
		final MscPlayerThread thread = new MscPlayerThread(file,
				synthesizerListener, getTextLength(text),
				new FileWriterCallback() {

					@Override
					public void onSucceed() {
						AppLog.trace("onMsgSpeakMscOnline->FileWriterCallback->onSucceed");
						mAudioDiscCache.trackFile(file);
					}

					@Override
					public void onError() {
						AppLog.trace("onMsgSpeakMscOnline->FileWriterCallback->onError");
						FileUtils.delete(file);
					}
				});
		// Enabled only after speak returns and the end is marked.
		thread.setStartStatus(false);
		thread.start();
		try {
			initAudioPlayer(AudioManager.STREAM_MUSIC);
			AudioCallback audioCallback = new AudioCallback() {

				@Override
				public boolean onAudioGet(byte[] audio, int pos, long finalPos) {

					AppLog.trace("onAudioGet(byte[] audioData, int pos):" + pos);
					if (mTtsStatus == TtsStatus.RUNNING
							|| mTtsStatus == TtsStatus.PAUSE) {
						thread.addAudioData(audio, pos);
						float progress = (float) pos / finalPos;
						if (synthesizerListener != null) {
							synthesizerListener.onBufferProgress(progress);
						}
					}
					return true;
				}

				public void onLastTrafficFlow(int finalPos, int trafficTotal) {
				}

				@Override
				public void onError(int errorCode) {
					// An engine error removes the partly written file so that it can never be a
					// cache hit.
					AppLog.trace("MSC interrupted by error");
					FileUtils.delete(file);
				}
			};

			errorCode = mTtsEngine.speak(text, audioCallback);
			AppLog.trace("startMscSpeak speak finish ret= " + errorCode);
			thread.endAudioData();
			thread.setStartStatus(true);
			while (thread.isRunning()
					&& (mTtsStatus == TtsStatus.RUNNING || mTtsStatus == TtsStatus.PAUSE)) {
				Thread.sleep(10);
			}
			if (mTtsStatus == TtsStatus.RUNNING
					|| mTtsStatus == TtsStatus.PAUSE) {
				Thread.sleep(200);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			AppLog.trace("finally startMscSpeak end status = " + mTtsStatus);
			thread.stop(0);
			// Files from stopped requests and empty files are deleted, so only complete audio
			// stays in the cache.
			if (mTtsStatus == TtsStatus.STOPPING) {
				FileUtils.delete(file);
			}
			if (file.length() == 0) {
				FileUtils.delete(file);
			}
			if (mTtsStatus != TtsStatus.STOPPING) {

				if (thread.mTimeOutErrorCode == 800024) {
					errorCode = 800024;
				}
				setStatus(TtsStatus.IDLE);
				if (synthesizerListener != null) {
					synthesizerListener.onCompleted(errorCode);
				}

			}
			if (getTtsStatus() != TtsStatus.IDLE) {
				setStatus(TtsStatus.IDLE);
			}

			stopPlayer();

			ShareResult shareResult = errorCode == 0 ? ShareResult.ONLINETRYSUCCEED
					: ShareResult.ONLINETRYFAIL;
			mKuwanBLCCollectionUtils
					.reportResult(
							mContext,
							"FT01001",
							mTTSParam.getCloudTTSRole(),
							text,
							startTime,
							shareResult);
		}
		return errorCode;
	}

	/**
	 * Runs on the player thread, which already holds mLock; the lock is reentrant, so locking
	 * again does not block.
	 */
	public void onOutPutCallBack(SynthesizerListener synthesizerListener,
			byte[] bytes, int procBegin, long totalLen) {
		if (mMediaPlayer != null) {
			mLock.lock();
			try {
				// Waits on notEmpty while paused, releasing mLock; resumeSpeaking or ttsStop wakes
				// it.
				while (mTtsStatus == TtsStatus.PAUSE) {
					try {
						mMediaPlayer.pause();
						notEmpty.await();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (mTtsStatus == TtsStatus.RUNNING) {
					mMediaPlayer.play(bytes);

					// Example: procBegin 500 with totalLen 1000 reports 0.5; at 1000 it reports
					// 1.0 and resets mLastWatch to 0 so the next request's first position is
					// reported.
					if (mLastWatch != procBegin) {
						if (procBegin > 0) {
							mLastWatch = procBegin;

							if (procBegin == totalLen) {
								mLastWatch = 0;
							}
							float progress = 0.0f;
							// Progress stays 0 when procBegin is above totalLen or totalLen is 0.
							if (procBegin <= totalLen && procBegin > 0
									&& totalLen > 0) {
								progress = ((float) procBegin) / (float) totalLen;
							}
							AppLog.trace("sendProcessCallback |  totalLen="
									+ totalLen + " procBegin=" + procBegin
									+ " progress=" + progress);
							if (synthesizerListener != null) {
								try {
									synthesizerListener
											.onSpeakProgress(progress);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}

				}
			} finally {
				mLock.unlock();
			}

		}
	}

	/**
	 * Cancels every request on the shared client, covering both share and IP lookups.
	 */
	public void onStop() {
		if (mClient != null) {
			mClient.cancelAllRequests(true);
		}

	}

	/**
	 * Only a RUNNING request can pause; the player notices PAUSE at its next chunk, pauses the
	 * player and waits.
	 */
	public void pauseSpeaking(SynthesizerListener synthesizerListener) {

		if (mTtsStatus == TtsStatus.RUNNING) {
			// 如果单前正在播放，则暂停播放
			mTtsStatus = TtsStatus.PAUSE;
			if (null != synthesizerListener) {
				synthesizerListener.onSpeakPaused();
			}
		}

	}

	/**
	 * Only a paused request resumes; signal() wakes the waiting player thread.
	 */
	public void resumeSpeaking(SynthesizerListener synthesizerListener) {

		if (mTtsStatus == TtsStatus.PAUSE) {
			// 如果当前是暂停状态，则恢复播放
			mTtsStatus = TtsStatus.RUNNING;
			signal();
			if (null != synthesizerListener) {
				synthesizerListener.onSpeakResumed();
			}
		}

	}

	public static enum TtsStatus {
		UNINIT, IDLE, RUNNING, PAUSE, STOPPING
	}

	/**
	 * TTS_ADD carries its text in msg.obj; INIT and UNINIT need only a listener.
	 */
	static enum TtsMessageType {
		INIT, TTS_ADD, UNINIT
	}

	/**
	 * The Message is used only as a holder for the text in obj.
	 */
	static class TtsMessage {
		public BaseListener listener;
		public Message msg;
		public TtsMessageType messageType;

		public TtsMessage() {
			listener = null;
			msg = new Message();
			messageType = null;
		}
	}

	/**
	 * The single consumer of init, speak and destroy messages, which run in order; destroy ends it.
	 * A speak message occupies this thread until playback ends, so stopSpeaking acts directly
	 * instead of through the queue.
	 */
	private class TtsRunThread extends WorkThread {
		LinkedBlockingQueue<TtsMessage> mTtsQueue = new LinkedBlockingQueue<TtsMessage>();

		@Override
		protected void threadProc() {
			AppLog.trace("threadProc running = " + running);
			for (;;) {
				if (!running) {
					break;
				}
				AppLog.trace("threadProc ---------------1");
				TtsMessage msg = null;
				AppLog.trace("threadProc --------------- queue size = "
						+ mTtsQueue.size());
				try {
					AppLog.trace("threadProc ---------------2");
					// Blocks until a request arrives; an interrupt is logged and the loop checks
					// running again.
					msg = mTtsQueue.take();
					AppLog.trace("threadProc ---------------end");
				} catch (InterruptedException e) {
					AppLog.logException("", e);
					AppLog.trace("threadProc ---------------3");
					continue;
				}
				AppLog.trace("threadProc message = " + msg);
				if (msg != null) {
					handleMessage(msg);
				}
			}

		}

		/**
		 * The listener is cast to the type each message expects, so a listener of the wrong type
		 * throws ClassCastException on the worker thread.
		 */
		private void handleMessage(TtsMessage message) {
			AppLog.trace("handleMessage message = " + message);
			if (message == null || message.messageType == null) {
				AppLog.trace("handleMessage message null ");
				return;
			}
			switch (message.messageType) {
			case TTS_ADD:
				AppLog.trace("handleMessage | TTS_ADD");
				String text = (String) message.msg.obj;
				if (text != null) {
					onMsgSpeakMsc(text, (SynthesizerListener) message.listener);
				}
				break;
			case UNINIT:
				AppLog.trace("handleMessage | UNINIT");
				// A synthesizer that never initialized skips teardown.
				if (mTtsStatus != TtsStatus.UNINIT) {
					ttsDestory((SynthesizerListener) message.listener);
				}
				// A destroyed synthesizer takes no more messages, so its thread ends.
				running = false;
				break;
			case INIT:
				onMsgInitMsc((InitListener) message.listener);
				break;

			default:
				break;
			}
		}

		/**
		 * Removes only waiting messages; the one being handled is ended through status changes.
		 */
		public void clear() {
			while (!mTtsQueue.isEmpty()) {
				mTtsQueue.remove();
			}

		}

		public void postMessage(TtsMessage message) {
			mTtsQueue.add(message);
		}
	}

	public void setParameter(TTSParam param) {
		mTTSParam = param;
	}

	/**
	 * Null or empty text is ignored with no callback; accepted text waits behind earlier requests
	 * until their playback ends.
	 */
	public void startSpeaking(String text,
			SynthesizerListener synthesizerListener) {
		if (AppLog.isTraceOn()) {
			AppLog.trace("startSpeaking");
		}
		if (TextUtils.isEmpty(text)) {
			AppLog.trace("startSpeaking  | text is null or size=0");
			return;
		}
		TtsMessage msg = new TtsMessage();
		msg.messageType = TtsMessageType.TTS_ADD;
		msg.msg.obj = text;
		msg.listener = synthesizerListener;
		mTtsRunThread.postMessage(msg);
	}

	/**
	 * Runs on the caller's thread, not through the queue, because the worker is busy with the
	 * current playback.
	 */
	public void stopSpeaking(SynthesizerListener synthesizerListener) {

		ttsStop(synthesizerListener);
	}

	public void synthseizeToUrl(final SynthesizeToUrlListener listener,
			String text, String ip, ShareText shareText) {
		// A time-out still pending from an earlier request would otherwise end this one.
		mHandler.removeCallbacksAndMessages(null);
		mIsSynthseizeToUrlResopnseOver = false;
		if (mClient == null) {
			mClient = new AsyncHttpClient();
		}

		mIsCancel = false;

		RequestParams params = new RequestParams();
		// An encoding failure reports -2 and the request still proceeds without a text parameter.
		if (!TextUtils.isDigitsOnly(text)) {
			try {
				params.put("text", URLEncoder.encode(text, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				if (listener != null) {
					listener.onSynthesizeCompleted(false, -2, null);
				}
				e.printStackTrace();
			}
		}

		if (mTTSParam != null) {
			params.put("vcn", mTTSParam.getCloudTTSRole());

			params.put("spd", mTTSParam.getCloudSpeed());
			params.put("vol", mTTSParam.getCloudVolume());
			params.put("pit", mTTSParam.getCloudPitch());
		}
		// ip, type and version join the key, so the same text with a different ip is a cache miss.
		params.put("ip", ip);
		params.put("type", shareText.getId());
		params.put("version", PTROTOCAL_VERSION);

		// Hashed with MD5; if MD5 is unavailable the raw parameter string is the key.
		String key = params.toString();

		try {
			key = Md5Utils.md5(key);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// A hit answers on the caller's thread with false as the first argument and the stored
		// ret, defaulting to -1.
		ShareDataCache cache = (ShareDataCache) mShareDataCacheMap.get(key);
		if (cache != null) {
			AppLog.trace(String.format("ShareDataCache (%s)[key=%s] is exist",
					params.toString(), key));
			int ret = -1;
			JSONObject result = cache.getValue();
			ret = result.optInt("ret", ret);
			// mIsCancel was just reset, so -3 here needs a cancel from another thread in between.
			if (mIsCancel) {
				ret = -3;
			}
			if (listener != null) {
				listener.onSynthesizeCompleted(false, ret, result);
			}
			return;
		}
		if (!mConnectionManager.isNetworkConnected()) {

			if (listener != null) {
				listener.onSynthesizeCompleted(true, -4, null);
			}
			return;
		} else {
			// On a mobile network the listener gets -7 and the request still goes on, so it will
			// hear a second result.
			if (mConnectionManager.getNetworkType() == ConnectivityManager.TYPE_MOBILE) {
				if (null != listener) {
					listener.onSynthesizeCompleted(true, -7, null);
				}
			}
		}

		final String tempKey = key;
		// Runs TIME_OUT ms later on the handler's thread and reports -6 (or -3 if canceled) only
		// if no reply has been reported yet.
		Runnable timeOutRunnable = new Runnable() {

			@Override
			public void run() {
				mLock.lock();

				if (!mIsSynthseizeToUrlResopnseOver) {
					AppLog.trace("synthseizeToUrl is timeOut");
					mIsSynthseizeToUrlResopnseOver = true;
					int ret = -6;
					if (mIsCancel) {
						ret = -3;
					}
					if (listener != null) {
						listener.onSynthesizeCompleted(true, ret, null);
					}
				}
				mLock.unlock();
			}

		};
		mHandler.postDelayed(timeOutRunnable, TIME_OUT);
		AppLog.trace("WEB_TTS_MAKE_URL=" + WEB_TTS_MAKE_URL);
		// Reports -1 on failure; a reply that arrives after the time-out is ignored.
		mClient.post(WEB_TTS_MAKE_URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);

				mLock.lock();
				if (!mIsSynthseizeToUrlResopnseOver) {
					if (listener != null) {
						listener.onSynthesizeCompleted(true, -1, null);
					}
					mIsSynthseizeToUrlResopnseOver = true;
				} else {
					mLock.unlock();
					return;
				}
				mLock.unlock();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				mLock.lock();
				if (!mIsSynthseizeToUrlResopnseOver) {
					// Only ret 0 replies are cached, so canceled (-3) and failed replies are
					// fetched again next time; a non-200 success reports -1.
					if (HttpStatus.SC_OK == statusCode) {
						int ret = -1;
						ret = response.optInt("ret", ret);
						if (mIsCancel) {
							ret = -3;
						}
						if (ret == 0) {
							ShareDataCache cache = new ShareDataCache(response);
							mShareDataCacheMap.put(tempKey, cache);
							AppLog.trace(String.format(
									"ShareDataCache [key=%s] is added successfully?%s",
									tempKey, Boolean.toString(true)));
						}
						if (listener != null) {
							listener.onSynthesizeCompleted(true, ret, response);
						}
					} else {
						if (listener != null) {
							listener.onSynthesizeCompleted(true, -1, response);
						}
					}
					mIsSynthseizeToUrlResopnseOver = true;
				} else {
					mLock.unlock();
					return;
				}
				mLock.unlock();
			}
		});
	}

}
