/*
 * Stand-in for AndroidJHLabs' BumpFilter (not served): a 3x3 convolution whose kernel lights edges
 * from the lower right, edge pixels repeated. Alpha kept.
 */
package com.galritra.pencilsketch.jabistudio.androidjhlabs.filter;

public class BumpFilter {
	private static final int[] KERNEL = { -1, -1, 0, -1, 1, 1, 0, 1, 1 };

	public int[] filter(int[] src, int width, int height) {
		int[] dst = new int[src.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int red = 0, green = 0, blue = 0;
				for (int k = 0; k < 9; k++) {
					int u = Math.max(0, Math.min(width - 1, x + k % 3 - 1));
					int v = Math.max(0, Math.min(height - 1, y + k / 3 - 1));
					int p = src[v * width + u];
					red += KERNEL[k] * ((p >> 16) & 0xff);
					green += KERNEL[k] * ((p >> 8) & 0xff);
					blue += KERNEL[k] * (p & 0xff);
				}
				dst[y * width + x] = (src[y * width + x] & 0xff000000) | clamp(red) << 16 | clamp(green) << 8 | clamp(blue);
			}
		}
		return dst;
	}

	private static int clamp(int c) {
		return Math.max(0, Math.min(255, c));
	}
}
