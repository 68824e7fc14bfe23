/*
 * Copies the speed seek bar's value into the spd_tv label and into the TTS parameters as a decimal
 * string; for example, progress 50 becomes "50". The start and stop tracking callbacks are
 * ignored.
 */
package com.iflytek.kuwan;

import android.widget.SeekBar;
import android.widget.TextView;

final class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final KuwanDetailActivity activity;

	SpeedSeekBarListener(KuwanDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		// Only changes made by the user are applied; changes that report fromUser as false update
		// neither the label nor the speed.
		if (fromUser) {
			TextView speedTv = (TextView) activity.findViewById(R.id.spd_tv);
			speedTv.setText(String.valueOf(progress));
			activity.mTTSParam.setCloudSpeed(String.valueOf(progress));
		}

	}
}
