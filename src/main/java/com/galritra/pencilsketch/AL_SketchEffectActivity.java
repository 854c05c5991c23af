/*
 * Turns a photo into a pencil sketch, animates the sketch being drawn, then lets the user add text
 * and a frame and save the result. onCreate decodes the photo from the intent's URI and scales it
 * to a screen-wide square, then makes working copies. SketchAsnyTaskFirst builds the sketch off
 * the main thread and then mounts a BlurView, which uncovers the sketch under a moving hand until
 * its sweep ends. BlurView.update sets the shared sketchDone flag at that point, and the sketch,
 * frame, text and done buttons refuse to act until it is set. Saving renders the visible
 * user_layout to a JPEG and hands its file URI to the share screen.
 */
package com.galritra.pencilsketch;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galritra.pencilsketch.adapters.AL_FontAdapter;
import com.galritra.pencilsketch.adapters.AL_FrameAdapter;
import com.galritra.pencilsketch.adapters.AL_SketchAdapter;
import com.galritra.pencilsketch.jabistudio.androidjhlabs.filter.GaussianFilter;
import com.galritra.pencilsketch.jabistudio.androidjhlabs.filter.GrayscaleFilter;
import com.galritra.pencilsketch.jabistudio.androidjhlabs.filter.InvertFilter;
import com.galritra.pencilsketch.jabistudio.androidjhlabs.filter.util.AndroidUtils;
import com.galritra.pencilsketch.listner.FrameListener;
import com.galritra.pencilsketch.listner.TextviewListerner;
import com.galritra.pencilsketch.util.ActivityHandler;
import com.galritra.pencilsketch.util.ProcessBitmap;
import com.galritra.pencilsketch.util.SecondSketchFilter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

import yuku.ambilwarna.AmbilWarnaDialog;

public class AL_SketchEffectActivity extends AppCompatActivity {

    /**
     * pic_forDraw is the input to the sketch filter and afterwards the reveal mask, and pic_result
     * holds the finished sketch. All three start as mutable ARGB_8888 copies of the scaled photo,
     * so each has the same size.
     */
    Bitmap pic_result, pic_forSketch, pic_forDraw;
    Bitmap userImage;
    /**
     * Colour-dodge sketch of the photo, built once the animation is set up and passed to
     * ProcessBitmap when a sketch style is picked.
     */
    Bitmap colorSketchedImage;
    ImageView croped_imageview;

    /**
     * Direction and progress flags for BlurView's serpentine sweep. They live on the activity, so
     * lineOne resets y to the top only once per activity instance.
     */
    boolean MoveBack = false;
    /**
     * Current caption colour and caption size in sp. The colour picker and the size slider both
     * read these and write them back, so each dialog reopens at the last choice.
     */
    private int currentColor = Color.RED, sizeProgress = 30;
    /**
     * Set by savePhoto before it returns non-null, which is why DoneClickListener can pass it to
     * the share screen right after the call.
     */
    private Uri imageUri = null;
    int intensity = 1;
    boolean lineOne = true, moveforword = true, sketchDone = false;

    FrameLayout viewContainer;
    ActivityHandler activityHelper;
    /**
     * Rebuilt on every BlurView frame over pic_forDraw, so the revealed area is stored back into
     * that bitmap.
     */
    Canvas bitmapCanvas;
    private TextView tv;
    private InterstitialAd mInterstitialAd;
    private AdView ad;

