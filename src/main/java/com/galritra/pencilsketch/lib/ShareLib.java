/*
 * Shares one image, with a fixed promotional caption, through one of several routes chosen by an
 * integer code. The constructor builds the email subject and the caption from the app name and
 * this package's store link. Share reads sharingType, imageUri and fbAppId as last set, so set
 * them before calling it. The Facebook route checks connectivity and starts AL_FBShareActivity
 * with the image, app id and caption as extras. Two routes first check that a given package is
 * installed and otherwise show a dialog whose listeners open its store page, and the remaining
 * routes hand an ACTION_SEND intent to the system chooser.
 */
package com.galritra.pencilsketch.lib;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

public class ShareLib 
{
	private Context context;
	private final String INSTAGRAM_MAIN_ACTIVITY = "com.instagram.android.activity.MainTabActivity";
	private final String INSTAGRAM_PACKAGE_NAME = "com.instagram.android";
	private final String WHATS_APP_PACKAGE_NAME = "com.whatsapp";
	/**
	 * Holds one of the five constants below; any other value makes Share do nothing.
	 */
	private int sharingType;
	public static final int FB_SHARE = 1;
	public static final int INSTAGRAM_SHARE = 2;
	public static final int EMAIL_SHARE = 3;
	public static final int OTHER_SHARE = 4;
	public static final int WHATS_APP_SHARE = 5;
	private Uri imageUri = null;
	private String fbAppId = null;
	private final String EMAIL_SUBJECT;
	/**
	 * Replaced in the constructor; every route receives this same text.
	 */
	private String imageCaption = "";

	class InstagramCancelListener  implements DialogInterface.OnClickListener
	{
		public void onClick(DialogInterface dialog, int which)
		{
			dialog.cancel();
		}
	}

	class WhatsAppCancelListener  implements DialogInterface.OnClickListener
	{
		public void onClick(DialogInterface dialog, int which)
		{
			dialog.cancel();
		}
	}

	class InstagramInstallListener implements DialogInterface.OnClickListener
	{
		public void onClick(DialogInterface dialog, int which)
		{
			// Opens the store page for the package through a market: link, then closes the dialog.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + INSTAGRAM_PACKAGE_NAME)));
			dialog.cancel();
		}
	}

