/*
 * Stand-in for AndroidJHLabs' OilFilter (not served): each pixel takes the mean colour of the most
 * common brightness level (of `levels`) within `range` pixels around it. Alpha kept.
 */
package com.galritra.pencilsketch.jabistudio.androidjhlabs.filter;

import java.util.Arrays;

public class OilFilter {
	private int levels = 256;
	private int range = 3;

	public void setLevels(int levels) {
		this.levels = levels;
	}

	public void setRange(int range) {
		this.range = range;
	}

	public int[] filter(int[] src, int width, int height) {
		int[] dst = new int[src.length];
		int[] count = new int[levels], red = new int[levels], green = new int[levels], blue = new int[levels];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				Arrays.fill(count, 0);
				Arrays.fill(red, 0);
				Arrays.fill(green, 0);
				Arrays.fill(blue, 0);
				int best = 0;
				for (int v = Math.max(0, y - range); v <= Math.min(height - 1, y + range); v++) {
					for (int u = Math.max(0, x - range); u <= Math.min(width - 1, x + range); u++) {
						int p = src[v * width + u];
						int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
						int level = (r + g + b) * (levels - 1) / 765;
						count[level]++;
						red[level] += r;
						green[level] += g;
						blue[level] += b;
						if (count[level] > count[best]) {
							best = level;
						}
					}
				}
				int n = count[best];
				dst[y * width + x] = (src[y * width + x] & 0xff000000) | red[best] / n << 16 | green[best] / n << 8 | blue[best] / n;
			}
		}
		return dst;
	}
}
