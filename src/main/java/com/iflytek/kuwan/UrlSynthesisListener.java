/*
 * Posts each SynthesizeToUrlListener completion to KuwanDetailActivity's mHandler as
 * MSG_TTS_SYTHESIZETOURL_COMPLETE, with the code in arg1, success as 1 or 0 in arg2, and the JSON
 * result in obj.
 */
package com.iflytek.kuwan;

import com.iflytek.kuwan.interfaces.SynthesizeToUrlListener;

import org.json.JSONObject;

final class UrlSynthesisListener implements SynthesizeToUrlListener {
    final KuwanDetailActivity activity;
    
    UrlSynthesisListener(final KuwanDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSynthesizeCompleted(boolean success, int code, JSONObject result) {
        this.activity.mHandler.sendMessage(this.activity.mHandler.obtainMessage(KuwanDetailActivity.MSG_TTS_SYTHESIZETOURL_COMPLETE, code, success ? 1 : 0, result));
    }
}
