/*
 * Click handler for the editor's back control: reads the current ttsET text and hands it to
 * finishWithText with play set to false.
 */
package com.iflytek.kuwan;

import android.view.View;
import android.widget.EditText;

final class BackClickListener implements View.OnClickListener  {
    
    final TTSTextEditActivity activity;
    
    BackClickListener(TTSTextEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String text = ((EditText) this.activity.findViewById(R.id.ttsET)).getText().toString();
        this.activity.finishWithText(text, false);
    }
}
