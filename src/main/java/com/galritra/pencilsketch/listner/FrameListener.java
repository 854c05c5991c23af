/*
 * Built with the frame ImageView and set on the frame gallery. Each tap replaces that view's
 * drawable, so only the last frame tapped is shown.
 */
package com.galritra.pencilsketch.listner;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Shows the tapped frame of the frame gallery in the frame view over the picture.
 */
public class FrameListener implements AdapterView.OnItemClickListener {
	private ImageView frameView;

	public FrameListener(ImageView frameView) {
		this.frameView = frameView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The frame adapter's items are drawable ids.
		frameView.setImageResource((Integer) parent.getItemAtPosition(position));
	}
}
