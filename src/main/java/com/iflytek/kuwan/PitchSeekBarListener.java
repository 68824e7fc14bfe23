/*
 * Listener for the pitch seek bar of KuwanDetailActivity: a user drag writes the progress, as
 * text, to both the pit_tv label and mTTSParam's cloud pitch.
 */
package com.iflytek.kuwan;

import android.widget.SeekBar;
import android.widget.TextView;

final class PitchSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    
    final KuwanDetailActivity activity;
    
    PitchSeekBarListener(final KuwanDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made from code are skipped, so setting the bar programmatically doesn't
        // overwrite mTTSParam. For example, dragging to 60 sets both the label and the pitch to
        // "60".
        if (fromUser) {
            ((TextView) this.activity.findViewById(R.id.pit_tv)).setText(String.valueOf(progress));
            this.activity.mTTSParam.setCloudPitch(String.valueOf(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
