/*
 * Robolectric checks of the editor, AL_SketchEffectActivity, driven only through its buttons,
 * galleries and dialogs: the opening sketch, the effect and frame galleries, the text tools,
 * saving with Done, and photos that cannot be read. Most tests start from Editor.sketched; the
 * first opens with Editor.open and calls Editor.finishSketch itself, so it can see the state both
 * before and after. Some checks read the editor's userImage and viewContainer fields directly.
 */
package com.galritra.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AL_SketchEffectActivityTest {

    /**
     * Returns the bitmap behind an ImageView; a drawable that is not a BitmapDrawable throws
     * ClassCastException and fails the test.
     */
    private static Bitmap shownBitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void sketchesThePhotoWithTheReveal() throws Exception {
        AL_SketchEffectActivity editor = Editor.open(Editor.photo());
        // Before finishSketch the progress dialog is up, and every toolbar button only answers
        // with a toast that the sketch is still running.
        assertEquals("Sketching...", ((ShadowProgressDialog) shadowOf(ShadowDialog.getLatestDialog())).getMessage());
        for (int button : new int[] { R.id.btnSketches, R.id.btnFrames, R.id.btnText, R.id.btnDoneSketches }) {
            // Reset so each button's toast is checked on its own, not left over from the press
            // before.
            ShadowToast.reset();
            editor.findViewById(button).performClick();
            assertEquals("Please Wait Sketching is going on...", ShadowToast.getTextOfLatestToast());
        }
        // The text tools stay hidden while the sketch is in progress.
        assertEquals(View.GONE, editor.findViewById(R.id.shutter_text).getVisibility());

        Editor.finishSketch(editor);
        assertEquals("Your Sketch is Done...", ShadowToast.getTextOfLatestToast());
        // Once done, viewContainer is left invisible.
        assertEquals(View.INVISIBLE, editor.viewContainer.getVisibility());
        Bitmap sketch = shownBitmap((ImageView) editor.findViewById(R.id.user_img));
        // The shown sketch keeps the width of userImage.
        assertEquals(editor.userImage.getWidth(), sketch.getWidth());
        boolean strokes = false;
        // Sampling every second pixel both ways keeps this quick. Each sample must be grey, and
        // one darker than 200 shows there are strokes, not a blank page.
        for (int x = 0; x < sketch.getWidth(); x += 2) {
            for (int y = 0; y < sketch.getHeight(); y += 2) {
                int p = sketch.getPixel(x, y);
                assertTrue(Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p));
                strokes |= Color.red(p) < 200;
            }
        }
        assertTrue(strokes);
    }

    @Test
    public void sketchesGalleryAppliesEachEffect() throws Exception {
        AL_SketchEffectActivity editor = Editor.sketched();
        Gallery gallery = (Gallery) editor.findViewById(R.id.gallerySketchs);
        editor.findViewById(R.id.btnSketches).performClick();
        assertEquals(View.VISIBLE, gallery.getVisibility());
        // 37 matches EFFECT_COUNT in AL_SketchAdapter.
        assertEquals(37, gallery.getAdapter().getCount());

        ImageView picture = (ImageView) editor.findViewById(R.id.user_img);
        Bitmap firstThumb = null;
        for (int position = 0; position < 37; position++) {
            // A null convertView makes getView build a fresh ImageView, so each thumbnail is
            // computed anew.
            Bitmap thumb = shownBitmap((ImageView) gallery.getAdapter().getView(position, null, gallery));
            assertEquals(120, thumb.getWidth());
            if (position == 0) {
                firstThumb = thumb;
            } else {
                // Each thumbnail must differ from position 0's; two non-zero effects may still
                // match each other without failing.
                assertFalse("thumbnail " + position, thumb.sameAs(firstThumb));
            }

            // A tap runs the full-size effect behind a dialog, and the picture is read only once
            // that dialog has closed.
            gallery.performItemClick(null, position, position);
            Editor.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            if (position == 0) {
                // Position 0 shows the very userImage object, while every other position shows a
                // bitmap that differs from it.
                assertSame(editor.userImage, shownBitmap(picture));
            } else {
                assertFalse("effect " + position, shownBitmap(picture).sameAs(editor.userImage));
            }
        }

        // A second press on the same button closes the gallery.
        editor.findViewById(R.id.btnSketches).performClick();
        assertEquals(View.GONE, gallery.getVisibility());
    }

    @Test
    public void framesGalleryPutsTheTappedFrameOverThePicture() throws Exception {
        AL_SketchEffectActivity editor = Editor.sketched();
        Gallery frames = (Gallery) editor.findViewById(R.id.galleryFrames);
        editor.findViewById(R.id.btnFrames).performClick();
        assertEquals(View.VISIBLE, frames.getVisibility());
        // Opening the frames gallery hides the effects gallery and the text tools.
        assertEquals(View.GONE, editor.findViewById(R.id.gallerySketchs).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.shutter_text).getVisibility());

        ImageView frame = (ImageView) editor.findViewById(R.id.frame_img);
        // The click reaches FrameListener, which sets the frame drawable; the expected top-left
        // colours tell which frame is shown.
        frames.performItemClick(null, 1, 1);
        assertEquals(Color.rgb(30, 150, 60), shownBitmap(frame).getPixel(0, 0));
        frames.performItemClick(null, 2, 2);
        assertEquals(Color.rgb(40, 70, 200), shownBitmap(frame).getPixel(0, 0));

        editor.findViewById(R.id.btnFrames).performClick();
        assertEquals(View.GONE, frames.getVisibility());
    }

    @Test
    public void textToolsWriteStyleAndMoveTheText() throws Exception {
        AL_SketchEffectActivity editor = Editor.sketched();
        TextView text = (TextView) editor.findViewById(R.id.text_view);
        View textLayout = editor.findViewById(R.id.text_layout);
        View userLayout = editor.findViewById(R.id.user_layout);
        // The Text button shows the text tools and the text layout, and hides the picture layout
        // until text is applied.
        editor.findViewById(R.id.btnText).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.shutter_text).getVisibility());
        assertEquals(View.VISIBLE, textLayout.getVisibility());
        assertEquals(View.INVISIBLE, userLayout.getVisibility());

        ((EditText) editor.findViewById(R.id.edit_text)).setText("Hello");
        // This button only raises the soft keyboard; the text view stays empty until Apply.
        editor.findViewById(R.id.text_text_btn).performClick();
        InputMethodManager imm = (InputMethodManager) editor.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        assertEquals("", text.getText().toString());
        assertEquals(View.VISIBLE, textLayout.getVisibility());
        // Apply copies the edit box into the text view and swaps the two layouts back.
        editor.findViewById(R.id.text_apply_btn).performClick();
        assertEquals("Hello", text.getText().toString());
        assertEquals(View.GONE, textLayout.getVisibility());
        assertEquals(View.VISIBLE, userLayout.getVisibility());

        // The edit button toggles the text layout on each press.
        editor.findViewById(R.id.edit).performClick();
        assertEquals(View.VISIBLE, textLayout.getVisibility());
        editor.findViewById(R.id.edit).performClick();
        assertEquals(View.GONE, textLayout.getVisibility());

        // Set to blue first, so ending on red proves the colour dialog's positive button changed
        // it.
        text.setTextColor(Color.BLUE);
        editor.findViewById(R.id.color).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The colour change is read only after the main looper has run what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, text.getCurrentTextColor());

        editor.findViewById(R.id.size).performClick();
        ((SeekBar) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setProgress(15);
        assertEquals(35f, text.getTextSize(), 0.01f);

        editor.findViewById(R.id.font).performClick();
        Dialog fontDialog = ShadowDialog.getLatestDialog();
        ListView fonts = (ListView) fontDialog.findViewById(R.id.id_list_view);
        // 23 rows, one per font; building each row with a null convertView makes every font row
        // load.
        assertEquals(23, fonts.getAdapter().getCount());
        for (int row = 0; row < 23; row++) {
            assertNotNull(fonts.getAdapter().getView(row, null, fonts));
        }
        Typeface before = text.getTypeface();
        // Choosing row 4 changes the typeface and closes the dialog.
        fonts.performItemClick(null, 4, 4);
        assertNotSame(before, text.getTypeface());
        assertFalse(fontDialog.isShowing());

        // The start position is kept so the move can be checked as a relative shift.
        float x = text.getX(), y = text.getY();
        long now = SystemClock.uptimeMillis();
        // The listener works from the difference between events, so only 60-10 and 90-10 matter.
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 90, 0));
        assertEquals(x + 50, text.getX(), 0.01f);
        assertEquals(y + 80, text.getY(), 0.01f);
    }

    @Test
    public void doneSavesThePictureAndOpensTheShareScreen() throws Exception {
        AL_SketchEffectActivity editor = Editor.sketched();
        View userLayout = editor.findViewById(R.id.user_layout);
        // Mounted storage is the precondition for saving.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        editor.findViewById(R.id.btnDoneSketches).performClick();

        // Done starts the share screen with the saved file's Uri as its data.
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(AL_ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getData().getPath());
        // The file lands in a Pencil Sketch folder under external storage as a jpg sized like
        // user_layout, so what is saved is the layout as drawn rather than userImage alone.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Pencil Sketch"), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(userLayout.getWidth(), picture.getWidth());
        assertEquals(userLayout.getHeight(), picture.getHeight());
        // The picture is also inserted into the MediaStore images table.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(editor.getContentResolver()).getInsertStatements().get(0).getUri());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void doneWithoutExternalStorageTellsAndFinishes() throws Exception {
        AL_SketchEffectActivity editor = Editor.sketched();
        // Unmounted storage gives two toasts, the storage one and then the general error, and the
        // editor finishes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        editor.findViewById(R.id.btnDoneSketches).performClick();
        assertTrue(ShadowToast.showedToast("You Dont have SD card!!"));
        assertEquals("Some  Problem Occured!! Please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void photoThatCannotBeReadTellsAndFinishes() throws Exception {
        // A file with text inside a jpg name, and a path that does not exist, cover both a failed
        // decode and a missing file.
        File notAPicture = File.createTempFile("note", ".jpg");
        Files.write(notAPicture.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        for (File photo : new File[] {notAPicture, new File(notAPicture.getPath() + ".missing")}) {
            // Reset so the second photo's toast is not confused with the first's.
            ShadowToast.reset();
            AL_SketchEffectActivity editor = Editor.open(Uri.fromFile(photo));
            assertEquals("Some  Problem Occured!! Please try again", ShadowToast.getTextOfLatestToast());
            assertTrue(editor.isFinishing());
        }
    }
}
