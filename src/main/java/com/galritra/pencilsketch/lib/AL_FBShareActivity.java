/*
 * Shows an image passed in by Intent extras, lets the user add text, and uploads the image with
 * that text through the Facebook classes. onCreate reads the "ImagePath", "Caption" and "FBAppId"
 * extras, and it wires the share button only when an app id is present. A click restores a saved
 * access token and expiry from the activity's private preferences. With a valid session it posts
 * at once; otherwise it runs authorization, whose completion saves the new token and then posts.
 * postToWall re-encodes the image as JPEG, sends it asynchronously and closes the activity without
 * waiting for the reply.
 */
package com.galritra.pencilsketch.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.galritra.pencilsketch.AL_AsyncFacebookRunner;
import com.galritra.pencilsketch.AL_DialogError;
import com.galritra.pencilsketch.Facebook;
import com.galritra.pencilsketch.FacebookError;
import com.galritra.pencilsketch.R;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

public class AL_FBShareActivity extends Activity 
{
	private Button shareButton;
	private ImageView image;
	private Uri imageUri;
	private EditText captionText;
	private String imageUriString;
	private String imageCaption;
	private Facebook facebook;
	/**
	 * The token and expiry are saved and read under these keys by both ShareButtonListener and
	 * AuthDialogListener, so a saved session is found only while both use the same names.
	 */
	private final String FB_ACCESS_TOKEN = "fb_access_token";
	private final String FB_ACCESS_TOKEN_EXPIRY = "fb_access_expires";
	private final String PUBLISH_PERMISSION = "publish_stream";
	private final String TAG = "AL_FBShareActivity";
	/**
	 * Static, so it is shared by every instance of this activity and overwritten by each onCreate.
	 */
	private static String APP_ID;
	
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fb_share);
		
		shareButton = (Button) findViewById(R.id.share_btn);
		image = (ImageView) findViewById(R.id.share_image);
		captionText = (EditText) findViewById(R.id.share_textBox);
		
		imageUriString = getIntent().getStringExtra("ImagePath");
		imageCaption = getIntent().getStringExtra("Caption");
		imageUri = Uri.parse(imageUriString);
		APP_ID = getIntent().getStringExtra("FBAppId");
		// Without an app id no Facebook object is made and the button gets no listener, so tapping
		// it does nothing.
		if(APP_ID != null)
		{
			facebook = new Facebook(APP_ID);
			image.setImageURI(imageUri);
			shareButton.setOnClickListener(new ShareButtonListener());
		}
		else
		{
			Toast.makeText(this, "Please set FB App id for Sharing on Facebook!", Toast.LENGTH_LONG).show();
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result of the login screen started by authorize to the Facebook object, which
		// then reports to AuthDialogListener.
		facebook.authorizeCallback(requestCode, resultCode, data);
	}
	
	public void postToWall(Uri imageURI) {
		String caption = captionText.getText().toString();
		if(imageCaption != null)
		{
			caption = caption + "\n" + imageCaption;
		}
		InputStream in = null;
		byte b[] = null;
		try
		{
			in = getContentResolver().openInputStream(imageURI);
			BitmapFactory.Options op = new BitmapFactory.Options();
			// A sample size of 1 decodes at full resolution, so the whole bitmap is held in
			// memory.
			op.inSampleSize = 1;
			Bitmap bmp = BitmapFactory.decodeStream(in, null, op);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Whatever format was read is re-encoded as JPEG at quality 100, so the upload is
			// always JPEG bytes.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100 , out);
			b = out.toByteArray();
		} 
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			Toast.makeText(this, "Unable to upload image", Toast.LENGTH_LONG).show();
			return;
		}
		catch(Exception e)
		{
			// Also reached when the picture does not decode: bmp is then null.
			Toast.makeText(this, "Unable to upload image", Toast.LENGTH_LONG).show();
			return;
		}
		finally
		{
			// Runs on every path, including the early returns from both catch blocks.
			if(in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		Bundle params = new Bundle();
		params.putString("access_token",	facebook.getAccessToken());
		// The upload is described entirely by these parameters: the token, the method name, the
		// caption and the raw image bytes.
		params.putString("method", "photos.upload");
		params.putString("caption", caption);
		params.putByteArray("picture", b);
        AL_AsyncFacebookRunner mAsyncRunner = new AL_AsyncFacebookRunner(facebook);
    	Toast.makeText(this, "Uploading image.", Toast.LENGTH_SHORT).show();

		mAsyncRunner.request(null, params, "POST", new SampleUploadListener(), null);
		// finish runs as soon as the request is queued, so the outcome can only be reported
		// through SampleUploadListener.
		finish();
	}

	/**
	 * Receives the upload result off the main thread; only success reaches the user, and every
	 * failure is just logged.
	 */
	public class SampleUploadListener implements AL_AsyncFacebookRunner.RequestListener {

		class SuccessToastRunnable implements Runnable
		{
			public void run()
			{
				Toast.makeText(getApplicationContext(), "Successfully Posted on Facebook.", Toast.LENGTH_LONG).show();
			}
		}
		
		public void onComplete(final String response, final Object state) {
			try 
			{
				// Toasts must be shown on the main thread, and the application context is used
				// because this activity has already finished.
				runOnUiThread(new SuccessToastRunnable());	
			} 
			catch (FacebookError e)
			{
				Log.w(TAG, "Facebook Error: " + e.getMessage());
			}
		}

		public void onIOException(IOException e, Object state) {
			Log.d( TAG, "Response: IOException" + e.getMessage());
		}

		public void onFileNotFoundException(FileNotFoundException e, Object state) {
			Log.d( TAG, "Response: FileNotFoundException" + e.getMessage());
		}

		public void onMalformedURLException(MalformedURLException e, Object state) {
			Log.d( TAG, "Response: MalformedURLException" + e.getMessage());
		}

		public void onFacebookError(FacebookError e, Object state) {
			Log.d( TAG, "Response: FacebookError" + e.getMessage());			
		}
	}
	
	class ShareButtonListener implements View.OnClickListener
	{
		private SharedPreferences mPrefs;
		public void onClick(View view)
		{
			// Preferences private to this activity, so the saved session is kept apart from other
			// activities.
			mPrefs = getPreferences(Context.MODE_PRIVATE);
			String access_token = mPrefs.getString(FB_ACCESS_TOKEN, null);
			long expires = mPrefs.getLong(FB_ACCESS_TOKEN_EXPIRY, 0);
	        if (access_token != null) 
	        {
	            facebook.setAccessToken(access_token);
	        }
	        // Zero is the default when nothing was saved, in which case the Facebook object keeps
	        // its own expiry.
	        if (expires != 0) 
	        {
	            facebook.setAccessExpires(expires);
	        }	    
	        if (facebook.isSessionValid()) 
	        {
	        	postToWall(imageUri);
	        } 
	        else 
	        {
	        	// Requests only PUBLISH_PERMISSION; the result comes back through onActivityResult
	        	// and then AuthDialogListener.
	        	facebook.authorize(AL_FBShareActivity.this, new String[]{PUBLISH_PERMISSION}, new AuthDialogListener());
	        }
		}
		
		class AuthDialogListener implements Facebook.DialogListener
		{
			public void onComplete(Bundle values) 
			{
	            // mPrefs was set by the onClick that started authorization, which always runs
	            // before this callback.
	            SharedPreferences.Editor editor = mPrefs.edit();
	            editor.putString(FB_ACCESS_TOKEN, facebook.getAccessToken());
	            editor.putLong(FB_ACCESS_TOKEN_EXPIRY, facebook.getAccessExpires());
	            editor.commit();
	            // Because the token is saved before posting, later clicks skip authorization while
	            // it stays valid.
	            postToWall(imageUri);
			}

			public void onError(AL_DialogError e) {
				e.printStackTrace();
			}

			public void onFacebookError(FacebookError e) {
				e.printStackTrace();
			}

			/**
			 * Cancelling leaves the activity open with nothing posted.
			 */
			public void onCancel() {
				
			} 
		}
	}
}