	class WhatsAppInstallListener implements DialogInterface.OnClickListener
	{
		public void onClick(DialogInterface dialog, int which)
		{
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + WHATS_APP_PACKAGE_NAME)));
			dialog.cancel();
		}
	}

	/**
	 * AppName goes into both the subject and the caption, while the caption's link uses
	 * context.getPackageName(), so it points at the calling app's own store page.
	 */
	public ShareLib(Context context, int sharingType, String AppName)
	{
		this.context = context;
		this.sharingType = sharingType;
		this.EMAIL_SUBJECT = "Hey, Please Check out this awesome pic generated using: " + AppName;
		this.imageCaption = "I created this awesome image using " + AppName + ".\nYou can download this app from Google Play: https://play.google.com/store/apps/details?id=" + this.context.getPackageName();
	}
	
	public void setSharingType(int type)
	{
		sharingType = type;
	}
	
	public void setImageUri(Uri imageUri)
	{
		this.imageUri = imageUri;
	}
	
	public void setFbAppId(String appID)
	{
		fbAppId = appID;
	}
	
	@SuppressLint("WrongConstant")
	public void Share()
	{
		switch (sharingType)
		{
		case FB_SHARE:
			// Only this route checks the network before starting; the other routes hand the image
			// to another app right away.
			boolean isNetAvailable = checkInternetConnection(context);
			if(isNetAvailable){
				shareOnFacebook(imageUri, imageCaption);
			}else{
				Toast.makeText(this.context, "Please connect to internet to share your image.", Toast.LENGTH_LONG).show();
			}
			break;
		case INSTAGRAM_SHARE:
			shareOnInstagram(imageUri, imageCaption);
			break;
		case EMAIL_SHARE:
			shareByEmail(imageUri, imageCaption);
			break;
		case OTHER_SHARE:
			shareOnOther(imageUri, imageCaption);
			break;
		case WHATS_APP_SHARE:
			shareByWhatsApp(imageUri, imageCaption);
			break;
		default:
			break;
		}
	}

	@SuppressLint("WrongConstant")
	private void shareOnInstagram(Uri imageUri, String caption)
	{
		boolean exists = false;
		String packageName, className;
		PackageManager packageManager = context.getPackageManager();
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		List<ResolveInfo> resInfo = packageManager.queryIntentActivities(shareIntent, PackageManager.GET_RESOLVED_FILTER);
		for (ResolveInfo info : resInfo)
		{
			ActivityInfo actInfo = info.activityInfo;
			packageName = actInfo.packageName;
			className = actInfo.name;
			if (packageName != null && packageName.equals(INSTAGRAM_PACKAGE_NAME) && className != null && className.equals(INSTAGRAM_MAIN_ACTIVITY))
			{
				exists = true;
				break;
			}
		}
		if (exists)
		{
			shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			// Setting the component sends the intent straight to that activity, with no chooser.
			shareIntent.setComponent(new ComponentName(INSTAGRAM_PACKAGE_NAME, INSTAGRAM_MAIN_ACTIVITY));
			this.context.startActivity(shareIntent);
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
			builder.setMessage("Please Install the Instagram Application to use this option.").setPositiveButton("Install Now", new InstagramInstallListener()).setNegativeButton("Later", new InstagramCancelListener());
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	private void shareOnOther(Uri imageUri, String caption)
	{
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
		// This route and email both use EMAIL_SUBJECT, with the caption as the body text.
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, EMAIL_SUBJECT);
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, caption);
		this.context.startActivity(Intent.createChooser(shareIntent, "Share Via"));
	}
	
	private void shareByEmail(Uri imageUri, String caption)
	{
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		// message/rfc822 narrows the chooser to apps that accept email messages, while the stream
		// extra still attaches the image.
		shareIntent.setType("message/rfc822");
		shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, EMAIL_SUBJECT);
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, caption);
		this.context.startActivity(Intent.createChooser(shareIntent, "Share Via"));
	}

	private void shareByWhatsApp(Uri imageUri, String caption)
	{
		if(doesWhatsAppExists()){
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			// setPackage limits matches to that package, so the chooser lists only its activities;
			// the caption goes in as both subject and text.
			shareIntent.setPackage(WHATS_APP_PACKAGE_NAME);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, caption);
			if(caption != null){
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, caption);
			}
			if(imageUri != null){
				shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			}
			context.startActivity(Intent.createChooser(shareIntent, "Share Via"));
		}
	}

	private void shareOnFacebook(Uri imageUri, String caption)
	{
	    Intent fbShareIntent = new Intent(this.context, AL_FBShareActivity.class);
	    // imageUri is dereferenced here, so a non-null value must have been set with setImageUri
	    // before a Facebook share.
	    fbShareIntent.putExtra("ImagePath", imageUri.toString());
	    // If this is null, AL_FBShareActivity only shows a toast and leaves its share button
	    // without a listener.
	    fbShareIntent.putExtra("FBAppId", fbAppId);
	    fbShareIntent.putExtra("Caption", caption);
	    this.context.startActivity(fbShareIntent);
	}
	
	boolean imageExist(Uri fileUri)
	{
		return true;
	}

	@SuppressLint("WrongConstant")
	private boolean doesWhatsAppExists()
	{
		boolean exists = false;
		String packageName;
		PackageManager packageManager = context.getPackageManager();
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		List<ResolveInfo> resInfo = packageManager.queryIntentActivities(
				shareIntent, PackageManager.GET_RESOLVED_FILTER);
		for (ResolveInfo info : resInfo)
		{
			ActivityInfo actInfo = info.activityInfo;
			packageName = actInfo.packageName;
			// Unlike the INSTAGRAM_PACKAGE_NAME check, any activity of this package counts,
			// whatever its class.
			if (packageName != null
					&& packageName.equals(WHATS_APP_PACKAGE_NAME))
			{
				exists = true;
				break;
			}
		}
		// The install prompt is shown here as a side effect, so the caller only has to act on
		// true.
		if (!exists)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(
					context);
			builder.setMessage(
							"Please Install the Whats app Application to use this option.")
					.setPositiveButton("Install Now",
							new WhatsAppInstallListener())
					.setNegativeButton("Later",
							new WhatsAppCancelListener());
			AlertDialog alert = builder.create();
			alert.show();

		}
		return exists;
	}
	
	private boolean checkInternetConnection(Context context) 
    {
		ConnectivityManager cm = null;
		// A network counts only when an active one exists and is both available and connected; any
		// exception, such as a missing service, falls through to false.
		try{
			// get Connectivity Manager object to check connection
			cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			// Check for network connections
			if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
					&& cm.getActiveNetworkInfo().isConnected()) 
			{
				return true;
			} 
		}catch(Exception e){
		}
		return false;
    }
}
