/*
 * Runs one of many sketch effects on a photo off the UI thread and shows the result in the
 * activity's image view. The caller runs the task with five arguments: the photo, an optional
 * ready-made pencil sketch, an optional ready-made color sketch, Resources, and an effect
 * position. doInBackground picks a branch by position, and onPostExecute dismisses the dialog
 * opened in onPreExecute and displays the bitmap. Positions 10–23 and 24–36 build a base sketch,
 * or reuse the supplied one, and then blend a texture drawable over it. The pixel helpers share
 * the src and result scratch arrays and read sizes from userBitmap, so they depend on
 * doInBackground having stored the photo first.
 */
package com.galritra.pencilsketch.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.galritra.pencilsketch.AL_SketchEffectActivity;
import com.galritra.pencilsketch.R;
import com.galritra.pencilsketch.jabistudio.androidjhlabs.filter.BumpFilter;
import com.galritra.pencilsketch.jabistudio.androidjhlabs.filter.DiffusionFilter;
import com.galritra.pencilsketch.jabistudio.androidjhlabs.filter.EmbossFilter;
import com.galritra.pencilsketch.jabistudio.androidjhlabs.filter.GaussianFilter;
import com.galritra.pencilsketch.jabistudio.androidjhlabs.filter.GrayscaleFilter;
import com.galritra.pencilsketch.jabistudio.androidjhlabs.filter.HighPassFilter;
import com.galritra.pencilsketch.jabistudio.androidjhlabs.filter.InvertFilter;
import com.galritra.pencilsketch.jabistudio.androidjhlabs.filter.OilFilter;
import com.galritra.pencilsketch.jabistudio.androidjhlabs.filter.util.AndroidUtils;
import com.galritra.pencilsketch.jp.co.cyberagent.android.gpuimage.GPUImage;
import com.galritra.pencilsketch.jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;

import java.nio.IntBuffer;

/**
 * The three type arguments mean the task takes loosely typed Object arguments, reports no
 * progress, and hands a Bitmap from the background thread to the UI thread.
 */
public class ProcessBitmap extends AsyncTask<Object, Void, Bitmap> {

	/**
	 * Created in onPreExecute and cleared in onPostExecute, so it is non-null only while a run is
	 * in progress.
	 */
	private ProgressDialog pd;
	private Context mycontext;
	private ImageView imgView;
	/**
	 * userBitmap, sketchedBitmap and colorSketchedBitmap are filled from the task arguments.
	 * effectiveBitmap holds the chosen output and stays null when no branch sets it.
	 */
	private Bitmap userBitmap, sketchedBitmap, colorSketchedBitmap = null,
			effectiveBitmap;
	/**
	 * Passed unchanged to each SketchFilter-style class created in doInBackground.
	 */
	ActivityHandler activityHelper;
	private Resources res;
	/**
	 * Scratch pixel arrays overwritten by every filter helper, so they only ever hold the data of
	 * the last step that ran.
	 */
	private int[] src;
	private int[] result;

	/**
	 * Color overlay textures, indexed by position minus 10. Its 14 entries line up with positions
	 * 10 through 23, so position 12 uses index 2, which is screen3.
	 */
	private final int[] effect_Color_drawable = { R.drawable.screen13,
			R.drawable.overlay13, R.drawable.screen3, R.drawable.screen6,
			R.drawable.screen8, R.drawable.screen12, R.drawable.overlay11,
			R.drawable.sketch14, R.drawable.sketch17, R.drawable.sketchpa1,
			R.drawable.sketchpa16, R.drawable.texture_7,
			R.drawable.texture_16, R.drawable.zet_papertexture_2 };

