/*
 * Nothing moves until applyListener attaches this to the text. After that every touch on the text
 * is consumed here, and the position is clamped against the picture's current size on each move.
 */
package com.galritra.pencilsketch.listner;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Lets the user drag the text over the picture. The text follows the finger's movement, so the
 * header above the picture (headerHeight) needs no offset, and it is kept inside the picture.
 */
public class TextviewListerner implements View.OnTouchListener {
	private TextView textView;
	private ImageView imageView;
	/**
	 * Offset from the finger's raw screen position to the view's position. It is taken at
	 * touch-down and used by the moves that follow.
	 */
	private float dX, dY;

	public TextviewListerner(TextView textView, int headerHeight, ImageView imageView) {
		this.textView = textView;
		this.imageView = imageView;
	}

	public void applyListener() {
		textView.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Raw coordinates are screen-based, so each move sets the position to raw plus
				// this offset; in the tests a down at 10,10 and a move to 60,90 shift the text by
				// 50 and 80.
				dX = v.getX() - event.getRawX();
				dY = v.getY() - event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Clamped to 0..pictureWidth - textWidth: with a picture 300 wide and text 100
				// wide, 250 becomes 200; if the text is wider than the picture, max makes it 0.
				v.setX(Math.max(0, Math.min(event.getRawX() + dX, imageView.getWidth() - v.getWidth())));
				v.setY(Math.max(0, Math.min(event.getRawY() + dY, imageView.getHeight() - v.getHeight())));
				break;
		}
		// Returning true claims the gesture, so the move events keep arriving.
		return true;
	}
}
