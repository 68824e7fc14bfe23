/*
 * Click handler that appends the clipboard text to the end of the ttsET field when the activity's
 * clipboard helper reports text, and does nothing otherwise.
 */
package com.iflytek.kuwan;

import android.view.View;
import android.widget.EditText;

final class PasteClickListener implements View.OnClickListener {
    
    final TTSTextEditActivity activity;
    
    PasteClickListener(final TTSTextEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.clipboardHelper.hasText()) {
            String text = this.activity.clipboardHelper.getClipboardText();
            ((EditText) this.activity.findViewById(R.id.ttsET)).append(text);
        }
    }
}
