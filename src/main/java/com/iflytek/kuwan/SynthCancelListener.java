/*
 * Waiting-dialog callback that calls cancelSynthseizeToUrl on KuwanDetailActivity's mTts when the
 * user presses cancel.
 */
package com.iflytek.kuwan;

final class SynthCancelListener implements ShareWaitingListener {

    final KuwanDetailActivity activity;
    
    SynthCancelListener(final KuwanDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        this.activity.mTts.cancelSynthseizeToUrl();
    }

}
