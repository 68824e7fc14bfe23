/*
 * Relays each synthesizer callback to KuwanDetailActivity's mHandler as its own MSG_TTS_ message,
 * so UI work happens on the handler's thread instead of the calling thread. The activity's
 * mHandler must be set before synthesis starts, since every callback dereferences it.
 */
package com.iflytek.kuwan;

import com.iflytek.kuwan.interfaces.SynthesizerListener;

final class SynthProgressListener implements SynthesizerListener {
    final KuwanDetailActivity activity;
    
    SynthProgressListener(final KuwanDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBufferProgress(float progress) {
        // The float progress is boxed into msg.obj rather than an arg, so the receiver must read
        // it back as a Float. MSG_TTS_SPEAK_PROGRESS uses the same layout.
        this.activity.mHandler.sendMessage(this.activity.mHandler.obtainMessage(KuwanDetailActivity.MSG_TTS_BUFFER_PROGRESS, progress));
    }

    @Override
    public final void onCompleted(int code) {
        // The completion code travels in arg1, and arg2 is fixed at 0.
        this.activity.mHandler.sendMessage(this.activity.mHandler.obtainMessage(KuwanDetailActivity.MSG_TTS_COMPLETE, code, 0));
    }

    @Override
    public final void onSpeakBegin() {
        this.activity.mHandler.sendMessage(this.activity.mHandler.obtainMessage(KuwanDetailActivity.MSG_TTS_SPEAK_BEGIN));
    }

    @Override
    public final void onSpeakEnd() {
        this.activity.mHandler.sendMessage(this.activity.mHandler.obtainMessage(KuwanDetailActivity.MSG_TTS_SPEAK_END));
    }

    @Override
    public final void onSpeakPaused() {
        this.activity.mHandler.sendMessage(this.activity.mHandler.obtainMessage(KuwanDetailActivity.MSG_TTS_SPEAK_PAUSE));
    }

    @Override
    public final void onSpeakProgress(float progress) {
        this.activity.mHandler.sendMessage(this.activity.mHandler.obtainMessage(KuwanDetailActivity.MSG_TTS_SPEAK_PROGRESS, progress));
    }

    @Override
    public final void onSpeakResumed() {
        this.activity.mHandler.sendMessage(this.activity.mHandler.obtainMessage(KuwanDetailActivity.MSG_TTS_SPEAK_RESUME));
    }
}
