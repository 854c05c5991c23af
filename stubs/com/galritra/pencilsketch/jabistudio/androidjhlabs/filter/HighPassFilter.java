/*
 * Stand-in for AndroidJHLabs' HighPassFilter (not served): each channel less its Gaussian blur,
 * around mid grey, so only detail finer than the radius stays. Alpha kept.
 */
package com.galritra.pencilsketch.jabistudio.androidjhlabs.filter;

public class HighPassFilter extends GaussianFilter {

	@Override
	public int[] filter(int[] src, int width, int height) {
		int[] dst = super.filter(src, width, height);
		for (int i = 0; i < src.length; i++) {
			int p = src[i], blurred = dst[i];
			dst[i] = p & 0xff000000;
			for (int shift = 0; shift <= 16; shift += 8) {
				dst[i] |= ((((p >> shift) & 0xff) - ((blurred >> shift) & 0xff) + 255) / 2) << shift;
			}
		}
		return dst;
	}
}
