/*
 * Checks pixel rules of the sketch pipeline against hand-worked numbers: the colour dodge in
 * RandomColorBalance, FilterForStackBlur, the texture overlay in ProcessBitmap, and that the five
 * SketchFilter variants all differ. Native graphics mode makes bitmaps hold real pixels, so
 * getPixel reads what the code drew. Tests needing only resources build the editor with create()
 * alone, with no start or layout.
 */
package com.galritra.pencilsketch.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.galritra.pencilsketch.AL_SketchEffectActivity;
import com.galritra.pencilsketch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SketchRulesTest {

    /**
     * Color.rgb gives an opaque grey, alpha 255.
     */
    private static int grey(int value) {
        return Color.rgb(value, value, value);
    }

    @Test
    public void dodgeIsCappedAndSafeAtFullNegative() {
        int[] grey = { grey(200), grey(0), grey(100), grey(200) };
        int[] negative = { grey(255), grey(200), grey(55), grey(100) };
        // The result is written into the second array, which the assertion then reads.
        RandomColorBalance.getColorRGB(grey, negative, 2, 2);
        // Dodge divides the grey by what the negative leaves: 100 over 55 gives 100 * 255 / 200 =
        // 127.5, cut to 127; 200 over 100 gives 329, capped at 255; 200 over a full 255 must cap
        // at 255 without dividing by zero.
        assertArrayEquals(new int[] { grey(255), grey(0), grey(127), grey(255) }, negative);
    }

    @Test
    public void stackBlurWeighsByDistanceAndKeepsFlatAreas() {
        int[] row = { grey(0), grey(0), grey(255), grey(0), grey(0) };
        FilterForStackBlur blur = new FilterForStackBlur();
        blur.blurValue = 1;
        blur.makeItBlur(row, 5, 1);
        // Radius 1 weighs the neighbours 1, 2, 1 over 4: the centre keeps 255 * 2 / 4 = 127 and
        // each neighbour gets 255 / 4 = 63.
        assertArrayEquals(new int[] { grey(0), grey(63), grey(127), grey(63), grey(0) }, row);

        int[] flat = new int[36];
        java.util.Arrays.fill(flat, Color.rgb(30, 120, 210));
        blur.blurValue = 3;
        // A flat colour must come back exactly, edges included, so the weights divide out with no
        // rounding loss.
        blur.makeItBlur(flat, 6, 6);
        for (int p : flat) {
            assertEquals(Color.rgb(30, 120, 210), p);
        }
    }

    @Test
    public void overlayBlendsThePositionsTextureWhereItIsOpaque() {
        AL_SketchEffectActivity editor = Robolectric.buildActivity(AL_SketchEffectActivity.class).create().get();
        Bitmap sketch = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        sketch.eraseColor(grey(100));
        // Pairs of overlay position and the drawable expected at it.
        int[][] cases = { { 24, R.drawable.overlay3 }, { 10, R.drawable.screen13 } };
        for (int[] c : cases) {
            Bitmap result = new ProcessBitmap(editor).doInBackground(sketch, sketch, sketch, editor.getResources(), c[0]);
            int texture = BitmapFactory.decodeResource(editor.getResources(), c[1]).getPixel(32, 32);
            // The corner keeps the sketch's grey, so the texture adds nothing there.
            assertEquals(grey(100), result.getPixel(0, 0));
            // Overlay on a base of 100, under half, is 2 * texture * base / 255: a texture channel
            // of 200 gives 40000 / 255 = 156.
            assertEquals(Color.rgb(2 * Color.red(texture) * 100 / 255, 2 * Color.green(texture) * 100 / 255,
                    2 * Color.blue(texture) * 100 / 255), result.getPixel(32, 32));
        }
    }

    @Test
    public void sketchFiltersAreFiveDistinctEffects() {
        AL_SketchEffectActivity editor = Robolectric.buildActivity(AL_SketchEffectActivity.class).create().get();
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(40, 90, 220));
        // Yellow on the left half, blue from x = 20, so (20, 20) lies on the colour edge.
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 40; y++) {
                photo.setPixel(x, y, Color.rgb(230, 200, 60));
            }
        }
        SketchFilter[] filters = { new SketchFilter(editor, null), new SketchFilter2(editor, null),
                new CSketchFilter(editor, null), new SketchColorFilter(editor, null), new SketchColorFilter2(editor, null) };
        Bitmap[] sketches = new Bitmap[filters.length];
        for (int i = 0; i < filters.length; i++) {
            // Each sketch is compared with every earlier one, so all five pairwise differ.
            sketches[i] = filters[i].getSketchFromBH(photo);
            for (int j = 0; j < i; j++) {
                assertFalse(sketches[i].sameAs(sketches[j]));
            }
            int p = sketches[i].getPixel(20, 20);
            // the first two are grey pencil sketches, the others keep the photo's colours
            assertEquals(i < 2, Color.red(p) == Color.blue(p));
        }
        // The flat area at (5, 5) differs from the edge at (20, 20), so the first filter marks the
        // edge.
        assertNotEquals(sketches[0].getPixel(5, 5), sketches[0].getPixel(20, 20));
    }
}
