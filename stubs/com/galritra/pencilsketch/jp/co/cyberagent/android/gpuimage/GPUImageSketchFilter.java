/*
 * Stand-in for GPUImage's sketch filter: the work of its shader on the CPU. The Sobel edge strength
 * of the luminance, inverted: dark lines on white, opaque.
 */
package com.galritra.pencilsketch.jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageSketchFilter {

	Bitmap apply(Bitmap image) {
		int width = image.getWidth();
		int height = image.getHeight();
		int[] pix = new int[width * height];
		image.getPixels(pix, 0, width, 0, 0, width, height);
		int[] lum = new int[pix.length];
		for (int i = 0; i < pix.length; i++) {
			lum[i] = (((pix[i] >> 16) & 0xff) * 77 + ((pix[i] >> 8) & 0xff) * 151 + (pix[i] & 0xff) * 28) >> 8;
		}
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int tl = at(lum, width, height, x - 1, y - 1), t = at(lum, width, height, x, y - 1), tr = at(lum, width, height, x + 1, y - 1);
				int l = at(lum, width, height, x - 1, y), r = at(lum, width, height, x + 1, y);
				int bl = at(lum, width, height, x - 1, y + 1), b = at(lum, width, height, x, y + 1), br = at(lum, width, height, x + 1, y + 1);
				int h = -tl - 2 * l - bl + tr + 2 * r + br;
				int v = -tl - 2 * t - tr + bl + 2 * b + br;
				int grey = 255 - (int) Math.min(255, Math.hypot(h, v));
				pix[y * width + x] = 0xff000000 | grey << 16 | grey << 8 | grey;
			}
		}
		return Bitmap.createBitmap(pix, width, height, Bitmap.Config.ARGB_8888);
	}

	// Luminance at (x, y), edge pixels repeated
	private static int at(int[] lum, int width, int height, int x, int y) {
		return lum[Math.max(0, Math.min(height - 1, y)) * width + Math.max(0, Math.min(width - 1, x))];
	}
}
