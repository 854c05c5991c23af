/*
 * Stand-in for GPUImage: the real library renders its filters with OpenGL ES, which no machine here
 * has (it throws "OpenGL ES 2.0 is not supported"). This one runs its filter on the CPU.
 */
package com.galritra.pencilsketch.jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
	private Bitmap image;
	private GPUImageSketchFilter filter;

	public GPUImage(Context context) {
	}

	public void setImage(Bitmap bitmap) {
		image = bitmap;
	}

	public void setFilter(GPUImageSketchFilter filter) {
		this.filter = filter;
	}

	/**
	 * Without setFilter this stub throws NullPointerException; GPUImage starts with a pass-through
	 * filter.
	 */
	public Bitmap getBitmapWithFilterApplied() {
		return filter.apply(image);
	}
}
