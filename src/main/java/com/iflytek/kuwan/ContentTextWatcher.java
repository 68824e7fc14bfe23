/*
 * After each edit, refreshes the character counter in cntTv and re-evaluates the clear and paste
 * button states through refreshButtonStates.
 */
package com.iflytek.kuwan;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

final class ContentTextWatcher implements TextWatcher {
    
    final TTSTextEditActivity activity;
    
    ContentTextWatcher(final TTSTextEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The count passed is the editable's length; with 12 characters the counter reads 12/150.
        TTSTextEditActivity.updateCharCount((TextView) this.activity.findViewById(R.id.cntTv), (s.toString() == null ? 0 : s.length()));
        this.activity.refreshButtonStates();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
