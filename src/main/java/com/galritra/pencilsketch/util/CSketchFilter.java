/*
 * Multiplies each photo channel by the sketch grey, so paper keeps the photo colour and strokes go
 * dark: photo 200 under grey 128 gives 100.
 */
package com.galritra.pencilsketch.util;

import com.galritra.pencilsketch.AL_SketchEffectActivity;

/**
 * Coloured sketch: the photo's colours darkened by the pencil strokes.
 */
public class CSketchFilter extends SketchFilter {

	public CSketchFilter(AL_SketchEffectActivity activity, ActivityHandler activityHelper) {
		super(activity, activityHelper);
		strokeWidth = 4;
	}

	@Override
	int channel(int photo, int grey) {
		return photo * grey / 255;
	}
}
