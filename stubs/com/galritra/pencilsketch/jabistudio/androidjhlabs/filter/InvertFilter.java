/*
 * Stand-in for AndroidJHLabs' InvertFilter (not served): ARGB pixels in, their negative out, alpha
 * kept.
 */
package com.galritra.pencilsketch.jabistudio.androidjhlabs.filter;

public class InvertFilter {

	public int[] filter(int[] src, int width, int height) {
		int[] dst = new int[src.length];
		for (int i = 0; i < src.length; i++) {
			dst[i] = src[i] ^ 0x00ffffff;
		}
		return dst;
	}
}
