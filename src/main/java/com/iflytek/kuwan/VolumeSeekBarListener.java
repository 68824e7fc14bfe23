/*
 * Copies the volume seek bar's value into the vol_tv label and into the TTS parameters as a
 * decimal string; for example, progress 80 becomes "80". The start and stop tracking callbacks are
 * ignored.
 */
package com.iflytek.kuwan;

import android.widget.SeekBar;
import android.widget.TextView;

final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final KuwanDetailActivity activity;

	VolumeSeekBarListener(KuwanDetailActivity activity) {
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
		// neither the label nor the volume.
		if (fromUser) {
			TextView volTv = (TextView) activity.findViewById(R.id.vol_tv);
			volTv.setText(String.valueOf(progress));
			activity.mTTSParam.setCloudVolume(String.valueOf(progress));
		}

	}

}
