/*
 * Each getView call runs the thumbnail effect on the calling thread, so the gallery pays for every
 * effect it asks for as it shows it. The source bitmap, the resources and the processor are all
 * fixed when the adapter is built. Item values and ids are just the effect positions.
 */
package com.galritra.pencilsketch.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The effect gallery: one thumbnail per effect position, the given bitmap with that position's
 * effect. One AL_ProcessBitmapThumb makes them all, so its cached sketches are shared.
 */
public class AL_SketchAdapter extends BaseAdapter {
	// Positions 0..36 are the effect cases of AL_ProcessBitmapThumb and ProcessBitmap.
	private static final int EFFECT_COUNT = 37;
	private Context context;
	private Bitmap thumbBitmap;
	private Resources res;
	private AL_ProcessBitmapThumb processBitmapThumb;

	public AL_SketchAdapter(Context context, Bitmap thumbBitmap, Resources res) {
		this.context = context;
		this.thumbBitmap = thumbBitmap;
		this.res = res;
		processBitmapThumb = new AL_ProcessBitmapThumb(context);
	}

	@Override
	public int getCount() {
		return EFFECT_COUNT;
	}

	@Override
	public Object getItem(int position) {
		// The item is the position itself, boxed as an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		// The position goes straight to the processor as the effect number. A recycled view has
		// its old bitmap replaced, never reused.
		imageView.setImageBitmap(processBitmapThumb.doInBackground(thumbBitmap, res, position));
		return imageView;
	}
}
