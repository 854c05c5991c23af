/*
 * Stand-in for AndroidJHLabs' GrayscaleFilter (not served): ARGB pixels in, their grey out, alpha
 * kept.
 */
package com.galritra.pencilsketch.jabistudio.androidjhlabs.filter;

public class GrayscaleFilter {

	/** The pixel arrays carry their own size; nothing to keep. */
	public void setDimensions(int width, int height) {
	}

	public int[] filter(int[] src, int width, int height) {
		int[] dst = new int[src.length];
		for (int i = 0; i < src.length; i++) {
			int p = src[i];
			int grey = (((p >> 16) & 0xff) * 77 + ((p >> 8) & 0xff) * 151 + (p & 0xff) * 28) >> 8;
			dst[i] = (p & 0xff000000) | grey << 16 | grey << 8 | grey;
		}
		return dst;
	}
}
