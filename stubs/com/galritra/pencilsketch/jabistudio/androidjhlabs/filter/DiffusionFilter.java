/*
 * Stand-in for AndroidJHLabs' DiffusionFilter (not served): Floyd-Steinberg error diffusion to
 * `levels` levels a channel, per channel or on the grey with colour dither off, and in alternating
 * directions when serpentine. Alpha kept.
 */
package com.galritra.pencilsketch.jabistudio.androidjhlabs.filter;

public class DiffusionFilter {
	private boolean colorDither = true;
	private boolean serpentine = true;
	private int levels = 6;

	public void setColorDither(boolean colorDither) {
		this.colorDither = colorDither;
	}

	public void setSerpentine(boolean serpentine) {
		this.serpentine = serpentine;
	}

	public void setLevels(int levels) {
		this.levels = levels;
	}

	public int[] filter(int[] src, int width, int height) {
		int[] dst = new int[src.length];
		// Channel values with the diffused error added: red, green and blue of pixel i at 3i..3i+2
		int[] values = new int[src.length * 3];
		for (int i = 0; i < src.length; i++) {
			int p = src[i], grey = (((p >> 16) & 0xff) + ((p >> 8) & 0xff) + (p & 0xff)) / 3;
			for (int c = 0; c < 3; c++) {
				values[3 * i + c] = colorDither ? (p >> (16 - 8 * c)) & 0xff : grey;
			}
		}
		for (int y = 0; y < height; y++) {
			boolean reverse = serpentine && y % 2 == 1;
			int dir = reverse ? -1 : 1;
			for (int n = 0; n < width; n++) {
				int x = reverse ? width - 1 - n : n;
				int i = y * width + x;
				dst[i] = src[i] & 0xff000000;
				for (int c = 0; c < 3; c++) {
					int old = Math.max(0, Math.min(255, values[3 * i + c]));
					int level = Math.round(old * (levels - 1) / 255f) * 255 / (levels - 1);
					dst[i] |= level << (16 - 8 * c);
					int error = old - level;
					spread(values, width, height, x + dir, y, c, error * 7 / 16);
					spread(values, width, height, x - dir, y + 1, c, error * 3 / 16);
					spread(values, width, height, x, y + 1, c, error * 5 / 16);
					spread(values, width, height, x + dir, y + 1, c, error / 16);
				}
			}
		}
		return dst;
	}

	private static void spread(int[] values, int width, int height, int x, int y, int c, int error) {
		if (x >= 0 && x < width && y < height) {
			values[3 * (y * width + x) + c] += error;
		}
	}
}
