/*
 * Stand-in for the old Facebook SDK's Facebook session (its release does not resolve here, and
 * Facebook's sign-in service can't be reached; sign-in is not rebuilt). The session rules are
 * real: a token and its expiry, valid while the token is set and not expired. authorize stands in
 * for the sign-in dialog: it grants a session at once.
 */
package com.galritra.pencilsketch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class Facebook {
	// How long a granted session lasts: 60 days
	private static final long SESSION_MILLIS = 60L * 24 * 60 * 60 * 1000;
	private String accessToken = null;
	private long accessExpires = 0;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(AL_DialogError e);

		void onCancel();
	}

	/**
	 * This stub ignores appId; the SDK's constructor throws IllegalArgumentException on a null
	 * one.
	 */
	public Facebook(String appId) {
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	/** A set token that has not expired; an expiry of 0 never expires. */
	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		accessToken = UUID.randomUUID().toString();
		accessExpires = System.currentTimeMillis() + SESSION_MILLIS;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", String.valueOf(SESSION_MILLIS / 1000));
		listener.onComplete(values);
	}

	/** The stand-in's sign-in starts no activity, so there is no result to take. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}
}
