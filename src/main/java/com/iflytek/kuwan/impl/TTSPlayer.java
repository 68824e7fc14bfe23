/*
 * Plays 16-bit mono PCM through a streaming AudioTrack that the constructor builds once. play
 * writes a byte array in chunks while holding mAudioLock, and pause, resume, stop and release take
 * the same lock, so they wait for a running write loop. stop first sets the volatile isStopping
 * flag so that loop ends early. After release the track is null and play only logs and returns.
 */
package com.iflytek.kuwan.impl;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.iflytek.kuwan.diagnostics.AppLog;
import com.iflytek.kuwan.interfaces.AudioPlayer;

public class TTSPlayer implements AudioPlayer {

    private AudioTrack mAudio = null;
    private int mBuffSize;
    private int mStreamType = AudioManager.STREAM_MUSIC;
    private int mSampleRate;
    private Object mAudioLock = new Object();
    private static final int SAMPLE_RATE = 16000;
    private static final int DEF_BUFFER_SIZE = 1280;
    /**
     * Written by stop without the lock and read between writes in play; volatile so play sees the
     * change.
     */
    private volatile boolean isStopping = false;
    private boolean isNeedWriteEmpty;

    public TTSPlayer(int streamType) {
        this(streamType, SAMPLE_RATE);
    }

    public TTSPlayer(int streamType, int sampleRate) {

        // A sample rate of 0 falls back to 16000 Hz.
        mSampleRate = 0 == sampleRate ? SAMPLE_RATE : sampleRate;
        mStreamType = streamType;

        // Four times the platform minimum; getMinBufferSize returns a negative error code for
        // unsupported settings, and the check below then uses 1280 bytes.
        mBuffSize = AudioTrack.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT) * 4;

        if (null != mAudio) {
            release();
        }

        if (mBuffSize <= 0) {
            mBuffSize = DEF_BUFFER_SIZE;
        }

        try {
            mAudio = new AudioTrack(mStreamType, mSampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, mBuffSize, AudioTrack.MODE_STREAM);
        } catch (IllegalArgumentException e) {
            AppLog.trace("AudioTrack create error buffer = " + mBuffSize);
        }
        // If the larger buffer was rejected, retries once with the plain minimum; a failure here
        // leaves mAudio null.
        if (null == mAudio) {
            mBuffSize = AudioTrack.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            try {
                mAudio = new AudioTrack(mStreamType, mSampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, mBuffSize, AudioTrack.MODE_STREAM);
            } catch (IllegalArgumentException e) {
                AppLog.trace("AudioTrack create error buffer = " + mBuffSize);
            }
        }
        if (null != mAudio) {
            AppLog.trace("AudioTrack create ok buffer = " + mBuffSize);
        }
    }


    /**
     * Throws unless the track exists and is initialized; it changes no state.
     */
    public void init() {
        synchronized (mAudioLock) {
            if (mAudio == null) {
                throw new NullPointerException("mAudio is null");
            }
            if (mAudio.getState() == AudioTrack.STATE_UNINITIALIZED) {
                throw new IllegalArgumentException("AudioTrack is STATE_UNINITIALIZED");
            }
            if (mAudio.getPlayState() == AudioTrack.PLAYSTATE_STOPPED) {
            }
        }
    }


    @Override
    public void pause() {
        synchronized (mAudioLock) {
            if (mAudio != null && mAudio.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                mAudio.pause();
            }
        }
    }


    @Override
    public void play(byte[] data) {
        int size;
        int playedsize = 0;
        int playsize_refer = 0;
        if (mAudio == null) {
            AppLog.trace("play mAudio null");
            return;
        } else if (mAudio.getState() != AudioTrack.STATE_INITIALIZED) {
            AppLog.trace("play mAudio STATE_INITIALIZED");
            return;
        }
        // Cleared on each call, so an earlier stop does not block this playback.
        isStopping = false;
        byte emptyBytes[] = new byte[mBuffSize];
        synchronized (mAudioLock) {
            try {
                if ((mAudio.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) && !isStopping) //没有再播放状态
                {
                    AppLog.logVerbose(" play mAudio not PLAYSTATE_PLAYING");
                    mAudio.play();
                }

                while (playedsize < data.length) {
                    if (isStopping) {
                        AppLog.logVerbose("play but Aisound is stopped.");
                        if (isNeedWriteEmpty)
                            mAudio.write(emptyBytes, 0, emptyBytes.length);
                        break;
                    }
                    // Chunks are mSampleRate / 8 bytes: at 16000 Hz each write is 2000 bytes, so
                    // 4500 bytes go out as 2000, 2000 and 500.
                    playsize_refer = mSampleRate / 8;
                    size = data.length - playedsize < playsize_refer ? data.length - playedsize : playsize_refer;
                    if (isStopping) {
                        AppLog.logVerbose("play but Aisound is stopped.");
                        if (isNeedWriteEmpty)
                            mAudio.write(emptyBytes, 0, emptyBytes.length);
                        break;
                    }
                    // A result of 0 or less is only logged; the chunk still counts as written and
                    // is not retried.
                    int ret = mAudio.write(data, playedsize, size);
                    if (ret <= 0) {
                        AppLog.logVerbose(" mAudio write data ret =" + ret);
                    }
                    playedsize += size;
                }
            } catch (Exception e) {
                AppLog.logVerbose(e.toString());
            }
        }
    }


    /**
     * Stops a playing track and frees it; afterwards every method finds mAudio null and does
     * nothing, except init, which throws.
     */
    @Override
    public void release() {
        synchronized (mAudioLock) {
            if (mAudio != null) {
                if (mAudio.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    mAudio.stop();
                }
                mAudio.release();
                mAudio = null;
            }
        }
    }

    /**
     * Restarts only a paused track.
     */
    public void resume() {
        synchronized (mAudioLock) {
            if (mAudio != null && mAudio.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                mAudio.play();
            }
        }
    }

    /*
     * stop对应的是PLAYSTATE_STOPPED状态
     */
    @Override
    public void stop() {
        // Set before taking the lock, which play holds while it writes, so play stops between
        // writes.
        isStopping = true;
        synchronized (mAudioLock) {
            // flush drops queued data first, so stop halts at once instead of playing out what is
            // buffered.
            if (mAudio != null && (mAudio.getPlayState() == AudioTrack.PLAYSTATE_PLAYING || mAudio.getPlayState() == AudioTrack.PLAYSTATE_PAUSED)) {
                mAudio.flush();
                mAudio.stop();
            }
        }
    }

}
