/*
 * The field is package-private, so only classes in this package set or read it.
 */
package com.galritra.pencilsketch.adapters;

import android.widget.TextView;

/**
 * Holds the views of one AL_FontAdapter row, kept in the row's tag.
 */
public class AL_ViewHolder {
	TextView text;
}
