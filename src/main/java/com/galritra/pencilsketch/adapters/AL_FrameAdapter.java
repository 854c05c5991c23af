/*
 * A fixed three-item adapter. getItem returns the drawable id boxed as an Integer, which is the
 * type FrameListener casts to, and getView draws that same id.
 */
package com.galritra.pencilsketch.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galritra.pencilsketch.R;

/**
 * The frame gallery. Its items are the frames' drawable ids, which FrameListener shows.
 */
public class AL_FrameAdapter extends BaseAdapter {
	/**
	 * Array order is gallery order, so position n always shows frames[n].
	 */
	private final int[] frames = { R.drawable.frame1, R.drawable.frame2, R.drawable.frame3 };
	private Context context;

	public AL_FrameAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return frames.length;
	}

	@Override
	public Object getItem(int position) {
		return frames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is cast straight to ImageView; that holds because every view this
		// adapter returns is one.
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		imageView.setImageResource(frames[position]);
		return imageView;
	}
}
