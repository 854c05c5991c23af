/*
 * Turns a bitmap into one of 37 numbered sketch looks for thumbnails, picked by the position
 * passed to doInBackground. doInBackground stores the input bitmap and Resources in fields before
 * dispatching, and the private helpers read them: the filter pipelines size their output from
 * userBitmap, and overlayEffect decodes textures through res. Most positions run one sketch
 * routine. Positions 10 to 36 first build a colour sketch or pencil sketch and then blend a scaled
 * texture drawable over it. Case 1 caches its pencil sketch for reuse by cases 24 to 36, and case
 * 9 caches its colour sketch for reuse by cases 9 to 23. A null result falls back to the unchanged
 * input.
 */
package com.galritra.pencilsketch.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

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
import com.galritra.pencilsketch.util.ActivityHandler;
import com.galritra.pencilsketch.util.CSketchFilter;
import com.galritra.pencilsketch.util.FilterForStackBlur;
import com.galritra.pencilsketch.util.RandomColorBalance;
import com.galritra.pencilsketch.util.SecondSketchFilter;
import com.galritra.pencilsketch.util.SketchColorFilter;
import com.galritra.pencilsketch.util.SketchColorFilter2;
import com.galritra.pencilsketch.util.SketchFilter;
import com.galritra.pencilsketch.util.SketchFilter2;

import java.nio.IntBuffer;

public class AL_ProcessBitmapThumb 
{
	/**
	 * Scratch pixel arrays shared by every filter helper; each step overwrites them, so they hold
	 * only the latest intermediate and must not be relied on between calls.
	 */
	private int [] src;
	private int [] result;
	private Context mycontext;
	/**
	 * userBitmap is set by doInBackground and supplies the width and height for all filter
	 * helpers. sketchedBitmap and colorSketchedBitmap persist across calls on this instance as
	 * caches. effectiveBitmap holds the latest result and is also written by the dst_ helpers.
	 */
	private Bitmap userBitmap, sketchedBitmap, colorSketchedBitmap = null, effectiveBitmap;
	/**
	 * Passed to each SketchFilter-family object built in doInBackground.
	 */
	private ActivityHandler activityHelper;
	/**
	 * Set from params[1] on every doInBackground call; overlayEffect needs it to decode texture
	 * drawables.
	 */
	private Resources res;

    /**
     * Textures for the colour-sketch positions 10 to 23, indexed by position minus 10. Its 14
     * entries match those 14 positions, so position 10 maps to screen13 and position 23 to
     * zet_papertexture_2.
     */
    private final int[] effect_Color_drawable = {
    		                                     R.drawable.screen13,
                                                 R.drawable.overlay13,
    						                     R.drawable.screen3,
                                                 R.drawable.screen6,
                                                 R.drawable.screen8,
    						                     R.drawable.screen12,
                                                 R.drawable.overlay11, 
                                                 R.drawable.sketch14, 
                                                 R.drawable.sketch17, 
                                                 R.drawable.sketchpa1, 
                                                 R.drawable.sketchpa16, 
                                                 R.drawable.texture_7, 
                                                 R.drawable.texture_16, 
                                                 R.drawable.zet_papertexture_2
    						                     };	 
    
   /**
    * Textures for the pencil-sketch positions 24 to 36, indexed by position minus 24. Its 13
    * entries match those 13 positions, for example position 30 maps to index 6, sketch1.
    */
   private final int[] effect_Pencil_drawable = {
		                                          R.drawable.overlay3,
                                                  R.drawable.overlay11,
                                                  R.drawable.overlay13,
                                                  R.drawable.screen6,
                                                  R.drawable.screen8,
                                                  R.drawable.screen15,
                                                  R.drawable.sketch1,
                                                  R.drawable.sketch7,
                                                  R.drawable.sketch9,
                                                  R.drawable.sketch11,
                                                  R.drawable.sketch16,
                                                  R.drawable.texture_7,
                                                  R.drawable.zet_papertexture_2
		                                          };
	/**
	 * The context is cast to AL_SketchEffectActivity, so passing any other Context throws
	 * ClassCastException here. The same activity serves as both arguments of ActivityHandler.
	 */
	public AL_ProcessBitmapThumb(Context context)
	{  
		
		mycontext = context;
		//We set the SourceActivity and TargetActivity to be the AL_SketchEffectActivity
		activityHelper = new ActivityHandler((AL_SketchEffectActivity) mycontext,
										(AL_SketchEffectActivity) mycontext);
	}
	
