/*
 * makeItBlur makes two one-dimensional passes through blurLines, rows into a scratch array and
 * then columns back into pix, so the caller's array holds the result. Alpha is blurred with the
 * colours.
 */
package com.galritra.pencilsketch.util;

/**
 * Blurs pixels in place with the stack blur's weights: within blurValue of a pixel, a neighbour at
 * distance d counts blurValue + 1 - d times. Rows first, then columns; edge pixels repeat.
 */
public class FilterForStackBlur {
	/**
	 * Radius. Set it before makeItBlur; with 0 only d = 0 remains, with weight 1 and total 1, so
	 * the pixels stay unchanged.
	 */
	public int blurValue;

	public void makeItBlur(int[] pix, int width, int height) {
		int[] rows = new int[pix.length];
		blurLines(pix, rows, width, height, 1, width);
		blurLines(rows, pix, height, width, width, 1);
	}

	// Pixel k of line j is at j * lineStep + k * step.
	private void blurLines(int[] in, int[] out, int length, int lines, int step, int lineStep) {
		// Sum of the weights, 1 + 2 + ... + (r + 1) + ... + 1 = (r + 1)^2: for radius 2, 1+2+3+2+1
		// = 9.
		int total = (blurValue + 1) * (blurValue + 1);
		for (int j = 0; j < lines; j++) {
			for (int k = 0; k < length; k++) {
				int a = 0, r = 0, g = 0, b = 0;
				for (int d = -blurValue; d <= blurValue; d++) {
					int weight = blurValue + 1 - Math.abs(d);
					// Clamping the index keeps every window at full weight, so the sum still
					// divides by total and the borders are not darkened.
					int p = in[j * lineStep + Math.max(0, Math.min(length - 1, k + d)) * step];
					// The unsigned shift keeps alpha in 0..255 even though an opaque pixel is a
					// negative int.
					a += weight * (p >>> 24);
					r += weight * ((p >> 16) & 0xff);
					g += weight * ((p >> 8) & 0xff);
					b += weight * (p & 0xff);
				}
				// Integer division truncates, so a pass can lower a channel by up to one. The
				// largest sum, total * 255, is 20655 for radius 8, far inside int.
				out[j * lineStep + k * step] = (a / total) << 24 | (r / total) << 16 | (g / total) << 8 | b / total;
			}
		}
	}
}
