/*
 * Robolectric checks of the share screen. Each test opens AL_ShareActivity with a photo Uri from
 * Editor.photo as its data, presses a share button, then inspects the intent started next, or the
 * dialog or toast shown. Installed apps are faked through the shadow package manager, and being
 * online or offline through the shadow connectivity manager.
 */
package com.galritra.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.galritra.pencilsketch.lib.AL_FBShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode lets onCreate decode and show the real picture rather than a stub.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AL_ShareActivityTest {
    private Uri picture;
    private AL_ShareActivity share;

    @Before
    public void openShareScreen() throws Exception {
        picture = Editor.photo();
        // setup runs create, start and resume, so onCreate has already read the intent data by the
        // time a test begins.
        share = Robolectric.buildActivity(AL_ShareActivity.class, new Intent(Intent.ACTION_VIEW, picture)).setup().get();
    }

    /**
     * Returns the next intent the activity started, or null if none; each call takes one intent
     * from the shadow's queue.
     */
    private Intent press(int button) {
        share.findViewById(button).performClick();
        return shadowOf(share).getNextStartedActivity();
    }

    /**
     * Registers a fake app that answers image ACTION_SEND; the tests rely on ShareLib then
     * treating that package as installed.
     */
    private void install(String packageName, String activityName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activityName;
        shadowOf(share.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), info);
    }

    /**
     * Presses the dialog's positive button, runs what the click queued, then expects a market
     * details Uri for the package.
     */
    private void assertInstallDialogOpens(String packageName) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the click posted to the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=" + packageName), market.getData());
    }

    @Test
    public void emailAndOtherOfferThePictureInAChooser() {
        String[] types = { "message/rfc822", "image/*" };
        int[] buttons = { R.id.btnEmail, R.id.btnOther };
        // Each press takes its own started intent, so the second pass reads the Other chooser and
        // not the Email one.
        for (int i = 0; i < buttons.length; i++) {
            Intent chooser = press(buttons[i]);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the real send intent in EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(types[i], send.getType());
            assertEquals(picture, send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Pencil Sketch"));
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("I created this awesome image using Pencil Sketch."));
        }
    }

    @Test
    public void whatsAppAndInstagramSendToTheAppWhenInstalled() {
        // Both apps are registered before any press, since the lookup happens when the button is
        // clicked.
        install("com.whatsapp", "com.whatsapp.ContactPicker");
        install("com.instagram.android", "com.instagram.android.activity.MainTabActivity");
        // WhatsApp arrives wrapped in a chooser, with the send intent tied to its package, while
        // Instagram is started directly by component.
        Intent whatsApp = press(R.id.btnWhatsApp).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(picture, whatsApp.getParcelableExtra(Intent.EXTRA_STREAM));
        Intent instagram = press(R.id.btnInstagram);
        assertEquals("com.instagram.android.activity.MainTabActivity", instagram.getComponent().getClassName());
        assertEquals(picture, instagram.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void whatsAppAndInstagramOfferTheInstallWhenMissing() {
        // With nothing registered, each button opens the install dialog instead of sending.
        share.findViewById(R.id.btnWhatsApp).performClick();
        assertInstallDialogOpens("com.whatsapp");
        share.findViewById(R.id.btnInstagram).performClick();
        assertInstallDialogOpens("com.instagram.android");
    }

    @Test
    public void facebookNeedsTheInternetAndOpensThePostScreen() {
        ConnectivityManager connectivity = (ConnectivityManager) share.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the online state can be put back for the second half.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the device offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        share.findViewById(R.id.btnFacebook).performClick();
        // Offline, the press only shows this toast, so no post screen starts and the queue stays
        // empty for the later press.
        assertEquals("Please connect to internet to share your image.", ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        Intent post = press(R.id.btnFacebook);
        // Online, Facebook goes to AL_FBShareActivity with the Uri passed as a string extra, next
        // to the app id and a caption.
        assertEquals(AL_FBShareActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(picture.toString(), post.getStringExtra("ImagePath"));
        assertEquals(share.getString(R.string.fb_app_id), post.getStringExtra("FBAppId"));
        assertTrue(post.getStringExtra("Caption").contains("Pencil Sketch"));
    }
}
