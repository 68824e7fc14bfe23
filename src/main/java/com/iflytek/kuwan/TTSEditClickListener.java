/*
 * Click handler that asks KuwanDetailActivity to open the text editor through its
 * lauchTTSTextEditActivity method.
 */
package com.iflytek.kuwan;

import android.view.View;

final class TTSEditClickListener implements View.OnClickListener {
    
    final KuwanDetailActivity activity;
    
    TTSEditClickListener(final KuwanDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.lauchTTSTextEditActivity();
    }
}
