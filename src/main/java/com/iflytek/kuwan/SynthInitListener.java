/*
 * Forwards the synthesizer's init result to KuwanDetailActivity's mHandler as a MSG_TTS_INIT
 * message with the code in arg1, so it is handled on that handler's thread.
 */
package com.iflytek.kuwan;

import com.iflytek.kuwan.interfaces.InitListener;

final class SynthInitListener implements InitListener {
    
    final KuwanDetailActivity activity;
    
    SynthInitListener(final KuwanDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInit(int code) {
        this.activity.mHandler.sendMessage(this.activity.mHandler.obtainMessage(KuwanDetailActivity.MSG_TTS_INIT, code, 0));
    }
}
