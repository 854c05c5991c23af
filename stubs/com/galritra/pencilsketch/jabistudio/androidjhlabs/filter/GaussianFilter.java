/*
 * Stand-in for AndroidJHLabs' GaussianFilter (not served): a Gaussian blur of the given radius
 * (sigma = radius / 3), rows then columns, edge pixels repeated, alpha kept.
 */
package com.galritra.pencilsketch.jabistudio.androidjhlabs.filter;

public class GaussianFilter {
	protected float radius = 2;

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public int[] filter(int[] src, int width, int height) {
		int r = (int) Math.ceil(radius);
		float[] kernel = new float[2 * r + 1];
		float sigma = radius / 3, sum = 0;
		for (int i = -r; i <= r; i++) {
			kernel[i + r] = (float) Math.exp(-i * i / (2 * sigma * sigma));
			sum += kernel[i + r];
		}
		for (int i = 0; i < kernel.length; i++) {
			kernel[i] /= sum;
		}
		int[] rows = new int[src.length];
		int[] dst = new int[src.length];
		convolve(kernel, src, rows, width, height, 1, width);
		convolve(kernel, rows, dst, height, width, width, 1);
		return dst;
	}

	// Pixel k of line j is at j * lineStep + k * step.
	private static void convolve(float[] kernel, int[] in, int[] out, int length, int lines, int step, int lineStep) {
		int r = kernel.length / 2;
		for (int j = 0; j < lines; j++) {
			for (int k = 0; k < length; k++) {
				float red = 0, green = 0, blue = 0;
				for (int t = -r; t <= r; t++) {
					int p = in[j * lineStep + Math.max(0, Math.min(length - 1, k + t)) * step];
					red += kernel[t + r] * ((p >> 16) & 0xff);
					green += kernel[t + r] * ((p >> 8) & 0xff);
					blue += kernel[t + r] * (p & 0xff);
				}
				int i = j * lineStep + k * step;
				out[i] = (in[i] & 0xff000000) | Math.round(red) << 16 | Math.round(green) << 8 | Math.round(blue);
			}
		}
	}
}
