/*
 * Text-to-speech engine contract: initialize, set a TTSParam, speak text into an AudioCallback,
 * stop, and destory.
 */
package com.iflytek.kuwan.interfaces;

import com.iflytek.kuwan.entity.data.TTSParam;

public abstract interface TtsEngine {

	public abstract int initialize();

	public abstract void destory();

	public abstract int speak(String text, AudioCallback player);

	public abstract void setTTSParam(TTSParam param);

	public abstract void stop();

}
