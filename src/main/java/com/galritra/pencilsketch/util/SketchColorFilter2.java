/*
 * A screen blend of photo and sketch grey: grey 255 stays 255, grey 0 gives the photo channel, and
 * photo 60 under grey 128 gives 255 - 195*127/255 = 158.
 */
package com.galritra.pencilsketch.util;

import com.galritra.pencilsketch.AL_SketchEffectActivity;

/**
 * Sketch drawn in the photo's colours: white paper, and each stroke takes the colour of the photo
 * beneath it.
 */
public class SketchColorFilter2 extends SketchFilter {

	public SketchColorFilter2(AL_SketchEffectActivity activity, ActivityHandler activityHelper) {
		super(activity, activityHelper);
		strokeWidth = 5;
	}

	@Override
	int channel(int photo, int grey) {
		return 255 - (255 - photo) * (255 - grey) / 255;
	}
}
