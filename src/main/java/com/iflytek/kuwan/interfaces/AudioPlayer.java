/*
 * Plays a byte buffer of audio and offers pause, stop and release.
 */
package com.iflytek.kuwan.interfaces;

public interface AudioPlayer {

	public abstract void stop();

	public abstract void pause();

	public abstract void release();

	public abstract void play(byte[] data);

}
