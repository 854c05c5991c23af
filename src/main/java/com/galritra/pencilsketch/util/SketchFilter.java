/*
 * getSketchFromBH gets the grey sketch from SecondSketchFilter.sketch using strokeWidth, then maps
 * each pixel through channel while keeping the photo's alpha. Subclass constructors change
 * strokeWidth after super() returns, so their value is the one getSketchFromBH sees.
 */
package com.galritra.pencilsketch.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.galritra.pencilsketch.AL_SketchEffectActivity;

/**
 * Grey pencil sketch with fine, deepened strokes. The other sketch filters extend it: each sets
 * its stroke width and how a channel of the photo and the sketch's grey make the result.
 */
public class SketchFilter {
	/**
	 * Package-private, so subclasses can set it; only getSketchFromBH reads it.
	 */
	int strokeWidth = 2;

	public SketchFilter(AL_SketchEffectActivity activity, ActivityHandler activityHelper) {
	}

	public Bitmap getSketchFromBH(Bitmap src) {
		int width = src.getWidth();
		int height = src.getHeight();
		int[] pix = new int[width * height];
		src.getPixels(pix, 0, width, 0, 0, width, height);
		int[] sketch = SecondSketchFilter.sketch(pix, width, height, strokeWidth);
		for (int i = 0; i < pix.length; i++) {
			// The sketch is grey, so red stands for all three of its channels.
			int grey = Color.red(sketch[i]);
			pix[i] = Color.argb(Color.alpha(pix[i]), channel(Color.red(pix[i]), grey),
					channel(Color.green(pix[i]), grey), channel(Color.blue(pix[i]), grey));
		}
		// pix, a copy of src's pixels, becomes the output, so src is never written.
		return Bitmap.createBitmap(pix, width, height, Bitmap.Config.ARGB_8888);
	}

	int channel(int photo, int grey) {
		// Squaring deepens the grey: 128 gives 128*128/255 = 64, while 255 stays 255.
		return grey * grey / 255;
	}
}
