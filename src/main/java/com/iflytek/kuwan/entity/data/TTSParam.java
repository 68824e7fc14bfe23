/*
 * Collects the cloud voice role, speed, volume and pitch through setters and turns them into
 * comma-separated key=value strings for the speech engine. getSessionParam and getInitParam both
 * go through appendParams, which skips empty values and drops any value holding a comma;
 * getLoginParam joins its string directly without that check. The role starts as vixy, and the
 * other settings stay null and are left out until set. getInitParam builds an AppConfig from the
 * constructor's Context on first use and keeps it.
 */
package com.iflytek.kuwan.entity.data;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.kuwan.diagnostics.AppLog;

/**
 * Holds the cloud TTS settings and builds the parameter strings for the speech engine.
 *
 */
public class TTSParam {
	
	private AppConfig mAppConfig;
	private Context mContext;
	private static final String KEY_ROLE = "vcn";
	private static final String KEY_SPEED = "spd";
	private static final String KEY_VOLUME = "vol";
	private static final String KEY_PIT = "pit";
	private static final String KEY_AUDIO_FORMAT = "auf";
	private static final String MSC_URL="http://speech.example/index.htm";
	public static final String MSC_APP_ID="YOUR_MSC_APP_ID";
	private static final int INIT_ENGINE_TIMEOUT=10000;
	public final static String CLOUD_TTS_ROLE_VIXY = "vixy";
	
			
	public static final String DEFUALT_CLOUDTTSROLE = CLOUD_TTS_ROLE_VIXY;
	public static final String MSC_AUDIO_FORMAT = "audio/L16;rate=16000";
	
	// cloud tts params.
	private String mCloudSpeed;
	private String mCloudVolume;
	private String mCloudPitch;
	private String mCloudTTSRole = DEFUALT_CLOUDTTSROLE;

	public TTSParam(Context context) {
		
		mContext = context;
	}
	/**
	 * Append parameters
	 */
	private void appendParams(StringBuilder stringBuilder, String key, String value) {
		// A null builder or an empty or null key or value adds nothing, so unset settings simply
		// drop out of the result.
		if (stringBuilder == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value) ) {
			return;
		}

		String formatKey = key.trim();
		// Every space is removed from the value, not just the ends, while the key is only trimmed.
		String formatValue = value.replace(" ", "");
		int commasPosition = formatValue.indexOf(',');
		if (commasPosition >= 0) {
			//A comma would break the comma-separated parameter list
			AppLog.trace("erroe value:"+formatValue + " key="+formatKey);
		} else {

			// A comma goes before every pair but the first, so the result never starts or ends
			// with a separator.
			if (stringBuilder.length() > 0) {
				stringBuilder.append(',');
			}
			stringBuilder.append(formatKey).append('=').append(formatValue);
		}
	}
	
	public String getLoginParam() {
		return "appid="+MSC_APP_ID+","+"server_url="+MSC_URL;
	}
	
	public String getCloudSpeed() {
		return this.mCloudSpeed;
	}
	public String getCloudPitch() {
		return this.mCloudPitch;
	}
	public String getCloudVolume() {
		return this.mCloudVolume;
	}
	
	public String getCloudTTSRole() {
		return this.mCloudTTSRole;
	}
	/**
	 * Example: role vixy, speed 50, volume and pitch unset gives
	 * vcn=vixy,spd=50,auf=audio/L16;rate=16000.
	 */
	public String getSessionParam() {
		StringBuilder stringBuilder = new StringBuilder();
		// Append common parameters.
		appendParams(stringBuilder, KEY_ROLE, mCloudTTSRole);
		appendParams(stringBuilder, KEY_SPEED, mCloudSpeed);
		appendParams(stringBuilder, KEY_VOLUME, mCloudVolume);
		appendParams(stringBuilder, KEY_PIT, mCloudPitch);
        appendParams(stringBuilder, KEY_AUDIO_FORMAT, MSC_AUDIO_FORMAT);

		return stringBuilder.toString();
	}
	
	public String getInitParam() {

		// AppConfig is created once, on the first call, and reused by later calls.
		if (mAppConfig == null) {
			mAppConfig = new AppConfig(mContext);
		}
		
		StringBuilder s = new StringBuilder();
		appendParams(s, "wap_proxy", mAppConfig.getWapProxy().toString());
		appendParams(s,"vad_enable", "false");
		appendParams(s, "auth", "1");
		// The user value gets a trailing bar, so user abc becomes usr=abc|.
		appendParams(s, "usr", mAppConfig.getUser()+"|");
		appendParams(s, "appid", MSC_APP_ID);
		appendParams(s, "server_url", MSC_URL);
		appendParams(s, "timeout", String.valueOf(INIT_ENGINE_TIMEOUT));
		appendParams(s, "search_best_url", "false");
		return s.toString();
	}
	
	
	public void setCloudSpeed(String cloudSpeed) {
		this.mCloudSpeed = cloudSpeed;
	}
	
	public void setCloudPitch(String cloudPitch) {
		this.mCloudPitch = cloudPitch;
	}
	
	public void setCloudVolume(String cloudVolume) {
		this.mCloudVolume = cloudVolume;
	}
	
	public void setCloudTTSRole(String cloudTTSRole) {
		this.mCloudTTSRole = cloudTTSRole;
	}
}
