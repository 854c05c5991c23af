/*
 * Runs the whole app flow under Robolectric, from splash to finished sketch, and keeps a picture
 * of the result. The splash's two started intents must be consumed in order: the picker request
 * first, then, after the result is delivered, the intent that opens the editor. Native graphics
 * mode makes the Canvas draws produce real pixels, without which the saved screen would be blank.
 */
package com.galritra.pencilsketch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, the Android host here (see README):
 * mvn test -Dtest=StartApp -Dphoto=/path/to/photo.jpg
 * The host answers the picker with the photo, opens the editor from the intent that the splash
 * sent, draws frames until the sketch is done and writes the editor's screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The splash's picker request is recorded by its shadow, not launched, so the test answers
        // it itself.
        ShadowActivity splash = shadowOf(Robolectric.setupActivity(AL_Splash_Activity.class));
        Intent picker = splash.getNextStartedActivityForResult().intent;
        // The photo system property is required: without it new File(null) throws
        // NullPointerException.
        splash.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(System.getProperty("photo")))));
        // The editor is built from the intent the splash started after the result, so it receives
        // exactly what the splash passed on.
        AL_SketchEffectActivity editor = Robolectric.buildActivity(AL_SketchEffectActivity.class, splash.getNextStartedActivity()).setup().get();
        Editor.finishSketch(editor);

        // The decor view covers the whole window, so the shot includes everything drawn in it.
        View screen = editor.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // Relative to the working folder; FileOutputStream throws FileNotFoundException if target
        // does not exist, which under mvn test it already does.
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png);
    }
}
