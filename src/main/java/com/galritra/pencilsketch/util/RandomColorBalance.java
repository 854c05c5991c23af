/*
 * Only red, green and blue are read; grey inputs give grey outputs, and alpha is always set
 * opaque.
 */
package com.galritra.pencilsketch.util;

import android.graphics.Color;

/**
 * Turns a grey picture and its blurred negative into pencil-sketch pixels.
 */
public class RandomColorBalance {

	/**
	 * Colour dodge of each grey channel by the blurred negative's: grey * 255 / (255 - negative),
	 * at most 255, and 255 where the negative is 255. The opaque result replaces blurredNegative.
	 */
	public static void getColorRGB(int[] grey, int[] blurredNegative, int width, int height) {
		for (int i = 0; i < width * height; i++) {
			blurredNegative[i] = Color.rgb(dodge(Color.red(grey[i]), Color.red(blurredNegative[i])),
					dodge(Color.green(grey[i]), Color.green(blurredNegative[i])),
					dodge(Color.blue(grey[i]), Color.blue(blurredNegative[i])));
		}
	}

	private static int dodge(int base, int blend) {
		// A blend of 255 would divide by zero, hence that case. Grey 100 over blend 155 gives
		// 100*255/100 = 255; over blend 55 it gives 25500/200 = 127.
		return blend == 255 ? 255 : Math.min(255, base * 255 / (255 - blend));
	}
}
