/*
 * Stand-in for Google Mobile Ads' InterstitialAd (not served; ad services are not rebuilt here).
 * No ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Ignores all arguments; real one fetches ads.
 */
public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}
}