    /**
     * Registers a saved file with the media store and asks the scanner to index it. A missing file
     * raises IllegalArgumentException, and saveImage's catch turns that into a null result.
     */
    public static void notifySystemGallery(Context context, File bmp) {
        if (bmp == null || !bmp.exists()) {
            throw new IllegalArgumentException("bmp should not be null");
        }

        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp.getAbsolutePath(), bmp.getName(), null);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(bmp)));
        } catch (FileNotFoundException e) {
            throw new IllegalStateException("File couldn't be found");
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sketch_effect);
        // The photo URI is the only input. Without it the screen shows an error and finishes
        // instead of building its views.
        Uri userImageuri = getIntent().getData();
        if (userImageuri != null) {
            croped_imageview = (ImageView) findViewById(R.id.user_img);
            viewContainer = (FrameLayout) findViewById(R.id.viewContainer);
            activityHelper = new ActivityHandler(this, AL_SketchEffectActivity.this);
            try {

                // Opening the URI can throw FileNotFoundException, an IOException, or
                // SecurityException when access is refused. The catch below handles both in the
                // same way as a failed decode.
                ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(userImageuri, "r");
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

                // The photo is stretched to a square the width of the screen. This ignores its
                // aspect ratio, and every derived bitmap inherits this size. Content that is no
                // image decodes to null and is reported below.
                Bitmap decodedImage = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                userImage = decodedImage == null ? null : Bitmap.createScaledBitmap(decodedImage, this.getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().widthPixels, false);
                if (userImage != null) {
                    // The copies must be mutable: BlurView erases pic_forDraw and draws into it
                    // through a Canvas, and neither works on an immutable bitmap.
                    pic_result = userImage.copy(Bitmap.Config.ARGB_8888, true);
                    pic_forSketch = userImage.copy(Bitmap.Config.ARGB_8888, true);
                    pic_forDraw = userImage.copy(Bitmap.Config.ARGB_8888, true);
                    // The plain image view stays hidden while the animated BlurView is on screen;
                    // update shows it again with the finished sketch.
                    croped_imageview.setVisibility(View.INVISIBLE);
                    // Started only after the three copies exist, because the task reads
                    // pic_forDraw in the background.
                    new SketchAsnyTaskFirst().execute();
                } else {
                    Toast.makeText(this, "Some  Problem Occured!! Please try again", Toast.LENGTH_LONG).show();
                    finish();
                }
                parcelFileDescriptor.close();

            } catch (final IOException | SecurityException e) {
                e.printStackTrace();
                Toast.makeText(this, "Some  Problem Occured!! Please try again", Toast.LENGTH_LONG).show();
                finish();
            }

            tv = (TextView) findViewById(R.id.text_view);
            tv.setTextSize(sizeProgress);
            tv.setTextColor(currentColor);
            tv.setShadowLayer(0.01f, 3, 3, Color.argb(100, 0, 0, 0));
            // The listener gets the header's height at the moment onCreate runs, together with the
            // image view it works against.
            TextviewListerner listener = new TextviewListerner(tv, findViewById(R.id.headerSketch).getHeight(), croped_imageview);
            listener.applyListener();

            final Gallery sketchGallery = (Gallery) findViewById(R.id.gallerySketchs);
            // The sketch-style gallery is filled now but gets its click listener only when the
            // sketches button is pressed.
            sketchGallery.setAdapter(new AL_SketchAdapter(AL_SketchEffectActivity.this, BitmapFactory.decodeResource(getResources(), R.drawable.img120), getResources()));

            //--------------------------Frames------------------------//
            final Gallery galleryFrame = (Gallery) findViewById(R.id.galleryFrames);
            galleryFrame.setAdapter(new AL_FrameAdapter(this));
            // Picking a frame is handled by FrameListener, which receives the frame overlay view.
            galleryFrame.setOnItemClickListener(new FrameListener((ImageView) findViewById(R.id.frame_img)));

            clicklistner();
        } else {
            Toast.makeText(this, "Some  Problem Occured!! Please try again", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void clicklistner() {
        findViewById(R.id.btnSketches).setOnClickListener(new SketchesClickListener());
        findViewById(R.id.btnFrames).setOnClickListener(new FramesClickListener());
        findViewById(R.id.btnDoneSketches).setOnClickListener(new DoneClickListener());
        findViewById(R.id.btnText).setOnClickListener(new TextClickListener());
        findViewById(R.id.color).setOnClickListener(new ColorClickListener());
        findViewById(R.id.size).setOnClickListener(new SizeClickListener());
        findViewById(R.id.font).setOnClickListener(new FontClickListener());
        findViewById(R.id.edit).setOnClickListener(new EditClickListener());
    }

    class SketchesClickListener implements View.OnClickListener {

        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {
            // Each press builds and loads a new interstitial ad and reloads the banner. It then
            // shows the ad the splash screen preloaded, but only when a network is up and that ad
            // has finished loading.
            mInterstitialAd = new InterstitialAd(AL_SketchEffectActivity.this);
            mInterstitialAd.setAdUnitId(getString(R.string.full_id));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            ad = (AdView) findViewById(R.id.ad2);
            AdRequest adRequest = new AdRequest.Builder().build();
            ad.loadAd(adRequest);
            try {
                if (isOnlineCheck()) {
                    try {
                        if (AL_Splash_Activity.facebookAd2 != null && AL_Splash_Activity.facebookAd2.isAdLoaded()) {
                            AL_Splash_Activity.facebookAd2.show();
                        } else if (AL_Splash_Activity.facebookAd2 != null) {
                            AL_Splash_Activity.facebookAd2.isAdLoaded();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Hides the frame gallery and the text panels so that only one tool strip is open at a
            // time, and puts the picture layout back in view.
            findViewById(R.id.galleryFrames).setVisibility(View.GONE);
            findViewById(R.id.shutter_text).setVisibility(View.GONE);
            findViewById(R.id.text_layout).setVisibility(View.GONE);
            findViewById(R.id.user_layout).setVisibility(View.VISIBLE);

            Gallery sketchsGallery = (Gallery) findViewById(R.id.gallerySketchs);
            sketchsGallery.setOnItemClickListener(new SketchItemClickListener());
            // A second press closes the gallery. Opening it requires sketchDone, so the user
            // cannot pick a style while the sweep is still running.
            if (findViewById(R.id.gallerySketchs).isShown()) {
                findViewById(R.id.gallerySketchs).setVisibility(View.GONE);
            } else {

                if (sketchDone) {
                    findViewById(R.id.gallerySketchs).setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(AL_SketchEffectActivity.this, "Please Wait Sketching is going on...", Toast.LENGTH_SHORT).show();
                }
            }
        }

        class SketchItemClickListener implements AdapterView.OnItemClickListener {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new ProcessBitmap is built for each pick and receives the photo, the drawing
                // bitmap, the colour sketch and the chosen gallery position.
                ProcessBitmap processBitmap = new ProcessBitmap(AL_SketchEffectActivity.this);
                processBitmap.execute(userImage, pic_forDraw, colorSketchedImage, getResources(), position);
            }
        }
    }
    //Frames Listener

    class FramesClickListener implements View.OnClickListener {

        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {
            try {
                if (isOnlineCheck()) {
                    try {
                        // Same pattern as the sketches button but uses the splash screen's other
                        // preloaded ad, and no new ads are requested here.
                        if (AL_Splash_Activity.facebookAd != null && AL_Splash_Activity.facebookAd.isAdLoaded()) {
                            AL_Splash_Activity.facebookAd.show();

                        } else if (AL_Splash_Activity.facebookAd != null) {
                            AL_Splash_Activity.facebookAd.isAdLoaded();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            findViewById(R.id.gallerySketchs).setVisibility(View.GONE);
            findViewById(R.id.shutter_text).setVisibility(View.GONE);
            findViewById(R.id.text_layout).setVisibility(View.GONE);
            findViewById(R.id.user_layout).setVisibility(View.VISIBLE);

            // Toggles the frame gallery in the same way, gated on sketchDone.
            if (findViewById(R.id.galleryFrames).isShown()) {
                findViewById(R.id.galleryFrames).setVisibility(View.GONE);
            } else {

                if (sketchDone) {
                    findViewById(R.id.galleryFrames).setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(AL_SketchEffectActivity.this, "Please Wait Sketching is going on...", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    @SuppressLint("WrongConstant")
    class DoneClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Saving before the sweep ends would capture a half-revealed picture, so the press is
            // refused until sketchDone.
            if (!sketchDone) {
                Toast.makeText(AL_SketchEffectActivity.this, "Please Wait Sketching is going on...", Toast.LENGTH_SHORT).show();

            } else {
                // On success the share screen gets the saved file's URI and this screen closes. On
                // failure it also closes after the error toast.
                if (savePhoto() != null) {
                    Intent shareFile = new Intent(AL_SketchEffectActivity.this, AL_ShareActivity.class);
                    shareFile.setData(imageUri);
                    startActivity(shareFile);
                    finish();
                } else {
                    Toast.makeText(AL_SketchEffectActivity.this, "Some  Problem Occured!! Please try again", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }

    class TextClickListener implements View.OnClickListener {

        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {
            findViewById(R.id.galleryFrames).setVisibility(View.GONE);
            findViewById(R.id.gallerySketchs).setVisibility(View.GONE);
            // Toggles text mode: shutter_text and text_layout appear while the picture layout goes
            // INVISIBLE rather than GONE, so it keeps its place in the layout.
            if (findViewById(R.id.shutter_text).isShown()) {
                findViewById(R.id.shutter_text).setVisibility(View.GONE);
                findViewById(R.id.text_layout).setVisibility(View.GONE);
                findViewById(R.id.user_layout).setVisibility(View.VISIBLE);
            } else {
                if (sketchDone) {
                    findViewById(R.id.shutter_text).setVisibility(View.VISIBLE);
                    findViewById(R.id.text_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.user_layout).setVisibility(View.INVISIBLE);
                } else {
                    Toast.makeText(AL_SketchEffectActivity.this, "Please Wait Sketching is going on...", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    class ColorClickListener implements View.OnClickListener {
        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {
            // Closes the text editor before the colour dialog opens so that the caption being
            // recoloured is visible.
            findViewById(R.id.text_layout).setVisibility(View.GONE);
            findViewById(R.id.user_layout).setVisibility(View.VISIBLE);
            colorpicker();
        }
    }

    class SizeClickListener implements View.OnClickListener {
        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {
            sizeDialog();
            findViewById(R.id.text_layout).setVisibility(View.GONE);
            findViewById(R.id.user_layout).setVisibility(View.VISIBLE);
        }
    }


    class FontClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            openCustomFontDialog();
        }
    }


    @SuppressLint("WrongConstant")
    class EditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Switches between the text editor and the picture, one visible and the other hidden.
            if (findViewById(R.id.text_layout).isShown()) {
                findViewById(R.id.user_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.text_layout).setVisibility(View.GONE);
            } else {
                findViewById(R.id.text_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.user_layout).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shared click handler for the text panel. The text_text_btn view only raises the keyboard,
     * and any other view wired here commits the typed text to the caption and returns to the
     * picture.
     */
    @SuppressLint("WrongConstant")
    public void textLayoutClick(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        EditText EDT_Edittext = (EditText) findViewById(R.id.edit_text);
        if (v.getId() == R.id.text_text_btn) {
            imm.showSoftInput(EDT_Edittext, 0);
            return;
        }
        findViewById(R.id.user_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.text_layout).setVisibility(View.GONE);
        // Closes the keyboard before copying the text so that the panel is gone when the caption
        // redraws.
        imm.hideSoftInputFromWindow(EDT_Edittext.getWindowToken(), 0);
        tv.setText(EDT_Edittext.getText());
        tv.setVisibility(View.VISIBLE);
        tv.invalidate();
    }

    @SuppressLint("WrongConstant")
    private Bitmap savePhoto() {

        // Captures user_layout, so the saved image holds exactly what is on screen: sketch, frame
        // and caption together.
        View view = findViewById(R.id.user_layout);
        view.invalidate();

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        // The bitmap comes from the view's drawing cache, and its pixels are written out by
        // saveImage before the view is drawn again.
        Bitmap bitmap = view.getDrawingCache(true);
        String savedPath = saveImage(bitmap);
        // A null path means saving failed; imageUri is then left unchanged and the caller shows an
        // error.
        if (savedPath == null) {
            return null;
        }
        imageUri = Uri.fromFile(new File(savedPath));
        Toast.makeText(getApplicationContext(), "Sketch is saved at location: " + imageUri, Toast.LENGTH_SHORT).show();
        return bitmap;
    }

    @SuppressLint({"SimpleDateFormat", "WrongConstant"})
    private String saveImage(Bitmap bitmap) {
        try {
            // Saving only goes ahead when external storage is mounted; otherwise the user sees a
            // toast and the method returns null.
            boolean hasSDcard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (hasSDcard) {
                // Files go into a folder named after the app at the root of external storage.
                // mkdir creates only that single level.
                File storageDirectory = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
                if (!storageDirectory.exists()) {
                    storageDirectory.mkdir();
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Encodes at JPEG quality 100 into memory first, so the file is opened only after
                // compression has finished.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                // Names come from the pattern yyyyMMdd'T'HHmmss and resolve only to the second, so
                // two saves in the same second get the same name and the second one replaces the
                // first.
                File f = new File(storageDirectory.toString(), new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date()) + ".jpg");
                FileOutputStream fos = new FileOutputStream(f);
                try {
                    fos.write(bytes.toByteArray());
                    fos.flush();
                } finally {
                    // The stream is closed in finally, so a failed write still releases the file
                    // before the outer catch returns null.
                    fos.close();
                }

                String absoluteFile = f.getAbsolutePath();
                // Any failure to register the file with the gallery is caught below, and the
                // method then returns null even though the file was written.
                notifySystemGallery(AL_SketchEffectActivity.this, f);
                return absoluteFile;
            } else {
                Toast.makeText(this, "You Dont have SD card!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //------------SelectColor Dialog----------------
    public void colorpicker() {

        // Opens the colour picker at the current caption colour. OK applies the new colour and
        // stores it; cancel changes nothing.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, currentColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            public void onOk(AmbilWarnaDialog dialog, int color) {
                tv.setTextColor(color);
                tv.invalidate();
                currentColor = color;
            }
        });
        dialog.show();
    }


    private void sizeDialog() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Adjust Text Size");
        SeekBar seekBar = new SeekBar(this);
        // The slider runs from 0 to 35 and maps to caption sizes 20 to 55 by adding 20. The
        // starting size of 30 puts the thumb at 10.
        seekBar.setMax(35);
        seekBar.setProgress(sizeProgress - 20);
        seekBar.setOnSeekBarChangeListener(new TextSizeSeekBarListener());
        alert.setView(seekBar);
        // The button only closes the dialog: each slider move has already been applied live by
        // TextSizeSeekBarListener.
        alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.create();
        alert.show();
    }

    class TextSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Example: progress 15 gives sizeProgress 35, applied in sp through the
            // single-argument setTextSize.
            sizeProgress = progress + 20;
            tv.setTextSize(sizeProgress);
            tv.invalidate();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    private void openCustomFontDialog() {

        // The tapped row's position indexes this array directly, so the font adapter's rows must
        // follow the same order and count, 23 entries. Each name must be a file in the app's
        // assets.
        final String[] fontName = {"SKETCHYCOMIC.TTF", "adrip.ttf", "ANVIL.ttf", "blow.ttf", "Buffied.ttf", "SNAP.ttf", "babybloc.ttf", "batmfa.ttf", "brannbollfet.ttf", "calphi.ttf", "caviardreams.ttf", "cheri.ttf", "chinrg.ttf", "floralie.ttf", "gisele.ttf", "goodfoot.ttf", "halohandletter.ttf", "hand_writing_mutlu.ttf", "handsean.ttf", "ihatcs.ttf", "jester.ttf", "josheoriginal.ttf", "korean_calligraphy.ttf"};
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.font_list, null, false);
        ListView listView = (ListView) layout.findViewById(R.id.id_list_view);
        AL_FontAdapter adapter = new AL_FontAdapter(AL_SketchEffectActivity.this);
        listView.setAdapter(adapter);
        listView.setTextFilterEnabled(true);
        listView.setCacheColorHint(0);
        listView.requestFocus(0);

        final Dialog listDialog = new Dialog(AL_SketchEffectActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        listDialog.setTitle("Select Font");
        listDialog.setContentView(layout);
        listDialog.setCancelable(true);
        // The dialog's window is anchored to the top-left corner.
        listDialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.LEFT;

        listDialog.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Builds a new Typeface from assets on every pick. A name missing from assets
                // makes createFromAsset throw.
                tv.setTypeface(Typeface.createFromAsset(getAssets(), fontName[position]));
                tv.invalidate();
                listDialog.dismiss();
            }
        });

    }

    public boolean isOnlineCheck() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so that case counts as
        // offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }


    /**
     * Runs the slow sketch filter in the background behind a non-cancelable progress dialog, then
     * starts the reveal animation on the main thread.
     */
    public class SketchAsnyTaskFirst extends AsyncTask<Void, Void, Void> {
        Bitmap eff, bitmap;
        ProgressDialog dialogD;

        @Override
        protected void onPreExecute() {
            dialogD = ProgressDialog.show(AL_SketchEffectActivity.this, "", "Sketching...");
            dialogD.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Reads pic_forDraw while it still holds the photo. BlurView erases it to white later,
            // so the order of these two steps matters.
            SecondSketchFilter sketch = new SecondSketchFilter();
            eff = sketch.getSimpleSketch(pic_forDraw);
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Void result) {
            // Must be assigned before BlurView is built, since BlurView's onMeasure and onDraw
            // read pic_result's size and pixels.
            pic_result = eff;
            viewContainer.setVisibility(View.VISIBLE);
            BlurView mainBlurView = new BlurView(AL_SketchEffectActivity.this);
            viewContainer.addView(mainBlurView);

            // The colour sketch is computed here on the main thread while the progress dialog is
            // still showing.
            colorSketchedImage = ColorSketch(userImage);
            croped_imageview.setVisibility(View.INVISIBLE);
            dialogD.dismiss();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Animated view that uncovers the sketch under a hand icon. Each frame punches a round hole in
     * a white cover and stores the uncovered state back into pic_forDraw, so the holes add up over
     * time.
     */
    public class BlurView extends View {

        private Paint mPaint;
        Canvas pcanvas;
        Bitmap bmOverlay;
        int mWidth, mHeight;
        /**
         * Frame counter: the first 400 frames wander at random, after which update switches to the
         * row-by-row sweep.
         */
        int Tilltime = 0;
        Bitmap bitmap;
        long mInterpolateTime;
        /**
         * Current hand position, eased between mImageSource and mImageTarget during the random
         * phase.
         */
        PointF mImagePos = new PointF();
        PointF mImageSource = new PointF();
        PointF mImageTarget = new PointF();
        int touchRadius = 0, touchX = 0, touchY = 0;
        Context context;

        public BlurView(Context context) {
            super(context);
            this.context = context;
            setFocusable(true);
            setBackgroundColor(Color.WHITE);
            mPaint = new Paint();
            mPaint.setColor(Color.WHITE);
            // SRC_OUT keeps the paint only where the destination is transparent. A circle drawn
            // over the opaque cover therefore clears those pixels, leaving a hole instead of a
            // white dot.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            mPaint.setAntiAlias(true);
            Display mdisp = getWindowManager().getDefaultDisplay();
            Point mdispSize = new Point();
            mdisp.getSize(mdispSize);
            // The cover is the same size as the sketch so that both line up at 0,0.
            bmOverlay = Bitmap.createBitmap(pic_forDraw.getWidth(), pic_forDraw.getHeight(), Bitmap.Config.ARGB_8888);
            pcanvas = new Canvas(bmOverlay);
            // The drawing bitmap becomes a blank white cover; from here on it serves only as the
            // mask recording which areas have been uncovered.
            pic_forDraw.eraseColor(Color.WHITE);
        }

        @SuppressLint("DrawAllocation")
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Draws the full sketch first, so it shows through wherever the cover has holes.
            canvas.drawBitmap(pic_result, 0, 0, null);
            pcanvas.drawBitmap(pic_forDraw, 0, 0, null);
            // The hole radius is the sketch height divided by 20 in integer arithmetic; a
            // 1080-pixel square gives a 54-pixel radius.
            pcanvas.drawCircle(mImagePos.x, mImagePos.y, pic_result.getHeight() / 20, mPaint);
            // Moves the hand after punching and then requests another frame. onDraw therefore
            // drives the animation by invalidating itself on every pass.
            update();
            invalidate();
            canvas.drawBitmap(bmOverlay, 0, 0, null);
            // Writes sketch plus holed cover back into pic_forDraw. The next frame copies that
            // into bmOverlay, which is how areas uncovered earlier stay uncovered.
            bitmapCanvas = new Canvas(pic_forDraw);
            bitmapCanvas.drawBitmap(pic_result, 0, 0, null);
            bitmapCanvas.drawBitmap(bmOverlay, 0, 0, null);
            Bitmap hand = BitmapFactory.decodeResource(getResources(), R.drawable.drawing_hand);

            // The hand is drawn with its top-left corner at the hole's centre.
            canvas.drawBitmap(hand, mImagePos.x, mImagePos.y, null);
            intensity = 20;
        }

        @SuppressLint("WrongConstant")
        public void update() {
            // Random phase: every 200 ms a new random target is chosen inside the bitmap, and the
            // last target becomes the new start point.
            if (Tilltime < 400) {
                long currentTime = SystemClock.uptimeMillis();
                // mInterpolateTime starts at 0, so the first call picks a target at once and the
                // hand starts from 0,0.
                if (currentTime - mInterpolateTime > 200) {
                    mImageSource.set(mImageTarget);
                    mImageTarget.x = (float) (Math.random() * pic_forDraw.getWidth());
                    mImageTarget.y = (float) (Math.random() * pic_forDraw.getHeight());
                    mInterpolateTime = currentTime;
                }
                // t runs from 0 to 1 over each 200 ms leg. The smoothstep t*t*(3-2t) eases both
                // ends: t 0.25 becomes 0.156 and t 0.5 stays 0.5.
                float t = (float) (currentTime - mInterpolateTime) / 200f;
                t = t * t * (3 - 2 * t);
                mImagePos.x = mImageSource.x + (mImageTarget.x - mImageSource.x) * t;
                mImagePos.y = mImageSource.y + (mImageTarget.y - mImageSource.y) * t;
                Tilltime++;
            } else {
                // Sweep phase: starts at the top row, then moves the hand across by a twentieth of
                // the width on each frame.
                if (lineOne) {
                    mImagePos.y = 0;
                    lineOne = false;
                }
                if (mImagePos.y <= pic_forDraw.getHeight()) {
                    // At either edge the direction flips and the hand drops by the hole radius.
                    // With a 1080 square the rows are 54 pixels apart and the 108-pixel-wide holes
                    // overlap.
                    if (mImagePos.x <= 0) {
                        moveforword = true;
                        MoveBack = false;
                        mImagePos.y += pic_result.getHeight() / 20;
                    } else if (mImagePos.x >= pic_forDraw.getWidth()) {
                        moveforword = false;
                        MoveBack = true;
                        mImagePos.y += pic_result.getHeight() / 20;
                    }
                    if (moveforword)
                        mImagePos.x += pic_forDraw.getWidth() / 20;
                    else if (MoveBack)
                        mImagePos.x -= pic_result.getWidth() / 20;
                } else {
                    sketchDone = true;
                    viewContainer.setVisibility(View.INVISIBLE);
                    croped_imageview.setVisibility(View.VISIBLE);
                    croped_imageview.setImageBitmap(pic_result);
                    Toast.makeText(AL_SketchEffectActivity.this, "Your Sketch is Done...", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int ow, int oh) {
            super.onSizeChanged(w, h, ow, oh);
        }

        @Override
        protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
            // Ignores the parent's measure specs and always takes the sketch's exact size.
            setMeasuredDimension(pic_result.getWidth(), pic_result.getHeight());
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Records each touch point and redraws, and returns true for every action so the view
            // keeps receiving the rest of the gesture.
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchX = (int) event.getX();
                    touchY = (int) event.getY();
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchX = (int) event.getX();
                    touchY = (int) event.getY();
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    return true;
            }
            return true;
        }
    }

    //--------------------------------------------------//
    private Bitmap ColorSketch(Bitmap photoBitmap) {
        int width = photoBitmap.getWidth();
        int height = photoBitmap.getHeight();

        int[] inPixels = AndroidUtils.bitmapToIntArray(photoBitmap);

        GrayscaleFilter filter = new GrayscaleFilter();
        filter.setDimensions(width, height);

        // Each filter stage goes through int pixel arrays and a fresh bitmap of the same width and
        // height, so every stage keeps the photo's size.
        Bitmap bitmapGrayscale = Bitmap.createBitmap(filter.filter(inPixels, width, height), width, height, Bitmap.Config.ARGB_8888);

        int inPixels2[] = AndroidUtils.bitmapToIntArray(bitmapGrayscale);

        final InvertFilter invertFilter = new InvertFilter();
        int inPixels3[] = invertFilter.filter(inPixels2, width, height);

        Bitmap bitmapInverted = Bitmap.createBitmap(inPixels3, width, height, Bitmap.Config.ARGB_8888);

        GaussianFilter gaussianFilter = new GaussianFilter();
        gaussianFilter.setRadius(3f);
        int[] invertInPixels = AndroidUtils.bitmapToIntArray(bitmapInverted);
        int[] invertgaussainPixels = gaussianFilter.filter(invertInPixels, width, height);

        Bitmap invertGaussianBitmap = Bitmap.createBitmap(invertgaussainPixels, width, height, Bitmap.Config.ARGB_8888);

        // The blurred negative is the dodge base and the photo is the blend layer; the
        // black-and-white option is off.
        return (Bitmap.createBitmap(ColorDodgeBlend(invertGaussianBitmap, photoBitmap, false)));
    }

    /**
     * in2 is the base channel and in1 is the blend channel. A base of 255 returns 255 directly,
     * which avoids dividing by zero; otherwise the result is in1 times 256 over the gap to 255,
     * capped at 255.
     */
    private int colordodge(final int in1, final int in2) {
        final float image = in2;
        // Example: blend 100 on base 55 gives 25600/200 = 128, while blend 100 on base 200 gives
        // 25600/55 ≈ 465, which is capped to 255.
        return ((int) ((image == 255) ? image : Math.min(255f, (((long) in1 << 8) / (255f - image)))));
    }

    private Bitmap ColorDodgeBlend(final Bitmap source, final Bitmap layer, final Boolean blackandwhite) {
        Bitmap base = source.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap blend = layer.copy(Bitmap.Config.ARGB_8888, false);
        // The buffers are sized from each bitmap's own width times height. ColorSketch passes two
        // bitmaps of the same size, so the loop reads both buffers in step.
        IntBuffer buffBase = IntBuffer.allocate(base.getWidth() * base.getHeight());
        base.copyPixelsToBuffer(buffBase);
        buffBase.rewind();
        IntBuffer buffBlend = IntBuffer.allocate(blend.getWidth() * blend.getHeight());
        blend.copyPixelsToBuffer(buffBlend);
        buffBlend.rewind();
        IntBuffer buffOut = IntBuffer.allocate(base.getWidth() * base.getHeight());
        buffOut.rewind();
        // Walks every pixel once, blending each colour channel separately and forcing alpha to
        // 255.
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
            int pixel = Color.argb(255, redValueFinal, greenValueFinal, blueValueFinal);
            // In black-and-white mode the saturation is removed and the brightness is thresholded:
            // a value of 0.9 or lower becomes black and anything above becomes white.
            if (blackandwhite) {
                float[] HSV = new float[3];
                Color.colorToHSV(pixel, HSV);
                HSV[1] = 0;
                if (HSV[2] <= 0.9f) {
                    HSV[2] = 0;
                } else {
                    HSV[2] = 1;
                }
                pixel = Color.HSVToColor(HSV);
            }
            buffOut.put(pixel);
        }
        buffOut.rewind();
        // The output overwrites the mutable copy of the base. The blend copy is recycled because
        // nothing else refers to it.
        base.copyPixelsFromBuffer(buffOut);
        blend.recycle();
        return base;
    }
}
