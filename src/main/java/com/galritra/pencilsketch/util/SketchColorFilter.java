/*
 * Each photo channel is averaged with 255 before it is multiplied by the sketch grey: photo 100
 * under grey 255 gives (100+255)/2 = 177, and any photo under grey 0 gives 0.
 */
package com.galritra.pencilsketch.util;

import com.galritra.pencilsketch.AL_SketchEffectActivity;

/**
 * Colour pencil sketch: the photo's colours, paled halfway to white, under the pencil strokes.
 */
public class SketchColorFilter extends SketchFilter {

	public SketchColorFilter(AL_SketchEffectActivity activity, ActivityHandler activityHelper) {
		super(activity, activityHelper);
		strokeWidth = 3;
	}

	@Override
	int channel(int photo, int grey) {
		return (photo + 255) / 2 * grey / 255;
	}
}
