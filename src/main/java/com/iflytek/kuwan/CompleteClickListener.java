/*
 * Click handler for the complete button: passes the current ttsET text to finishWithText with play
 * set to true, so an accepted text asks the caller to play it.
 */
package com.iflytek.kuwan;

import android.view.View;
import android.widget.EditText;

final class CompleteClickListener implements View.OnClickListener {
    
    final TTSTextEditActivity activity;
    
    CompleteClickListener(TTSTextEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String text = ((EditText) this.activity.findViewById(R.id.ttsET)).getText().toString();
        this.activity.finishWithText(text, true);
    }
}
