/*
 * Stand-in for the old Facebook SDK's AsyncFacebookRunner (its release does not resolve here, and
 * Facebook's upload service can't be reached). On a background thread it stores the uploaded
 * picture and its caption as files under the temp folder, and answers with the picture's path.
 */
package com.galritra.pencilsketch;

import android.os.Bundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

public class AL_AsyncFacebookRunner {
	private final Facebook facebook;

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	public AL_AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	/**
	 * The SDK's runner sends the request to the Graph API and passes the server's reply; this stub
	 * ignores graphPath and httpMethod.
	 */
	public void request(final String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener, final Object state) {
		new Thread() {
			@Override
			public void run() {
				if (!facebook.isSessionValid()) {
					listener.onFacebookError(new FacebookError("The session is not valid"), state);
					return;
				}
				try {
					File picture = File.createTempFile("facebook-upload", ".jpg");
					write(picture, parameters.getByteArray("picture"));
					write(new File(picture.getPath() + ".txt"), parameters.getString("caption").getBytes("UTF-8"));
					listener.onComplete(picture.getPath(), state);
				} catch (IOException e) {
					listener.onIOException(e, state);
				}
			}
		}.start();
	}

	private static void write(File file, byte[] bytes) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
	}
}
