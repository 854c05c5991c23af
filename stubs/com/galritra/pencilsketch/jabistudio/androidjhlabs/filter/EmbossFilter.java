/*
 * Stand-in for AndroidJHLabs' EmbossFilter (not served): the brightness read as a relief, lit from
 * the upper left at 30 degrees, and each pixel's colour shaded by that light. Alpha kept.
 */
package com.galritra.pencilsketch.jabistudio.androidjhlabs.filter;

public class EmbossFilter {

	public int[] filter(int[] src, int width, int height) {
		double lightX = -Math.cos(Math.toRadians(30)) / Math.sqrt(2), lightY = lightX, lightZ = Math.sin(Math.toRadians(30));
		int[] dst = new int[src.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// The relief's slope, brightness per pixel, from the neighbours on either side
				double dx = (brightness(src, width, height, x + 1, y) - brightness(src, width, height, x - 1, y)) / 2;
				double dy = (brightness(src, width, height, x, y + 1) - brightness(src, width, height, x, y - 1)) / 2;
				double shade = Math.max(0, (-dx * lightX - dy * lightY + lightZ) / Math.sqrt(dx * dx + dy * dy + 1));
				int p = src[y * width + x];
				dst[y * width + x] = (p & 0xff000000) | shaded(p >> 16, shade) << 16 | shaded(p >> 8, shade) << 8 | shaded(p, shade);
			}
		}
		return dst;
	}

	private static double brightness(int[] src, int width, int height, int x, int y) {
		int p = src[Math.max(0, Math.min(height - 1, y)) * width + Math.max(0, Math.min(width - 1, x))];
		return (((p >> 16) & 0xff) + ((p >> 8) & 0xff) + (p & 0xff)) / 765.0 * 255;
	}

	private static int shaded(int channel, double shade) {
		return (int) Math.min(255, (channel & 0xff) * shade / Math.sin(Math.toRadians(30)));
	}
}
