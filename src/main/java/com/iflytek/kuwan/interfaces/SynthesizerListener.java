/*
 * Listener for speech synthesis events: buffering and speaking progress as floats, begin, pause,
 * resume and end, and a completion code.
 */
package com.iflytek.kuwan.interfaces;

public interface SynthesizerListener extends BaseListener {
	public abstract void onBufferProgress(float progress);

	public abstract void onCompleted(int code);

	public abstract void onSpeakBegin();

	public abstract void onSpeakEnd();

	public abstract void onSpeakPaused();

	public abstract void onSpeakProgress(float progress);

	public abstract void onSpeakResumed();
}
