/*
 * Runs once per launch. onCreate starts both ad loads and the picker together, and
 * onActivityResult is the only way forward; it ends the splash whatever the result. The two ads
 * are static fields, so the editor can still reach them after this activity has finished.
 */
package com.galritra.pencilsketch;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;

/**
 * The start: preloads the Facebook interstitials that the editor's toolbar shows, asks the system
 * image picker for a photo and opens AL_SketchEffectActivity with the picked photo's Uri as data.
 */
public class AL_Splash_Activity extends AppCompatActivity {

    /**
     * Request code that onActivityResult checks before it opens the editor.
     */
    private static final int PICK_PHOTO = 1;
    public static InterstitialAd facebookAd, facebookAd2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both interstitials use the same placement id. loadAd starts loading now so the ads can
        // be ready by the time the editor shows them.
        facebookAd = new InterstitialAd(this, getString(R.string.fb_placement_id));
        facebookAd.loadAd();
        facebookAd2 = new InterstitialAd(this, getString(R.string.fb_placement_id));
        facebookAd2.loadAd();

        Intent pickPhoto = new Intent(Intent.ACTION_GET_CONTENT);
        pickPhoto.setType("image/*");
        startActivityForResult(pickPhoto, PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker ends the app; the editor itself refuses an answer without a Uri.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
            Intent sketch = new Intent(this, AL_SketchEffectActivity.class);
            // The picked content Uri goes on as the editor intent's data, which the editor reads
            // as its photo.
            sketch.setData(data.getData());
            startActivity(sketch);
        }
        // finish sits outside the if, so pressing back in the editor never returns to the splash.
        finish();
    }
}
