/*
 * Checks the splash hand-off: the picker request, a content Uri carried from the result into the
 * editor intent, and the editor's own refusal when it is started with no data.
 */
package com.galritra.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AL_Splash_ActivityTest {

    @Test
    public void pickedPhotoOpensTheEditor() {
        AL_Splash_Activity splash = Robolectric.setupActivity(AL_Splash_Activity.class);
        ShadowActivity shadow = shadowOf(splash);
        // This is the intent onCreate sent with startActivityForResult.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // receiveResult sends the result back through onActivityResult under the request code the
        // picker was started with, so the editor opens.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(AL_SketchEffectActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo, editor.getData());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void editorWithoutPhotoTellsAndFinishes() {
        // Started with no data Uri, the editor shows the error toast and finishes.
        AL_SketchEffectActivity editor = Robolectric.setupActivity(AL_SketchEffectActivity.class);
        assertEquals("Some  Problem Occured!! Please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }
}
