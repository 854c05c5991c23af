/*
 * Stand-in for Facebook Audience Network's InterstitialAd (not served; ad services are not rebuilt
 * here). No ad ever loads, so isAdLoaded() is false and there is nothing to show.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context, String placementId) {
	}

	/**
	 * Requests no ad, unlike Audience Network's loadAd, so isAdLoaded stays false.
	 */
	public void loadAd() {
	}

	public boolean isAdLoaded() {
		return false;
	}

	public boolean show() {
		return false;
	}
}
