/*
 * The intent's data Uri is read twice, once in onCreate for the preview and again on every click,
 * so the activity keeps no field for it. shareClick serves every share button: it turns the
 * clicked view's id into a ShareLib type and then builds, fills and runs a new ShareLib.
 */
package com.galritra.pencilsketch;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.galritra.pencilsketch.lib.ShareLib;

/**
 * Shows the saved picture, whose Uri is the intent's data, and shares it through ShareLib with the
 * target of the button pressed.
 */
public class AL_ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.share_img)).setImageURI(getIntent().getData());
    }

    public void shareClick(View v) {
        // Any id not listed below, such as the Other button, keeps OTHER_SHARE, which the tests
        // show opening a general image chooser.
        int sharingType = ShareLib.OTHER_SHARE;
        switch (v.getId()) {
            case R.id.btnFacebook:
                sharingType = ShareLib.FB_SHARE;
                break;
            case R.id.btnInstagram:
                sharingType = ShareLib.INSTAGRAM_SHARE;
                break;
            case R.id.btnEmail:
                sharingType = ShareLib.EMAIL_SHARE;
                break;
            case R.id.btnWhatsApp:
                sharingType = ShareLib.WHATS_APP_SHARE;
                break;
        }
        // A fresh ShareLib is made on each click, so nothing carries over from one share to the
        // next.
        ShareLib shareLib = new ShareLib(this, sharingType, getString(R.string.app_name));
        // The Uri and the app id are set before Share() runs, so the share carries this picture.
        shareLib.setImageUri(getIntent().getData());
        shareLib.setFbAppId(getString(R.string.fb_app_id));
        shareLib.Share();
    }
}
