/*
 * Closes the AboutUsActivity it holds, by calling finish on it, when the bound view is clicked.
 */
package com.iflytek.kuwan;

import android.view.View;

final class AboutUsBackListener implements View.OnClickListener {
    
    final AboutUsActivity activity;
    
    AboutUsBackListener(final AboutUsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        activity.finish();
    }

}