	/**
	 * Expects params in this order: the source Bitmap, a Resources, and an Integer position from 0
	 * to 36. The casts throw ClassCastException on wrong types, and unboxing a null position
	 * throws NullPointerException. The result is either a newly built bitmap or the input itself.
	 */
	public Bitmap doInBackground(Object... params)
	{
		//Load the Bitmap passed from the calling Activity
		 userBitmap = (Bitmap) params[0];
		 // Stored before the switch because overlayEffect reads this field rather than taking it
		 // as an argument.
		 res = (Resources) params[1];
		 int position = (Integer) params[2];
		 switch(position){
		
		// Leaving effectiveBitmap null makes the final return hand back the input bitmap
		// untouched.
		case 0: // None
			effectiveBitmap = null;
			break;
			
		case 1: // Pencil Sketch 
			// Kept in sketchedBitmap so the pencil-texture cases 24 to 36 can skip rebuilding the
			// sketch on later calls.
			sketchedBitmap = getPencilSketch(userBitmap);
			effectiveBitmap = sketchedBitmap;
			break;
			
		
		
			
		case 2: // First Sketch 
			effectiveBitmap = getFirstSketch(userBitmap);
			break;
			
			
			
		case 3: // Second Sketch 
			// Runs the GPUImage sketch shader; see transform.
			effectiveBitmap = transform(userBitmap);
			break;
			
			
		case 4: // Sketch 
			// Any Throwable, including OutOfMemoryError, is only printed. effectiveBitmap is then
			// cleared, so the input bitmap is returned unchanged.
			try{
			SketchFilter sF = new SketchFilter((AL_SketchEffectActivity)mycontext, activityHelper);
			effectiveBitmap = sF.getSketchFromBH(userBitmap);
			} catch(Throwable t){
				t.printStackTrace();
				effectiveBitmap = null;
			}
			break;	
	
			
		// Same error handling as case 4: any Throwable is printed and the input is returned
		// instead.
		case 5: // Sketch 2 
			try{
			SketchFilter2 sF2= new SketchFilter2((AL_SketchEffectActivity)mycontext, activityHelper);
			effectiveBitmap = sF2.getSketchFromBH(userBitmap);
			} catch(Throwable t){
				t.printStackTrace();
				effectiveBitmap = null;
			}
			break;
			
		
		case 6: // C SketchF
			try{
			CSketchFilter cF = new CSketchFilter((AL_SketchEffectActivity)mycontext, activityHelper);
			effectiveBitmap = cF.getSketchFromBH(userBitmap);
			} catch(Throwable t){
				t.printStackTrace();
				effectiveBitmap = null;
			}
			break;
			
			
		case 7: // SCF SketchF 
			try{
			SketchColorFilter2 scf = new SketchColorFilter2((AL_SketchEffectActivity)mycontext, activityHelper);
			effectiveBitmap =scf.getSketchFromBH(userBitmap);
			} catch(Throwable t){
				t.printStackTrace();
				effectiveBitmap = null;
			}
			break;
			
			
		case 8: // Sketch Filter Color        
			try{
			SketchColorFilter scf2 = new SketchColorFilter((AL_SketchEffectActivity)mycontext, activityHelper);
			effectiveBitmap =scf2.getSketchFromBH(userBitmap);
			} catch(Throwable t){
				t.printStackTrace();
				effectiveBitmap = null;
			}
			break;
				
			
		// The first call computes the colour sketch and caches it. Every later call on this
		// instance returns the cached bitmap without looking at params[0].
		case 9: //Color sketch
			if (colorSketchedBitmap == null) {
				colorSketchedBitmap = ColorSketch(userBitmap);
				effectiveBitmap=colorSketchedBitmap;
			} else {
				effectiveBitmap = colorSketchedBitmap;
			}
			break;
  
		// Cases 10 to 23 share one shape: take the cached colour sketch if case 9 has filled it,
		// otherwise compute one, then blend the texture at effect_Color_drawable[position - 10]
		// over it. The false argument selects the colour table.
		case 10:
			if (colorSketchedBitmap == null) {
				effectiveBitmap = overlayEffect(
						ColorSketch(userBitmap), position, false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;
			
		case 11:
			if (colorSketchedBitmap == null) {
				effectiveBitmap = overlayEffect(
						ColorSketch(userBitmap), position, false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;
			
		case 12:
			if (colorSketchedBitmap == null) {
				effectiveBitmap = overlayEffect(
						ColorSketch(userBitmap), position, false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;
		
		case 13:
			if (colorSketchedBitmap == null) {
				effectiveBitmap = overlayEffect(
						ColorSketch(userBitmap), position, false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;

		case 14:
			if (colorSketchedBitmap == null) {
				effectiveBitmap = overlayEffect(
						ColorSketch(userBitmap), position, false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;

		case 15:
			if (colorSketchedBitmap == null) {
				effectiveBitmap = overlayEffect(
						ColorSketch(userBitmap), position, false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;

		case 16:
			if (colorSketchedBitmap == null) {
				effectiveBitmap = overlayEffect(
						ColorSketch(userBitmap), position, false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;

		case 17:
			if (colorSketchedBitmap == null) {
				effectiveBitmap = overlayEffect(
						ColorSketch(userBitmap), position, false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;

		case 18:
			if (colorSketchedBitmap == null) {
				effectiveBitmap = overlayEffect(
						ColorSketch(userBitmap), position, false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;
		case 19:
			if (colorSketchedBitmap == null) {
				effectiveBitmap = overlayEffect(
						ColorSketch(userBitmap), position, false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;
		case 20:
			if (colorSketchedBitmap == null) {
				effectiveBitmap = overlayEffect(
						ColorSketch(userBitmap), position, false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;
		case 21:
			if (colorSketchedBitmap == null) {
				effectiveBitmap = overlayEffect(
						ColorSketch(userBitmap), position, false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;
		case 22:
			if (colorSketchedBitmap == null) {
				effectiveBitmap = overlayEffect(
						ColorSketch(userBitmap), position, false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;
		case 23:
			if (colorSketchedBitmap == null) {
				effectiveBitmap = overlayEffect(
						ColorSketch(userBitmap), position, false);
			} else {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			}
			break;

		// Cases 24 to 36 share one shape: take the pencil sketch cached by case 1 if present,
		// otherwise compute one, then blend the texture at effect_Pencil_drawable[position - 24]
		// over it. The true argument selects the pencil table.
		case 24: //pencil sketch
			if (sketchedBitmap == null) {
				effectiveBitmap = overlayEffect(getPencilSketch(userBitmap),
												  position, true);
			} else {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			}
			break;
  
		case 25:
			if (sketchedBitmap == null) {
				effectiveBitmap = overlayEffect(getPencilSketch(userBitmap),
												  position, true);
			} else {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			}
			break;

		case 26:
			if (sketchedBitmap == null) {
				effectiveBitmap = overlayEffect(getPencilSketch(userBitmap),
												  position, true);
			} else {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			}
			break;

		case 27:
			if (sketchedBitmap == null) {
				effectiveBitmap = overlayEffect(getPencilSketch(userBitmap),
												  position, true);
			} else {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			}
			break;

		case 28:
			if (sketchedBitmap == null) {
				effectiveBitmap = overlayEffect(getPencilSketch(userBitmap),
												  position, true);
			} else {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			}
			break;

		case 29:
			if (sketchedBitmap == null) {
				effectiveBitmap = overlayEffect(getPencilSketch(userBitmap),
												  position, true);
			} else {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			}
			break;

		case 30:
			if (sketchedBitmap == null) {
				effectiveBitmap = overlayEffect(getPencilSketch(userBitmap),
												  position, true);
			} else {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			}
			break;

		case 31:
			if (sketchedBitmap == null) {
				effectiveBitmap = overlayEffect(getPencilSketch(userBitmap),
												  position, true);
			} else {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			}
			break;
			
		case 32:
			if (sketchedBitmap == null) {
				effectiveBitmap = overlayEffect(getPencilSketch(userBitmap),
												  position, true);
			} else {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			}
			break;
			
		case 33:
			if (sketchedBitmap == null) {
				effectiveBitmap = overlayEffect(getPencilSketch(userBitmap),
												  position, true);
			} else {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			}
			break;	
			
		case 34:
			if (sketchedBitmap == null) {
				effectiveBitmap = overlayEffect(getPencilSketch(userBitmap),
												  position, true);
			} else {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			}
			break;
			
		case 35:
			if (sketchedBitmap == null) {
				effectiveBitmap = overlayEffect(getPencilSketch(userBitmap),
												  position, true);
			} else {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			}
			break;
			
		case 36:
			if (sketchedBitmap == null) {
				effectiveBitmap = overlayEffect(getPencilSketch(userBitmap),
												  position, true);
			} else {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			}
			break;
			
			
		}
		// Returns the input itself when the chosen case produced no bitmap, for example for
		// position 0 or when a filter threw.
		return (effectiveBitmap != null) ? effectiveBitmap : userBitmap;
		
		}
		
	/**
	 * A new SecondSketchFilter is created on every call, and the sketch comes entirely from its
	 * getSimpleSketch.
	 */
	public Bitmap getPencilSketch(Bitmap srcBitmap)
	{
		SecondSketchFilter ssFilter = new SecondSketchFilter();
		return ssFilter.getSimpleSketch(srcBitmap);
		
	}
	
	
	
	/**
	 * Builds a fresh GPUImage bound to the stored context on each call, loads the source, attaches
	 * the sketch filter, and renders it into a new bitmap.
	 */
	public Bitmap transform(Bitmap src) {
	    GPUImage mGPUImage = new GPUImage(mycontext);
	    mGPUImage.setImage(src);
	    mGPUImage.setFilter(new GPUImageSketchFilter());
	    return mGPUImage.getBitmapWithFilterApplied();        
	}

	/**
	 * Builds a greyscale copy and its negative in a single pass. It stack-blurs the negative,
	 * passes both arrays to RandomColorBalance.getColorRGB, and returns a new ARGB_8888 bitmap
	 * made from pixNegArray as that call leaves it.
	 */
	public final Bitmap getFirstSketch(Bitmap bmpOriginal) {
		int width, height, len;

		width = bmpOriginal.getWidth();
		height = bmpOriginal.getHeight();
		len = width * height;
		int[] pixArray = new int[len];
		int[] pixNegArray = new int[len];
		int i, j, p;

		// Reads the pixels row by row with stride equal to the width, so pixel (x, y) sits at
		// index y * width + x, matching p below.
		bmpOriginal.getPixels(pixArray, 0, width, 0, 0, width, height);

		Bitmap sketchBmp = null;

		// Grey Picture and Inverse
		int red, green, blue;

		for (i = 0; i < height; i++) {
			for (j = 0; j < width; j++) {
				p = i * width + j;
				red = Color.red(pixArray[p]);
				green = Color.green(pixArray[p]);
				blue = Color.blue(pixArray[p]);
				// The weights sum to 256, so the shift divides by 256 and grey stays within
				// 0..255. Example: (100,200,50) gives (7700+30200+1400)>>8 = 39300>>8 = 153.
				int tmpGrey = (red * 77 + green * 151 + blue * 28) >> 8;

				// Color.rgb makes every pixel fully opaque, so any transparency in the source is
				// dropped from both arrays.
				pixArray[p] = Color.rgb(tmpGrey, tmpGrey, tmpGrey);
				pixNegArray[p] = Color.rgb(255 - tmpGrey, 255 - tmpGrey,
						255 - tmpGrey);
			}
		}

		// Blur the negative
		FilterForStackBlur filterForStackBlur = new FilterForStackBlur();
		// The blur strength must be set before makeItBlur, which blurs pixNegArray in place.
		filterForStackBlur.blurValue = 6;
		filterForStackBlur.makeItBlur(pixNegArray, width, height);
		RandomColorBalance.getColorRGB(pixArray, pixNegArray, width, height);
		sketchBmp = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		sketchBmp
				.setPixels(pixNegArray, 0, width, 0, 0, width, height);
		// Asks the runtime to reclaim the large temporary arrays. This is only a hint and does not
		// guarantee collection.
		System.gc();

		return sketchBmp;

	}
	
	/**
	 * Output size comes from userBitmap rather than from the argument. The argument must therefore
	 * have userBitmap's dimensions, and doInBackground must already have set userBitmap. The
	 * result also replaces the effectiveBitmap field.
	 */
	public Bitmap dst_OilFilter(Bitmap bitmap){
    	src = AndroidUtils.bitmapToIntArray(bitmap); 
		
    	OilFilter oilFilter = new OilFilter();
    	oilFilter.setLevels(240);
    	oilFilter.setRange(3); 	
    	 
    	result = oilFilter.filter(src, userBitmap.getWidth(), userBitmap.getHeight());    
    	 
    	effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),  userBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        
       return effectiveBitmap; 
    		
	}
	
/**
 * Same size rule as dst_OilFilter. It applies a high-pass filter at radius 8.5 and stores the
 * result in effectiveBitmap.
 */
public Bitmap dst_HighPassFilter(Bitmap bitmap){
    	
	    src = AndroidUtils.bitmapToIntArray(bitmap);
		
    	HighPassFilter highFilter = new HighPassFilter();
    	 highFilter.setRadius(8.5F);
    	 result = highFilter.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
    	 effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),  userBitmap.getHeight(), Bitmap.Config.ARGB_8888);
          
       return effectiveBitmap; 
    		
	}

/**
 * Same size rule as dst_OilFilter. It applies a default-configured EmbossFilter.
 */
public Bitmap dst_EmbossFilter(Bitmap bitmap){
	    	
	    src = AndroidUtils.bitmapToIntArray(bitmap);		
    	 
    	result = new EmbossFilter().filter(src, userBitmap.getWidth(), userBitmap.getHeight());
    	effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),  userBitmap.getHeight(), Bitmap.Config.ARGB_8888);
          
       return effectiveBitmap; 
    		
	}

/**
 * Same size rule as dst_OilFilter. It applies a default-configured BumpFilter.
 */
public Bitmap dst_BumpFilter(Bitmap bitmap){
	    	
	    src = AndroidUtils.bitmapToIntArray(bitmap);
		 
    	result = new BumpFilter().filter(src, userBitmap.getWidth(), userBitmap.getHeight());
    	effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),  userBitmap.getHeight(), Bitmap.Config.ARGB_8888);
          
       return effectiveBitmap; 
    		
	}

/**
 * Same size rule as dst_OilFilter. It dithers with colour error diffusion, scanning in alternating
 * directions, at 8 levels.
 */
public Bitmap dst_DiffusionFilter(Bitmap bitmap){
    	
	    src = AndroidUtils.bitmapToIntArray(bitmap);
    	DiffusionFilter df = new DiffusionFilter();
    	    df.setColorDither(true);
    	    df.setSerpentine(true);
    	    df.setLevels(8);
    	    	
    	result = df.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
    	effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),  userBitmap.getHeight(), Bitmap.Config.ARGB_8888);
          
       return effectiveBitmap; 
    		
  }

/**
 * This pipeline goes greyscale, then invert, then Gaussian blur at radius 3. The blurred negative
 * is colour-dodged against the greyscale image, which gives the classic pencil look. When setcolor
 * is true, ColorDodgeBlend also thresholds every pixel to pure black or white. All sizes come from
 * userBitmap.
 */
private Bitmap PencilSketch(Bitmap bitmap, Boolean setcolor)
  {
  src = AndroidUtils.bitmapToIntArray(bitmap);
  GrayscaleFilter grayscaleFilter = new GrayscaleFilter();
  grayscaleFilter.setDimensions(userBitmap.getWidth(), userBitmap.getHeight());
  result = grayscaleFilter.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
  Bitmap grayScale = Bitmap.createBitmap(result, userBitmap.getWidth(), userBitmap.getHeight(), Bitmap.Config.ARGB_8888);
   
  // Each stage converts a bitmap back to an int array, so src always holds the input of the filter
  // about to run.
  src = AndroidUtils.bitmapToIntArray(Bitmap.createBitmap(grayScale));
  InvertFilter invertFilter = new InvertFilter();
  result = invertFilter.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
  
  Bitmap negative = Bitmap.createBitmap(result, userBitmap.getWidth(), userBitmap.getHeight(), Bitmap.Config.ARGB_8888);
  src = AndroidUtils.bitmapToIntArray(Bitmap.createBitmap(negative));
  GaussianFilter gaussianFilter = new GaussianFilter();
  gaussianFilter.setRadius(3f);
  
  result = gaussianFilter.filter(src, userBitmap.getWidth(), userBitmap.getHeight());

  Bitmap gaussian = Bitmap.createBitmap(result, userBitmap.getWidth(), userBitmap.getHeight(), Bitmap.Config.ARGB_8888);
  // Wraps the dodge result in a further Bitmap.createBitmap call before returning it.
  Bitmap sketched = Bitmap.createBitmap(ColorDodgeBlend(gaussian, grayScale, setcolor));

      return sketched;
  }



	/**
	 * Uses the same greyscale, invert and blur pipeline as PencilSketch. The difference is the
	 * final colour dodge, which uses userBitmap rather than the greyscale image as the blend
	 * layer. The original colours therefore survive the dodge, giving a coloured sketch.
	 */
	private Bitmap ColorSketch(Bitmap bitmap) {
		src = AndroidUtils.bitmapToIntArray(bitmap);
		// Grayscale filter
		GrayscaleFilter grayscaleFilter = new GrayscaleFilter();
		grayscaleFilter
				.setDimensions(userBitmap.getWidth(), userBitmap.getHeight());
		result = grayscaleFilter.filter(src, userBitmap.getWidth(),
				userBitmap.getHeight());
		Bitmap grayScale = Bitmap.createBitmap(result,
				userBitmap.getWidth(), userBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Bitmap bit = Bitmap.createBitmap(grayScale);
		src = AndroidUtils.bitmapToIntArray(bit);
		InvertFilter invertFilter = new InvertFilter();
		result = invertFilter
				.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
		Bitmap negative = Bitmap.createBitmap(result,
				userBitmap.getWidth(), userBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		bit = Bitmap.createBitmap(negative);
		src = AndroidUtils.bitmapToIntArray(bit);
		GaussianFilter gaussianFilter= new GaussianFilter();
		gaussianFilter.setRadius(3f);
		result = gaussianFilter.filter(src, userBitmap.getWidth(),
				userBitmap.getHeight());

		Bitmap gaussian = Bitmap.createBitmap(result,
				userBitmap.getWidth(), userBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		// Passing false skips the black-and-white threshold, so the dodged colours are kept.
		Bitmap sketched = Bitmap.createBitmap(ColorDodgeBlend(gaussian,
				userBitmap, false));
		return sketched;
	}

	
    
	/**
	 * Performs a colour dodge for one channel, where in1 is the blend channel and in2 is the base
	 * channel. The result is in1 * 256 / (255 - in2), capped at 255, and a base of 255 returns 255
	 * directly, which avoids dividing by zero. Example: in1 = 100 and in2 = 55 gives 25600 / 200 =
	 * 128, while in2 = 155 gives 25600 / 100 = 256, capped to 255.
	 */
	private int colordodge(int in1, int in2) {
		float image = in2;
		return ((int) ((image == 255) ? image : Math.min(255,
				(((long) in1 << 8) / (255 - image)))));
	}
    
	/**
	 * The result keeps the size of source and is written into a mutable copy of it. backgrnd is
	 * read pixel for pixel alongside it, so it must hold at least as many pixels as source, or
	 * buffBlend.get() throws BufferUnderflowException. Neither argument is modified.
	 */
	private Bitmap ColorDodgeBlend(Bitmap source, Bitmap backgrnd,
			Boolean setcolor) {
		Bitmap base = source.copy(Bitmap.Config.ARGB_8888, true);
		Bitmap blend = backgrnd.copy(Bitmap.Config.ARGB_8888, false);

		IntBuffer buffBase = IntBuffer.allocate(base.getWidth()
				* base.getHeight());
		base.copyPixelsToBuffer(buffBase);
		// copyPixelsToBuffer leaves the buffer position at its end, so without the rewind the
		// first get() would underflow.
		buffBase.rewind();

		IntBuffer buffBlend = IntBuffer.allocate(blend.getWidth()
				* blend.getHeight());
		blend.copyPixelsToBuffer(buffBlend);
		buffBlend.rewind();

		IntBuffer buffOut = IntBuffer.allocate(base.getWidth()
				* base.getHeight());
		buffOut.rewind();

		// Runs once per pixel of base and advances all three buffers in step, so pixel i of the
		// output combines pixel i of each input.
		while (buffOut.position() < buffOut.limit()) {
			int filterInt = buffBlend.get();
			int srcInt = buffBase.get();

			int redValueFilter = Color.red(filterInt);
			int greenValueFilter = Color.green(filterInt);
			int blueValueFilter = Color.blue(filterInt);

			int redValueSrc = Color.red(srcInt);
			int greenValueSrc = Color.green(srcInt);
			int blueValueSrc = Color.blue(srcInt);

			int redValueFinal = colordodge(redValueFilter, redValueSrc);
			int greenValueFinal = colordodge(greenValueFilter, greenValueSrc);
			int blueValueFinal = colordodge(blueValueFilter, blueValueSrc);

			// Forces full alpha, so the output is opaque whatever the inputs' alpha was.
			int pixel = Color.argb(255, redValueFinal, greenValueFinal,
					blueValueFinal);

			// Setting saturation to 0 removes hue. Brightness above 0.9 becomes white and
			// everything else black. Example: brightness 0.95 gives white, while 0.5 gives black.
			if (setcolor) {
				float HSV[] = new float[3];
				Color.colorToHSV(pixel, HSV);
				HSV[1] = 0.0f;
				if (HSV[2] > 0.9f)
					HSV[2] = 1.0f;
				else
					HSV[2] = 0.0f;
				pixel = Color.HSVToColor(HSV);
			}

			buffOut.put(pixel);
		}

		// Rewound so copyPixelsFromBuffer reads from the first pixel. Without this the buffer
		// would have no remaining data.
		buffOut.rewind();

		base.copyPixelsFromBuffer(buffOut);
		// Only the private copy of backgrnd is recycled. The caller's bitmaps stay usable.
		blend.recycle();

		return base;
	}
	
	/**
	 * Picks the texture table by toColor and offsets the position into it. A position outside
	 * 10..23 or 24..36 for the chosen table throws ArrayIndexOutOfBoundsException. The texture is
	 * decoded from res on every call and stretched without filtering to the sketch's exact size,
	 * so overlay can pair pixels by index.
	 */
	private Bitmap overlayEffect(Bitmap src, int position, boolean toColor){
    	Bitmap overlayBitmap = null;
        if(toColor)
    	overlayBitmap= BitmapFactory.decodeResource(res, effect_Pencil_drawable[position-24]);
        else
    	overlayBitmap= BitmapFactory.decodeResource(res, effect_Color_drawable[position-10]);
    	// Scale the texture to the size of the sketch
    	overlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, src.getWidth(), src.getHeight(), false);
    	return overlay(src, overlayBitmap);
   	}

	/**
	 * Applies an overlay blend with bmp1 as the base and bmp2 as the texture. Each channel is
	 * multiplied when the base is dark and screened when it is light. Example: base red 100 with
	 * texture 200 gives 200*2*100/255 = 156. Base 200 with texture 100 gives 255 - 155*2*55/255 =
	 * 255 - 66 = 189. bmp2 must have at least as many pixels as bmp1.
	 */
	private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
	    int pixelColor;
	    int red;
	    int green;
	    int blue;

	    int pixels[] = new int[bmp1.getHeight()*bmp1.getWidth()];
	    bmp1.getPixels(pixels, 0, bmp1.getWidth(), 0, 0, bmp1.getWidth(), bmp1.getHeight());

	    int pixels2[] = new int[(bmp2.getHeight() * bmp2.getWidth())];
	    bmp2.getPixels(pixels2, 0, bmp2.getWidth(), 0, 0, bmp2.getWidth(), bmp2.getHeight());
	    int newBmpColor[] = new int[(bmp1.getWidth() * bmp1.getHeight())];

	    for(int i = 0;i < bmp1.getHeight()* bmp1.getWidth();i++)
	    {
	        red = (pixels[i] >> 16) & 0xFF;
	        green = (pixels[i] >> 8) & 0xFF;
	        blue = pixels[i]  & 0xFF;

	        pixelColor = pixels2[i];
	        int alpha2 = (pixelColor >> 24) & 0xFF;
	        int red2 = (pixelColor >> 16) & 0xFF;
	        int green2 = (pixelColor >> 8) & 0xFF;
	        int blue2 = (pixelColor >> 0) & 0xFF;

	        if (alpha2 != 0) //Skip fully transparent texture pixels
	        {   //Apply overlay
	            // For integer channels, red < 128 and the green and blue tests < 127.5 select the
	            // same values, 0 to 127. All three channels therefore switch between multiply and
	            // screen at the same point.
	            if (red < 128)          //Is the base colour darker than half?
	                red = clamp(red2*2*red/255);    //Then multiply, ..
	            else {red = clamp(255-(255-red2)*2*(255-red)/255); }  //Or else screen

	            if(green < 127.5)
	                green = clamp(green2*2*green/255);      //Then multiply, ..
	            else{ green = clamp(255-(255-green2)*2*(255-green)/255);} //Or else screen

	            if(blue < 127.5)
	                blue = clamp(blue2*2*blue/255);     //Then multiply, ..
	            else { blue = clamp(255-(255-blue2)*2*(255-blue)/255); }    //Or else screen

	            // Packs the blended channels back into ARGB. The texture's alpha is used in place
	            // of the base pixel's alpha.
	            newBmpColor[i] = blue & 0xFF | green << 8 & 0xFF00 |
	                    red << 16 & 0xFF0000 | alpha2 << 24 & 0xFF000000;
	        }
	        else
	        { newBmpColor[i] = pixels[i]; }
	    }
	    Bitmap overlaid = Bitmap.createBitmap(newBmpColor, bmp1.getWidth(), bmp1.getHeight(),Bitmap.Config.ARGB_8888);
	    return overlaid;
	}
	
	// Helper-function to clamp values (ie. colour byte) to 0..255 range
	int clamp(int value) {
	    // The multiply and screen formulas can only produce 0..255 for valid channel inputs. The
	    // clamp still keeps any overshoot from spilling into neighbouring bytes when the result is
	    // packed.
	    if (value > 255) return 255;
	    return value < 0 ? 0 : value;
	}

}
