/*
 * A plain holder whose two fields are set once, at construction; the sketch filters' constructors
 * take one next to the editor activity.
 */
package com.galritra.pencilsketch.util;

import android.app.Activity;

/**
 * Keeps the activity that a filter is run from (source) and the one that shows its result
 * (target). The editor passes itself as both.
 */
public class ActivityHandler {
	private Activity sourceActivity;
	private Activity targetActivity;

	public ActivityHandler(Activity sourceActivity, Activity targetActivity) {
		this.sourceActivity = sourceActivity;
		this.targetActivity = targetActivity;
	}
}