	/**
	 * Pencil overlay textures, indexed by position minus 24. Its 13 entries line up with positions
	 * 24 through 36, so position 30 uses index 6, which is sketch1.
	 */
	private final int[] effect_Pencil_drawable = { R.drawable.overlay3,
			R.drawable.overlay11, R.drawable.overlay13, R.drawable.screen6,
			R.drawable.screen8, R.drawable.screen15, R.drawable.sketch1,
			R.drawable.sketch7, R.drawable.sketch9, R.drawable.sketch11,
			R.drawable.sketch16, R.drawable.texture_7,
			R.drawable.zet_papertexture_2 };

	/**
	 * The context must be an AL_SketchEffectActivity; otherwise the casts throw
	 * ClassCastException. The target ImageView is looked up once here, so the activity's layout
	 * must already be set.
	 */
	public ProcessBitmap(Context context) {
		mycontext = context;
		imgView = (ImageView) ((AL_SketchEffectActivity) mycontext)
				.findViewById(R.id.user_img);
		// The same activity instance is passed as both constructor arguments.
		activityHelper = new ActivityHandler(
				(AL_SketchEffectActivity) mycontext,
				(AL_SketchEffectActivity) mycontext);
	}

	// Show loading dialog...
	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground, so the blocking dialog is visible for the
		// whole computation.
		super.onPreExecute();
		pd = ProgressDialog.show(mycontext, "", "Sketching...");
	}

	/**
	 * Runs on a worker thread. Arguments are cast by fixed index, so a missing or mistyped
	 * argument throws ClassCastException or ArrayIndexOutOfBoundsException. Every branch only
	 * assigns effectiveBitmap, and the single return at the end falls back to the photo.
	 */
	@Override
	protected Bitmap doInBackground(Object... params) {

		// Fetch objects parameter
		userBitmap = (Bitmap) params[0];
		sketchedBitmap = (Bitmap) params[1];
		colorSketchedBitmap = (Bitmap) params[2];
		res = (Resources) params[3];
		// Auto-unboxing means a null position argument throws NullPointerException here.
		int position = (Integer) params[4];

		switch (position) {

		// Leaving effectiveBitmap null makes the final return hand back userBitmap unchanged.
		case 0:
			// Original image
			effectiveBitmap = null;
			break;

		// Shows the supplied pencil sketch as is. If that argument was null, the fallback returns
		// the photo.
		case 1:
			// Sketch
			effectiveBitmap = sketchedBitmap;
			break;

		case 2:
			// SketchEX
			effectiveBitmap = getFirstSketch(userBitmap);
			break;

		case 3:
			// SketchOpenGL
			effectiveBitmap = transform(userBitmap);
			break;

		// Any Throwable is caught, including OutOfMemoryError. An AsyncTask instance runs only
		// once, so effectiveBitmap is still null after a failure and the photo is shown instead.
		// The same holds for cases 5 to 8.
		case 4:
			// SketchFromBH
			try {
				effectiveBitmap = new SketchFilter(
						(AL_SketchEffectActivity) mycontext, activityHelper)
						.getSketchFromBH(userBitmap);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			break;

		case 5:
			// SketchFromBH2
			try {
				effectiveBitmap = new SketchFilter2(
						(AL_SketchEffectActivity) mycontext, activityHelper)
						.getSketchFromBH(userBitmap);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			break;

		case 6:
			// CSketchFromBH
			try {
				effectiveBitmap = new CSketchFilter(
						(AL_SketchEffectActivity) mycontext, activityHelper)
						.getSketchFromBH(userBitmap);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			break;

		case 7:
			// SketchColorFilter2
			try {
				effectiveBitmap = new SketchColorFilter2(
						(AL_SketchEffectActivity) mycontext, activityHelper)
						.getSketchFromBH(userBitmap);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			break;

		case 8:
			// SketchColorFilter
			try {
				effectiveBitmap = new SketchColorFilter(
						(AL_SketchEffectActivity) mycontext, activityHelper)
						.getSketchFromBH(userBitmap);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			break;

		// Reuses the precomputed color sketch when the caller supplies one and computes it from
		// the photo only when it is absent.
		case 9:
			// ColorSketch
			if (colorSketchedBitmap == null)
				effectiveBitmap = ColorSketch(userBitmap);
			else
				effectiveBitmap = colorSketchedBitmap;
			break;

		// Cases 10 to 23 share one pattern: take the color sketch, building it if absent, then
		// overlay the texture at effect_Color_drawable[position - 10].
		case 10:
			// colorEffect_1
			if (colorSketchedBitmap == null) {
				effectiveBitmap = ColorSketch(userBitmap);
				effectiveBitmap = overlayEffect(effectiveBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;

		case 11:
			// colorEffect_2
			if (colorSketchedBitmap == null) {
				effectiveBitmap = ColorSketch(userBitmap);
				effectiveBitmap = overlayEffect(effectiveBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;

		case 12:
			// colorEffect_3
			if (colorSketchedBitmap == null) {
				effectiveBitmap = ColorSketch(userBitmap);
				effectiveBitmap = overlayEffect(effectiveBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;

		case 13:
			// colorEffect_4
			if (colorSketchedBitmap == null) {
				effectiveBitmap = ColorSketch(userBitmap);
				effectiveBitmap = overlayEffect(effectiveBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;

		case 14:
			// colorEffect_5
			if (colorSketchedBitmap == null) {
				effectiveBitmap = ColorSketch(userBitmap);
				effectiveBitmap = overlayEffect(effectiveBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;

		case 15:
			// colorEffect_6
			if (colorSketchedBitmap == null) {
				effectiveBitmap = ColorSketch(userBitmap);
				effectiveBitmap = overlayEffect(effectiveBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;

		case 16:
			// colorEffect_7
			if (colorSketchedBitmap == null) {
				effectiveBitmap = ColorSketch(userBitmap);
				effectiveBitmap = overlayEffect(effectiveBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;

		case 17:
			// colorEffect_8
			if (colorSketchedBitmap == null) {
				effectiveBitmap = ColorSketch(userBitmap);
				effectiveBitmap = overlayEffect(effectiveBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;

		case 18:
			// colorEffect_9
			if (colorSketchedBitmap == null) {
				effectiveBitmap = ColorSketch(userBitmap);
				effectiveBitmap = overlayEffect(effectiveBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;

		case 19:
			// colorEffect_10
			if (colorSketchedBitmap == null) {
				effectiveBitmap = ColorSketch(userBitmap);
				effectiveBitmap = overlayEffect(effectiveBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;

		case 20:
			// colorEffect_11
			if (colorSketchedBitmap == null) {
				effectiveBitmap = ColorSketch(userBitmap);
				effectiveBitmap = overlayEffect(effectiveBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;

		case 21:
			// colorEffect_12
			if (colorSketchedBitmap == null) {
				effectiveBitmap = ColorSketch(userBitmap);
				effectiveBitmap = overlayEffect(effectiveBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;

		case 22:
			// colorEffect_13
			if (colorSketchedBitmap == null) {
				effectiveBitmap = ColorSketch(userBitmap);
				effectiveBitmap = overlayEffect(effectiveBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;

		case 23:
			// colorEffect_14
			if (colorSketchedBitmap == null) {
				effectiveBitmap = ColorSketch(userBitmap);
				effectiveBitmap = overlayEffect(effectiveBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;

		// Cases 24 to 36 use the pencil sketch from SecondSketchFilter, or the supplied one, and
		// overlay effect_Pencil_drawable[position - 24].
		case 24:
			// sketchEffect_0
			if (sketchedBitmap == null) {
				effectiveBitmap = getPencilSketch(userBitmap);
				effectiveBitmap = overlayEffect(effectiveBitmap, position, true);
			} else {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			}
			break;

		case 25:
			// sketchEffect_1
			if (sketchedBitmap == null) {
				effectiveBitmap = getPencilSketch(userBitmap);
				effectiveBitmap = overlayEffect(effectiveBitmap, position, true);
			} else {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			}
			break;

		case 26:
			// sketchEffect_2
			if (sketchedBitmap == null) {
				effectiveBitmap = getPencilSketch(userBitmap);
				effectiveBitmap = overlayEffect(effectiveBitmap, position, true);
			} else {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			}
			break;

		case 27:
			// sketchEffect_3
			if (sketchedBitmap == null) {
				effectiveBitmap = getPencilSketch(userBitmap);
				effectiveBitmap = overlayEffect(effectiveBitmap, position, true);
			} else {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			}
			break;

		case 28:
			// sketchEffect_4
			if (sketchedBitmap == null) {
				effectiveBitmap = getPencilSketch(userBitmap);
				effectiveBitmap = overlayEffect(effectiveBitmap, position, true);
			} else {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			}
			break;

		case 29:
			// sketchEffect_5
			if (sketchedBitmap == null) {
				effectiveBitmap = getPencilSketch(userBitmap);
				effectiveBitmap = overlayEffect(effectiveBitmap, position, true);
			} else {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			}
			break;

		case 30:
			// sketchEffect_6
			if (sketchedBitmap == null) {
				effectiveBitmap = getPencilSketch(userBitmap);
				effectiveBitmap = overlayEffect(effectiveBitmap, position, true);
			} else {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			}
			break;

		case 31:
			// sketchEffect_7
			if (sketchedBitmap == null) {
				effectiveBitmap = getPencilSketch(userBitmap);
				effectiveBitmap = overlayEffect(effectiveBitmap, position, true);
			} else {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			}
			break;

		case 32:
			// sketchEffect_8
			if (sketchedBitmap == null) {
				effectiveBitmap = getPencilSketch(userBitmap);
				effectiveBitmap = overlayEffect(effectiveBitmap, position, true);
			} else {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			}
			break;

		case 33:
			// sketchEffect_9
			if (sketchedBitmap == null) {
				effectiveBitmap = getPencilSketch(userBitmap);
				effectiveBitmap = overlayEffect(effectiveBitmap, position, true);
			} else {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			}
			break;

		case 34:
			// sketchEffect_10
			if (sketchedBitmap == null) {
				effectiveBitmap = getPencilSketch(userBitmap);
				effectiveBitmap = overlayEffect(effectiveBitmap, position, true);
			} else {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			}
			break;

		case 35:
			// sketchEffect_11
			if (sketchedBitmap == null) {
				effectiveBitmap = getPencilSketch(userBitmap);
				effectiveBitmap = overlayEffect(effectiveBitmap, position, true);
			} else {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			}
			break;

		case 36:
			// sketchEffect_12
			if (sketchedBitmap == null) {
				effectiveBitmap = getPencilSketch(userBitmap);
				effectiveBitmap = overlayEffect(effectiveBitmap, position, true);
			} else {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			}
			break;

		// Unknown positions leave effectiveBitmap null, so the photo is returned.
		default:
			break;
		}
		// A null argument for position 1 and a caught failure in cases 4 to 8 also end in this
		// fallback.
		return (effectiveBitmap != null) ? effectiveBitmap : userBitmap;
	}

	// Dismiss loading dialog..
	@Override
	protected void onPostExecute(Bitmap result) {
		// Runs on the UI thread, so touching the dialog and the ImageView here is allowed.
		super.onPostExecute(result);

		// The isShowing check covers the dialog having been closed some other way, for example
		// when the window went away.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
			pd = null;
		}
		// The invalidate call requests a redraw of the view.
		imgView.setImageBitmap(result);
		imgView.invalidate();
	}

	/*********************************************************************************/
	/******************************** Secondary Effect *******************************/
	/*********************************************************************************/

	// OpenGL-Shader
	public Bitmap transform(Bitmap src) {
		// Renders the bitmap through the GPUImage sketch shader and returns the filtered copy. It
		// needs the context stored by the constructor.
		GPUImage mGPUImage = new GPUImage(mycontext);
		mGPUImage.setImage(src);
		mGPUImage.setFilter(new GPUImageSketchFilter());
		return mGPUImage.getBitmapWithFilterApplied();
	}

	// SketchFilter-2
	public Bitmap getPencilSketch(Bitmap src) {
		// Delegates fully to SecondSketchFilter. This result is the base that the pencil overlay
		// cases use when no sketch was supplied.
		SecondSketchFilter sketchFilter = new SecondSketchFilter();
		Bitmap bitmap = sketchFilter.getSimpleSketch(src);
		return bitmap;
	}

	// SketchFilter-1
	public final Bitmap getFirstSketch(Bitmap original) {

		// get image size
		int width = original.getWidth();
		// Pencil effect built by hand: a luminance gray in pix, its inverse in pix2, a stack blur
		// of the inverse, then a combining step whose output is read back from pix2.
		int height = original.getHeight();
		int[] pix = new int[width * height];
		int[] pix2 = new int[width * height];

		int R, G, B, Y, X;
		original.getPixels(pix, 0, width, 0, 0, width, height);
		for (Y = 0; Y < height; Y++)
			for (X = 0; X < width; X++) {
				int index = Y * width + X;
				R = Color.red(pix[index]);
				G = Color.green(pix[index]);
				B = Color.blue(pix[index]);

				// The weights 77 + 151 + 28 add up to 256, so the shift by 8 divides by the total
				// and keeps the gray in 0..255. White gives 255 * 256 >> 8 = 255.
				R = (R * 77 + G * 151 + B * 28) >> 8;
				pix[index] = Color.rgb(R, R, R);
				R = 255 - R;
				pix2[index] = Color.rgb(R, R, R);
			}

		// blurValue must be set before makeItBlur, which blurs pix2 in place.
		FilterForStackBlur fsb = new FilterForStackBlur();
		fsb.blurValue = 6;
		fsb.makeItBlur(pix2, width, height);

		// The final bitmap is built from pix2, so this call has to leave its result in that array.
		// pix still holds the unblurred gray.
		RandomColorBalance.getColorRGB(pix, pix2, width, height);

		// Generate final bitmap
		Bitmap final_bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		// The output is always ARGB_8888 and the same size as the input.
		final_bitmap.setPixels(pix2, 0, width, 0, 0, width, height);
		System.gc();
		return final_bitmap;
	}

	/**
	 * Decodes the texture for the position, stretches it to the sketch's exact size, and
	 * overlay-blends it on top. The true or false flag picks the pencil or color table, and a null
	 * flag throws on unboxing.
	 */
	private Bitmap overlayEffect(Bitmap bitmap, int pos, Boolean sketch) {

		Bitmap overlayBitmap = null;

		if (sketch) {
			// pos must be 24 to 36 here, or the lookup goes outside the 13-entry array.
			overlayBitmap = BitmapFactory.decodeResource(res,
					effect_Pencil_drawable[pos - 24]);
		} else {
			// pos must be 10 to 23 here, matching the 14-entry color table.
			overlayBitmap = BitmapFactory.decodeResource(res,
					effect_Color_drawable[pos - 10]);
		}

		// Scaling is required because overlayNew walks both pixel arrays with one index and
		// assumes equal pixel counts. The false flag selects unfiltered, nearest-neighbour
		// scaling.
		overlayBitmap = Bitmap.createScaledBitmap(overlayBitmap,
				bitmap.getWidth(), bitmap.getHeight(), false);

		// Image Overlay-effect
		bitmap = overlayNew(bitmap, overlayBitmap);

		return bitmap;
	}

	/*********************************************************************************/
	/******************************** Primary Effect *********************************/
	/*********************************************************************************/

	// SketchPlus-3
	public Bitmap dst_HighPassFilter(Bitmap bitmap) {
		// Like the other filter helpers in this section, this takes pixels from the argument but
		// width and height from userBitmap, so the argument must match the photo's size.
		src = AndroidUtils.bitmapToIntArray(bitmap);
		HighPassFilter filter = new HighPassFilter();
		filter.setRadius(8.5f);
		result = filter.filter(src, userBitmap.getWidth(),
				userBitmap.getHeight());
		effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),
				userBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		return effectiveBitmap;
	}

	// SketchPlus-2
	public Bitmap dst_OilFilter(Bitmap bitmap) {
		src = AndroidUtils.bitmapToIntArray(bitmap);
		OilFilter filter = new OilFilter();
		// 200 levels with a range of 3 set the OilFilter's posterizing and neighbourhood size.
		filter.setLevels(200);
		filter.setRange(3);
		result = filter.filter(src, userBitmap.getWidth(),
				userBitmap.getHeight());
		effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),
				userBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		return effectiveBitmap;
	}

	// SketchPlus-1
	public Bitmap dst_BumpFilter(Bitmap bitmap) {
		src = AndroidUtils.bitmapToIntArray(bitmap);
		BumpFilter filter = new BumpFilter();
		result = filter.filter(src, userBitmap.getWidth(),
				userBitmap.getHeight());
		effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),
				userBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		return effectiveBitmap;
	}

	// Perceptive-3
	public Bitmap dst_DiffusionFilter(Bitmap bitmap) {
		src = AndroidUtils.bitmapToIntArray(bitmap);
		DiffusionFilter filter = new DiffusionFilter();
		// Serpentine dithering with colour dithering on, reduced to 8 levels.
		filter.setColorDither(true);
		filter.setSerpentine(true);
		filter.setLevels(8);
		result = filter.filter(src, userBitmap.getWidth(),
				userBitmap.getHeight());
		effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),
				userBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		return effectiveBitmap;
	}

	// Perceptive-2
	public Bitmap dst_EmbossFilter(Bitmap bitmap) {
		src = AndroidUtils.bitmapToIntArray(bitmap);
		EmbossFilter filter = new EmbossFilter();
		result = filter.filter(src, userBitmap.getWidth(),
				userBitmap.getHeight());
		effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),
				userBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		return effectiveBitmap;
	}

	// Perceptive-1
	private Bitmap PencilSketch(Bitmap bitmap, Boolean change_Sat) {
		// Classic dodge sketch: gray, inverted gray, a Gaussian blur with radius 3, then a colour
		// dodge of the blur against the gray. With change_Sat set, the result becomes pure black
		// and white.
		src = AndroidUtils.bitmapToIntArray(bitmap);
		GrayscaleFilter filter = new GrayscaleFilter();
		filter.setDimensions(userBitmap.getWidth(), userBitmap.getHeight());
		result = filter.filter(src, userBitmap.getWidth(),
				userBitmap.getHeight());
		Bitmap grayscaleBitmap = Bitmap.createBitmap(result,
				userBitmap.getWidth(), userBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);

		src = AndroidUtils.bitmapToIntArray(Bitmap
				.createBitmap(grayscaleBitmap));
		InvertFilter filter1 = new InvertFilter();
		result = filter1.filter(src, userBitmap.getWidth(),
				userBitmap.getHeight());

		Bitmap invertBitmap = Bitmap.createBitmap(result,
				userBitmap.getWidth(), userBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);

		src = AndroidUtils.bitmapToIntArray(Bitmap
				.createBitmap(invertBitmap));
		GaussianFilter filter2 = new GaussianFilter();
		filter2.setRadius(3f);
		result = filter2.filter(src, userBitmap.getWidth(),
				userBitmap.getHeight());

		Bitmap gaussianBitmap = Bitmap.createBitmap(result,
				userBitmap.getWidth(), userBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);

		return Bitmap.createBitmap(ColorDodgeBlend(gaussianBitmap,
				grayscaleBitmap, change_Sat));
	}

	// ColorSketch
	private Bitmap ColorSketch(Bitmap bitmap) {
		// Same chain as PencilSketch, but the blurred inverse is dodged against the original
		// colour photo, so the sketch keeps its colours. Saturation is left alone.
		src = AndroidUtils.bitmapToIntArray(bitmap);
		GrayscaleFilter filter = new GrayscaleFilter();
		filter.setDimensions(userBitmap.getWidth(), userBitmap.getHeight());
		result = filter.filter(src, userBitmap.getWidth(),
				userBitmap.getHeight());

		Bitmap grayscale = Bitmap.createBitmap(result, userBitmap.getWidth(),
				userBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		src = AndroidUtils.bitmapToIntArray(Bitmap.createBitmap(grayscale));
		InvertFilter filter1 = new InvertFilter();
		result = filter1.filter(src, userBitmap.getWidth(),
				userBitmap.getHeight());

		Bitmap _invert = Bitmap.createBitmap(result, userBitmap.getWidth(),
				userBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		src = AndroidUtils.bitmapToIntArray(Bitmap.createBitmap(_invert));
		GaussianFilter filter2 = new GaussianFilter();
		filter2.setRadius(3f);
		result = filter2.filter(src, userBitmap.getWidth(),
				userBitmap.getHeight());

		Bitmap _gaussian = Bitmap.createBitmap(result, userBitmap.getWidth(),
				userBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		return Bitmap.createBitmap(ColorDodgeBlend(_gaussian,
				userBitmap, false));
	}

	/*********************************************************************************/
	/********************************* Common-methods ********************************/
	/*********************************************************************************/

	private Bitmap overlayNew(Bitmap bmp1, Bitmap bmp2) {
		// Both pixel arrays are walked with one index, so bmp2 must have at least as many pixels
		// as bmp1. overlayEffect ensures this by scaling.
		int[] bmpArray1 = new int[bmp1.getHeight() * bmp1.getWidth()];
		bmp1.getPixels(bmpArray1, 0, bmp1.getWidth(), 0, 0, bmp1.getWidth(),
				bmp1.getHeight());
		int[] bmpArray2 = new int[bmp2.getHeight() * bmp2.getWidth()];
		bmp2.getPixels(bmpArray2, 0, bmp2.getWidth(), 0, 0, bmp2.getWidth(),
				bmp2.getHeight());
		int[] result = new int[bmp1.getWidth() * bmp1.getHeight()];

		for (int i = 0; i < bmp1.getHeight() * bmp1.getWidth(); i++) {

			// Pixels from bitmap 1
			int color1 = bmpArray1[i];
			int red1 = (color1 >> 16) & 0xff;
			int green1 = (color1 >> 8) & 0xff;
			int blue1 = (color1) & 0xff;

			// Pixels from bitmap 2
			int color2 = bmpArray2[i];
			int alpha2 = (color2 >> 24) & 0xff;
			int red2 = (color2 >> 16) & 0xff;
			int green2 = (color2 >> 8) & 0xff;
			int blue2 = (color2) & 0xff;

			// A fully transparent texture pixel leaves the sketch pixel untouched.
			if (alpha2 == 0) {
				result[i] = bmpArray1[i];
			} else {

				int red, green, blue;
				// Overlay blend per channel. A dark base multiplies, and a light base screens.
				// With base 100 and texture 200: 2*200*100/255 = 156. With base 200 and texture
				// 100: 255 - 2*155*55/255 = 255 - 66 = 189. For integers, the 127.5 tests below
				// equal this 128 test.
				if (red1 < 128)
					red = clamp(2 * red2 * red1 / 255);
				else
					red = clamp(255 - 2 * (255 - red2) * (255 - red1) / 255);

				if (green1 < 127.5)
					green = clamp(2 * green2 * green1 / 255);
				else
					green = clamp(255 - 2 * (255 - green2) * (255 - green1)
							/ 255);

				if (blue1 < 127.5)
					blue = clamp(2 * blue2 * blue1 / 255);
				else
					blue = clamp(255 - 2 * (255 - blue2) * (255 - blue1) / 255);
				// The output takes its alpha from the texture, not from the sketch.
				result[i] = (alpha2 << 24 & 0xFF000000)
						| (red << 16 & 0x00FF0000) | (green << 8 & 0x0000FF00)
						| (blue & 0x000000FF);
			}
		}
		return Bitmap.createBitmap(result, bmp1.getWidth(), bmp1.getHeight(),
				Bitmap.Config.ARGB_8888);
	}

	/**
	 * Limits a channel value to 0..255 so that packing it with shifts cannot spill into the next
	 * channel.
	 */
	int clamp(int i) {
		if (i > 255)
			return 255;
		if (i < 0)
			return 0;

		return i;
	}

	/**
	 * Colour dodge of in1 over in2: in1*256/(255-in2), capped at 255. A value of in2 = 255 returns
	 * 255 directly, which avoids dividing by zero. For example, in1 50 and in2 100 give 12800/155
	 * ≈ 82, while in1 100 and in2 200 give 465, capped to 255.
	 */
	private int colordodge(int in1, int in2) {
		float image = in2;
		return ((int) ((image == 255) ? image : Math.min(255.0f,
				(((long) in1 << 8) / (255.0f - image)))));
	}

	private Bitmap ColorDodgeBlend(Bitmap source, Bitmap layer, Boolean sat) {

		// Works on copies. The mutable copy of source receives the output and is returned, while
		// the copy of layer is only read and then recycled.
		Bitmap base = source.copy(Bitmap.Config.ARGB_8888, true);
		Bitmap blend = layer.copy(Bitmap.Config.ARGB_8888, false);

		IntBuffer buffBase = IntBuffer.allocate(base.getWidth()
				* base.getHeight());
		base.copyPixelsToBuffer(buffBase);
		buffBase.rewind();

		IntBuffer buffBlend = IntBuffer.allocate(blend.getWidth()
				* blend.getHeight());
		blend.copyPixelsToBuffer(buffBlend);
		buffBlend.rewind();

		IntBuffer buffOut = IntBuffer.allocate(base.getWidth()
				* base.getHeight());
		buffOut.rewind();

		// The loop runs over the base's pixel count, so layer must be at least as large as source.
		while (buffOut.position() < buffOut.limit()) {
			int filterInt = buffBlend.get();
			int srcInt = buffBase.get();
			int redValueFilter = Color.red(filterInt);
			int greenValueFilter = Color.green(filterInt);
			int blueValueFilter = Color.blue(filterInt);
			int redValueSrc = Color.red(srcInt);
			int greenValueSrc = Color.green(srcInt);
			int blueValueSrc = Color.blue(srcInt);
			// Each channel is dodged separately, with the layer as the dividend and the source as
			// the divisor term. The output is fully opaque.
			int redValueFinal = colordodge(redValueFilter, redValueSrc);
			int greenValueFinal = colordodge(greenValueFilter, greenValueSrc);
			int blueValueFinal = colordodge(blueValueFilter, blueValueSrc);

			int pixel = Color.argb(255, redValueFinal, greenValueFinal,
					blueValueFinal);

			// The threshold turns each pixel into a hard stroke: no saturation, and value 0.9 or
			// less becomes black, anything above becomes white.
			if (sat) {
				float hsv[] = new float[3];
				Color.colorToHSV(pixel, hsv); // convert to hsv
				hsv[1] = 0.0f; // desaturated
				if (hsv[2] <= 0.9f)
					hsv[2] = 0.0f;
				else
					hsv[2] = 1.0f;

				pixel = Color.HSVToColor(hsv);
			}

			buffOut.put(pixel);
		}

		// Rewinding is needed because the put calls left the position at the limit, and
		// copyPixelsFromBuffer reads from the current position.
		buffOut.rewind();

		base.copyPixelsFromBuffer(buffOut);
		blend.recycle();

		return base;
	}

}
