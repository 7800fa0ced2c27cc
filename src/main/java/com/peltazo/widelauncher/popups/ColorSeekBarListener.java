/*
 * Turns user drags on the four channel seek bars of a SingleColorPickerPopup into one packed color
 * and hands it to the popup's applyColor.
 */
package com.peltazo.widelauncher.popups;

import android.widget.SeekBar;

public final class ColorSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	public final SingleColorPickerPopup owner;

	public ColorSeekBarListener(SingleColorPickerPopup owner)
	{
		this.owner = owner;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		int color;

		// Progress changes made by code are ignored, so only user drags reach applyColor.
		if (!fromUser)
			return;

		// pack the ARGB channels into one color value
		SingleColorPickerPopup popup = this.owner;
		// Alpha ends in the top byte: for example alpha 255, red 16, green 32 and blue 64 give
		// 0xFF102040. Each channel keeps its own byte only while its progress is at most 255.
		color = popup.seekBarAlpha.getProgress();
		color <<= 8;
		color |= popup.seekBarRed.getProgress();
		color <<= 8;
		color |= popup.seekBarGreen.getProgress();
		color <<= 8;
		color |= popup.seekBarBlue.getProgress();

		this.owner.applyColor(color);
	}

	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
