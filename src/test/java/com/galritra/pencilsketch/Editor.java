/*
 * Builds a synthetic photo, opens AL_SketchEffectActivity on it through a VIEW intent and drives
 * it to a finished sketch without a screen. Background work reaches the activity only through the
 * main looper, so waitFor alternates running that looper with short sleeps. finishSketch first
 * waits for the reveal view to appear in viewContainer, then draws it into an offscreen canvas
 * until the activity's sketchDone flag turns true. sketched chains photo, open and finishSketch in
 * the order they need.
 */
package com.galritra.pencilsketch;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * Test helper: opens the editor on a photo and plays the host's part until the sketch is done.
 */
public class Editor {

    /** A colourful JPEG photo in a temp file. */
    public static Uri photo() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 150; y++) {
            for (int x = 0; x < 200; x++) {
                // A red disc of radius 50 around (100, 75), since its squared distance is under
                // 2500, on a gradient where red rises with x, green with y and blue falls with x:
                // (0, 0) is rgb(0, 0, 255), while (100, 75) is rgb(220, 40, 40).
                photo.setPixel(x, y, (x - 100) * (x - 100) + (y - 75) * (y - 75) < 2500
                        ? Color.rgb(220, 40, 40) : Color.rgb(x, y, 255 - x));
            }
        }
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy even at quality 95, so the decoded pixels are close to these colours
            // but not exact.
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return Uri.fromFile(file);
    }

    public static AL_SketchEffectActivity open(Uri photo) {
        Intent intent = new Intent(Intent.ACTION_VIEW, photo);
        // setup() takes the activity through create, start, postCreate and resume and makes it
        // visible.
        return Robolectric.buildActivity(AL_SketchEffectActivity.class, intent).setup().get();
    }

    /** Runs the main looper until done holds, while background tasks work. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 6000 rounds of at least 10 ms each and returns without error, so callers
        // must check the outcome themselves.
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            // Runs the tasks queued on the main looper, which is how results posted by background
            // threads get delivered; the sleep lets those threads progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more pass delivers anything posted while the last check ran.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the sketch task, then draws the reveal frame by frame until the sketch is done. */
    public static void finishSketch(AL_SketchEffectActivity editor) throws InterruptedException {
        waitFor(() -> editor.viewContainer.getChildCount() > 0);
        View reveal = editor.viewContainer.getChildAt(0);
        // The canvas takes the reveal's measured size; if it was never measured the size is 0 and
        // createBitmap throws IllegalArgumentException.
        Canvas canvas = new Canvas(Bitmap.createBitmap(reveal.getMeasuredWidth(), reveal.getMeasuredHeight(), Bitmap.Config.ARGB_8888));
        // sketchDone is read after every draw; at most 5000 draws happen even if it stays false.
        for (int frame = 0; frame < 5000 && !editor.sketchDone; frame++) {
            reveal.draw(canvas);
        }
        // Lets tasks posted when the sketch finished run before the caller inspects the editor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static AL_SketchEffectActivity sketched() throws Exception {
        AL_SketchEffectActivity editor = open(photo());
        finishSketch(editor);
        return editor;
    }
}
