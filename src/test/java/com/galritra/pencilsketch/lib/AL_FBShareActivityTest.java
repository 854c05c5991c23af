/*
 * Tests the Facebook share activity against AL_AsyncFacebookRunner and the Facebook session class
 * shown here. Each test opens the activity with an intent carrying ImagePath, Caption and FBAppId,
 * presses Share and checks toast texts, the session kept in the activity's preferences, and the
 * picture and caption files the runner writes to the temp folder. The upload answers from a
 * background thread, so share() polls the main looper until the success toast appears. picture is
 * set before each test and replaced in one test before each open.
 */
package com.galritra.pencilsketch.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;

import com.galritra.pencilsketch.Editor;
import com.galritra.pencilsketch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AL_FBShareActivityTest {
    private Uri picture;

    @Before
    public void makePicture() throws Exception {
        // Editor.photo is 200 by 150, the size asserted after upload.
        picture = Editor.photo();
    }

    private AL_FBShareActivity open(String appId) {
        // ImagePath carries the uri as a string, not a file path.
        Intent intent = new Intent().putExtra("ImagePath", picture.toString()).putExtra("Caption", "From Pencil Sketch");
        return Robolectric.buildActivity(AL_FBShareActivity.class, intent.putExtra("FBAppId", appId)).setup().get();
    }

    private static SharedPreferences session(AL_FBShareActivity post) {
        // getPreferences names its file after the activity class, so every AL_FBShareActivity
        // instance reads the same session; the second open in savedSessionIsReusedUntilItExpires
        // depends on this.
        return post.getPreferences(Context.MODE_PRIVATE);
    }

    /** Presses Share and waits for the upload's answer; returns the stored picture. */
    private File share(AL_FBShareActivity post) throws Exception {
        // Clears toasts from opening the activity, so only this press can satisfy the checks
        // below.
        ShadowToast.reset();
        // A second of slack, because lastModified may be rounded down to whole seconds; older
        // files belong to earlier shares.
        long before = System.currentTimeMillis() - 1000;
        post.findViewById(R.id.share_btn).performClick();
        // The activity finishes as soon as Share is pressed, before the upload has answered.
        assertTrue(post.isFinishing());
        Editor.waitFor(() -> ShadowToast.showedToast("Successfully Posted on Facebook."));
        assertTrue(ShadowToast.showedToast("Successfully Posted on Facebook."));
        File[] uploads = new File(System.getProperty("java.io.tmpdir"))
                .listFiles((dir, name) -> name.startsWith("facebook-upload") && name.endsWith(".jpg"));
        File newest = null;
        for (File upload : uploads) {
            // Keeps the newest recent upload, the first listed on a tie; returns null if none is
            // that recent.
            if (upload.lastModified() >= before && (newest == null || upload.lastModified() > newest.lastModified())) {
                newest = upload;
            }
        }
        return newest;
    }

    @Test
    public void sharePostsPictureAndCaptionAfterSigningIn() throws Exception {
        // Any non-null app id serves: the Facebook class shown here ignores it.
        AL_FBShareActivity post = open("123456");
        ((EditText) post.findViewById(R.id.share_textBox)).setText("My sketch");
        File upload = share(post);
        // A stored token shows that authorize ran and the activity saved the session it granted.
        assertNotNull(session(post).getString("fb_access_token", null));
        Bitmap uploaded = BitmapFactory.decodeFile(upload.getPath());
        // The same 200 by 150 as the photo, so the picture is uploaded unscaled.
        assertEquals(200, uploaded.getWidth());
        assertEquals(150, uploaded.getHeight());
        // The caption file holds the typed text, a newline, then the Caption extra.
        assertEquals("My sketch\nFrom Pencil Sketch",
                new String(Files.readAllBytes(new File(upload.getPath() + ".txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void savedSessionIsReusedUntilItExpires() throws Exception {
        AL_FBShareActivity post = open("123456");
        // The expiry is a minute ahead, so the session is valid, no sign-in runs and the token
        // stays "saved"; commit writes before the share reads it.
        session(post).edit().putString("fb_access_token", "saved").putLong("fb_access_expires", System.currentTimeMillis() + 60000).commit();
        assertNotNull(share(post));
        assertEquals("saved", session(post).getString("fb_access_token", null));

        post = open("123456");
        // Only the expiry changes: the token is still "saved" but expired a millisecond ago, so
        // sharing signs in again and stores the new random token.
        session(post).edit().putLong("fb_access_expires", System.currentTimeMillis() - 1).commit();
        assertNotNull(share(post));
        assertNotEquals("saved", session(post).getString("fb_access_token", null));
    }

    @Test
    public void pictureThatCannotBeReadIsNotUploaded() throws Exception {
        File notAPicture = File.createTempFile("note", ".jpg");
        Files.write(notAPicture.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        // A .jpg name with text inside that cannot be decoded, then a path with no file behind it.
        for (File file : new File[] {notAPicture, new File(notAPicture.getPath() + ".missing")}) {
            picture = Uri.fromFile(file);
            AL_FBShareActivity post = open("123456");
            ShadowToast.reset();
            post.findViewById(R.id.share_btn).performClick();
            // Either way: the error toast, no uploading toast, and the activity stays open.
            assertEquals("Unable to upload image", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowToast.showedToast("Uploading image."));
            assertFalse(post.isFinishing());
        }
    }

    @Test
    public void withoutAppIdItAsksForOne() {
        AL_FBShareActivity post = open(null);
        assertEquals("Please set FB App id for Sharing on Facebook!", ShadowToast.getTextOfLatestToast());
        // With no app id the Share button gets no click listener at all.
        assertTrue(!post.findViewById(R.id.share_btn).hasOnClickListeners());
    }
}
