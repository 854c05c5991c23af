/*
 * A threshold on the sketch grey: above 235 is white and the rest is halved, so 240 gives 255 and
 * 235 gives 117.
 */
package com.galritra.pencilsketch.util;

import com.galritra.pencilsketch.AL_SketchEffectActivity;

/**
 * Grey charcoal sketch: wide strokes, with everything short of the paper's white pushed darker.
 */
public class SketchFilter2 extends SketchFilter {

	public SketchFilter2(AL_SketchEffectActivity activity, ActivityHandler activityHelper) {
		super(activity, activityHelper);
		strokeWidth = 8;
	}

	@Override
	int channel(int photo, int grey) {
		return grey > 235 ? 255 : grey / 2;
	}
}
