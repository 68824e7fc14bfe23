/*
 * Receives chunks of audio bytes with their length and send time, plus error codes.
 */
package com.iflytek.kuwan.interfaces;

public abstract interface AudioCallback {

	public abstract boolean onAudioGet(byte[] data, int length, long sendTime);

	public abstract void onError(int errorCode);
}
