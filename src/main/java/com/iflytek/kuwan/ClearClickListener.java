/*
 * Click handler that empties the editor's ttsET field, but only when the field already holds text.
 */
package com.iflytek.kuwan;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

final class ClearClickListener implements View.OnClickListener {
    
    final TTSTextEditActivity activity;
    
    ClearClickListener(TTSTextEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // An empty field is left alone, so clicking clear on it triggers no setText call and no
        // text-change callback.
        if (!TextUtils.isEmpty(((EditText) this.activity.findViewById(R.id.ttsET)).getText().toString())) {
            ((EditText) this.activity.findViewById(R.id.ttsET)).setText("");
        }
    }
}
