/*
 * getSimpleSketch copies a bitmap's pixels and calls sketch with stroke width 4; SketchFilter and
 * its subclasses call sketch directly with their own widths. sketch makes a grey copy and its
 * negative, blurs only the negative, then dodges the grey by it and returns the negative array,
 * now holding the result.
 */
package com.galritra.pencilsketch.util;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The pencil sketch made at start: the grey picture colour-dodged by its blurred negative, dark
 * strokes on white.
 */
public class SecondSketchFilter {

	public Bitmap getSimpleSketch(Bitmap src) {
		int width = src.getWidth();
		int height = src.getHeight();
		int[] pix = new int[width * height];
		src.getPixels(pix, 0, width, 0, 0, width, height);
		return Bitmap.createBitmap(sketch(pix, width, height, 4), width, height,
				Bitmap.Config.ARGB_8888);
	}

	/**
	 * Returns the grey sketch pixels of pix. The negative is blurred with strokeWidth, so a larger
	 * value gives wider strokes.
	 */
	static int[] sketch(int[] pix, int width, int height, int strokeWidth) {
		int[] grey = new int[pix.length];
		int[] negative = new int[pix.length];
		for (int i = 0; i < pix.length; i++) {
			// Integer weights summing to 256, so the shift by 8 divides: white gives 255*256 >> 8
			// = 255.
			int y = (Color.red(pix[i]) * 77 + Color.green(pix[i]) * 151 + Color.blue(pix[i]) * 28) >> 8;
			grey[i] = Color.rgb(y, y, y);
			negative[i] = Color.rgb(255 - y, 255 - y, 255 - y);
		}
		FilterForStackBlur blur = new FilterForStackBlur();
		blur.blurValue = strokeWidth;
		// Where the picture is flat, the blurred negative equals 255 - grey and the dodge gives
		// white (grey 100 over 155 gives 255); only near edges does the blur leave it lower and
		// keep a stroke.
		blur.makeItBlur(negative, width, height);
		// The result overwrites negative, which is why that array is the one returned.
		RandomColorBalance.getColorRGB(grey, negative, width, height);
		return negative;
	}
}
