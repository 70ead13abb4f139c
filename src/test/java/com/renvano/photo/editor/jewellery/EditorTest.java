/*
 * Robolectric tests for the editor screen, reading its static state (originalBitmap,
 * mainImageView, stickerContainer, fragmentContainer) through Ui helpers. They check the effect
 * strip and its GPUImage filter, and in-place cropping through the shared crop-mode check. They
 * check replacing the photo from the gallery, which resets the face cache and asks whether to keep
 * the stickers. They also check the round trip through the text screen into a text sticker, saving
 * a flattened PNG via the media store, and the order in which back closes open layers before
 * asking to discard.
 */
package com.renvano.photo.editor.jewellery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renvano.photo.editor.jewellery.library.jewellery_AppUtils_RQ;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Compares red, green and blue within 7 either way and ignores alpha; the failure message is
     * the actual colour in hex.
     */
    private static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }

    /**
     * Adds an earring directly by asset path and type, without the panel, then polls until the
     * container's last child is an image sticker.
     */
    private static JewelleryStickerView addSticker(jewellery_EditActivity_RQ editor) {
        editor.addStickerFromAsset("jewelleryAll/CAEarrings/CAEarrings_0.png", "CAEarrings");
        RelativeLayout container = jewellery_EditActivity_RQ.stickerContainer;
        return Ui.waitFor(() -> container.getChildAt(container.getChildCount() - 1) instanceof JewelleryStickerView
                ? (JewelleryStickerView) container.getChildAt(container.getChildCount() - 1) : null);
    }

    @Test
    public void effectStripListsThirtyEffectsAndATapShowsGpuImagesOutput() throws Exception {
        jewellery_EditActivity_RQ editor = Ui.editor(Ui.photo(300, 200));
        editor.findViewById(R.id.rel_btn_filter).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bottomtoplayout_RQ).getVisibility());
        RecyclerView strip = editor.findViewById(R.id.filter_recycleview);
        Ui.waitFor(() -> strip.findViewHolderForAdapterPosition(2));
        // 30 effects, with Original at position 0 and Gamma at position 1.
        assertEquals(30, strip.getAdapter().getItemCount());
        assertEquals("Original", ((TextView) strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_effect)).getText().toString());
        assertEquals("Gamma", ((TextView) strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_effect)).getText().toString());

        ImageView photo = jewellery_EditActivity_RQ.mainImageView;
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recycleImage).performClick();
        // GPUImage keeps its filter in a private field named filter, read here by reflection to
        // see which filter the tap installed.
        Field filter = GPUImage.class.getDeclaredField("filter");
        filter.setAccessible(true);
        assertTrue(filter.get(editor.gpuImage) instanceof GPUImageGammaFilter);
        // The gamma output is a new bitmap with the same pixels as the original, so the check is
        // on which filter ran, not on a visible change.
        assertNotSame(jewellery_EditActivity_RQ.originalBitmap, Ui.shown(photo));
        assertTrue(jewellery_EditActivity_RQ.originalBitmap.sameAs(Ui.shown(photo)));
        int black = ContextCompat.getColor(editor, R.color.black);
        // The selected card turns black after a rebind, so the test waits; the Original card falls
        // back to bg_row_background.
        Ui.waitFor(() -> strip.findViewHolderForAdapterPosition(1) != null
                && ((CardView) strip.findViewHolderForAdapterPosition(1).itemView).getCardBackgroundColor().getDefaultColor() == black);
        assertEquals(ContextCompat.getColor(editor, R.color.bg_row_background),
                ((CardView) strip.findViewHolderForAdapterPosition(0).itemView).getCardBackgroundColor().getDefaultColor());

        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycleImage).performClick();
        // Choosing Original shows the original bitmap object itself.
        assertSame(jewellery_EditActivity_RQ.originalBitmap, Ui.shown(photo));
    }

    @Test
    public void cropInPlaceReplacesThePhotoAndResizesTheCanvas() throws Exception {
        jewellery_EditActivity_RQ editor = Ui.editor(Ui.photo(300, 200));
        editor.findViewById(R.id.rel_crop_RQ).performClick();
        // Idling lets the crop fragment attach before the container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, jewellery_EditActivity_RQ.fragmentContainer.getVisibility());
        // The crop buttons inside the editor's fragment container must behave as on the crop
        // screen.
        CropScreenTest.assertEachModeIsSetAndHighlighted(jewellery_EditActivity_RQ.fragmentContainer);

        jewellery_EditActivity_RQ.fragmentContainer.findViewById(R.id.btn_1_1).performClick();
        jewellery_EditActivity_RQ.fragmentContainer.findViewById(R.id.crop_apply).performClick();
        Bitmap cropped = jewellery_EditActivity_RQ.originalBitmap;
        // A 1:1 crop of the 300x200 photo is 200x200.
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        assertTrue(cropped.sameAs(Ui.shown(jewellery_EditActivity_RQ.mainImageView)));
        RelativeLayout.LayoutParams canvas = (RelativeLayout.LayoutParams) jewellery_EditActivity_RQ.stickerContainer.getLayoutParams();
        // The canvas is then sized for a square, 300 by 300, in the test screen's 300x320 room.
        assertEquals(300, canvas.width);
        assertEquals(300, canvas.height);
        // The container hides 250 ms later, so the clock is advanced before checking that it is
        // gone and the bottom bar is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(View.GONE, jewellery_EditActivity_RQ.fragmentContainer.getVisibility());
        assertEquals(View.VISIBLE, jewellery_EditActivity_RQ.bottomLayout.getVisibility());
    }

    /**
     * Clicks the gallery button and returns the pending request, checking that it is an
     * ACTION_PICK with request code 1.
     */
    private static ShadowActivity.IntentForResult pickPhoto(jewellery_EditActivity_RQ editor) {
        editor.findViewById(R.id.rel_btn_img_picker_RQ).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(1, pick.requestCode);
        return pick;
    }

    @Test
    public void changePhotoReplacesItClearsTheFacesAndAsksAboutTheStickers() throws Exception {
        MediaStoreProvider.register();
        jewellery_EditActivity_RQ editor = Ui.editor(Ui.photo(300, 200));
        addSticker(editor);

        // Negative comes first: it keeps the sticker, so the positive round still has one to
        // remove.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            // A face is cached before each change so that the new photo's clearing of it can be
            // seen.
            Ui.cacheFace(1, 1, 10, 10);
            ShadowActivity.IntentForResult pick = pickPhoto(editor);
            Uri tall = Ui.addToGallery(Ui.photo(200, 300));
            shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(tall));
            // A 200x300 picture makes the new bitmap taller than wide, telling it apart from the
            // 300x200 one.
            assertTrue(jewellery_EditActivity_RQ.originalBitmap.getHeight() > jewellery_EditActivity_RQ.originalBitmap.getWidth());
            assertSame(jewellery_EditActivity_RQ.originalBitmap, Ui.shown(jewellery_EditActivity_RQ.mainImageView));
            assertNull(jewellery_AppUtils_RQ.faceCache);

            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Child 0 is the photo view, so child 1 is the sticker if it was kept.
            boolean kept = jewellery_EditActivity_RQ.stickerContainer.getChildAt(1) instanceof JewelleryStickerView;
            assertEquals(button == DialogInterface.BUTTON_NEGATIVE, kept);
        }

        ShadowActivity.IntentForResult pick = pickPhoto(editor);
        // Id 999 names a media-store row that was never added, so the Uri yields no file path.
        Uri missing = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 999);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(missing));
        assertEquals(editor.getString(R.string.no_image), ShadowToast.getTextOfLatestToast());

        // A picked file that is no picture is told the same way, and the photo stays.
        Bitmap photo = jewellery_EditActivity_RQ.originalBitmap;
        // A gallery entry is created and its bytes are overwritten with text, so its path resolves
        // but its content does not decode.
        Uri notes = Ui.addToGallery(Ui.photo(10, 10));
        try (OutputStream out = editor.getContentResolver().openOutputStream(notes)) {
            out.write("not a picture".getBytes());
        }
        ShadowToast.reset();
        pick = pickPhoto(editor);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(notes));
        assertEquals(editor.getString(R.string.no_image), ShadowToast.getTextOfLatestToast());
        assertSame(photo, jewellery_EditActivity_RQ.originalBitmap);
    }

    @Test
    public void textScreenReturnsThePngOfTheTextWhichBecomesATextSticker() throws Exception {
        jewellery_EditActivity_RQ editor = Ui.editor(Ui.photo(300, 200));
        editor.findViewById(R.id.btn_text).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The editor starts the text screen with request code 2.
        assertEquals(2, request.requestCode);
        // The text screen is built from the very intent the editor started.
        jewellery_TextActivity text = Robolectric.buildActivity(jewellery_TextActivity.class, request.intent).setup().get();

        GridView fonts = text.findViewById(R.id.font_list);
        // 3 fonts come from the fonts asset folder, and each cell shows Aa as its sample.
        assertEquals(3, fonts.getAdapter().getCount());
        assertEquals("Aa", ((TextView) fonts.getAdapter().getView(0, null, fonts)).getText().toString());

        text.findViewById(R.id.btn_done).performClick();
        // Done on empty text shows the dialog and does not finish.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(text.isFinishing());

        EditText input = text.findViewById(R.id.edit_text);
        input.setText("Gold");
        // Picking font 1 gives the field a typeface other than the default.
        fonts.performItemClick(fonts.getAdapter().getView(1, null, fonts), 1, 1);
        assertNotSame(android.graphics.Typeface.DEFAULT, input.getTypeface());
        text.findViewById(R.id.btn_done).performClick();
        assertTrue(text.isFinishing());
        Intent result = shadowOf(text).getResultIntent();
        File png = new File(result.getStringExtra("text_path"));
        assertTrue(Ui.isPng(png));
        Bitmap drawn = BitmapFactory.decodeFile(png.getPath());
        // Gold on one line draws wider than tall, because the bitmap is cut to the text's bounds.
        assertTrue(drawn.getWidth() > drawn.getHeight());

        // The text screen's result code and intent are handed back to the editor as its activity
        // result.
        shadowOf(editor).receiveResult(request.intent, shadowOf(text).getResultCode(), result);
        RelativeLayout container = jewellery_EditActivity_RQ.stickerContainer;
        JewelleryStickerView2 sticker = (JewelleryStickerView2) container.getChildAt(container.getChildCount() - 1);
        // The new text sticker is the container's last child and shows the returned PNG pixel for
        // pixel.
        assertTrue(drawn.sameAs(Ui.shown(sticker.findViewById(R.id.clipart))));
    }

    @Test
    public void saveWritesThePhotoWithItsStickersWithoutControlsAndOpensTheSaveScreen() throws Exception {
        MediaStoreProvider.register();
        jewellery_EditActivity_RQ editor = Ui.editor(Ui.photo(300, 200));
        JewelleryStickerView sticker = addSticker(editor);
        // The sticker's controls are on screen before saving, so their absence from the file shows
        // that the save leaves them out.
        assertTrue(sticker.findViewById(R.id.del).isShown());
        editor.findViewById(R.id.rel_save_RQ).performClick();

        Intent save = Ui.nextStarted(editor);
        assertEquals(jewellery_SaveActivity_RQ.class.getName(), save.getComponent().getClassName());
        assertTrue(save.getBooleanExtra("isEdit", false));
        // The save screen receives a media-store content Uri rather than a file path.
        assertTrue(save.getStringExtra("path").startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        // Exactly one PNG lands under Pictures in the app's saved folder.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures/" + editor.getString(R.string.app_name_saved)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(Ui.isPng(saved[0]));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved picture has the photo's 300x200 size.
        assertEquals(300, picture.getWidth());
        assertEquals(200, picture.getHeight());
        // The photo (red on the left, blue on the right), the earring's gold inside the sticker, and
        // no delete control or frame.
        assertNear(Color.BLUE, picture.getPixel(250, 100));
        assertNear(Color.RED, picture.getPixel(20, 20));
        assertNear(Color.RED, picture.getPixel(39, 60));
        assertNear(Color.rgb(230, 190, 60), picture.getPixel(45, 75));
    }

    @Test
    public void backClosesOneLayerAtATimeThenAsksToDiscard() throws Exception {
        jewellery_EditActivity_RQ editor = Ui.editor(Ui.photo(300, 200));
        JewelleryStickerView sticker = addSticker(editor);
        View colour = editor.findViewById(R.id.colorLayout_RQ);
        View opacity = editor.findViewById(R.id.opacity_seekbar_layout);
        View operations = editor.findViewById(R.id.stickerOperationLayout_RQ);
        View effects = editor.findViewById(R.id.bottomtoplayout_RQ);
        View panel = editor.findViewById(R.id.stickerlayout_RQ);

        // The colour panel closes on its own, besides the next open layer.
        colour.setVisibility(View.VISIBLE);
        // The operations layer was shown when the sticker was added.
        editor.onBackPressed();
        assertEquals(View.INVISIBLE, colour.getVisibility());
        assertEquals(View.INVISIBLE, operations.getVisibility());

        // The opacity panel closes with the operations.
        sticker.performClick();
        editor.findViewById(R.id.stickOpacity).performClick();
        editor.onBackPressed();
        assertEquals(View.INVISIBLE, opacity.getVisibility());
        assertEquals(View.INVISIBLE, operations.getVisibility());

        sticker.performClick();
        assertEquals(View.VISIBLE, operations.getVisibility());
        editor.onBackPressed();
        assertEquals(View.INVISIBLE, operations.getVisibility());

        editor.findViewById(R.id.rel_btn_filter).performClick();
        editor.onBackPressed();
        // The effects and sticker panels close to GONE, unlike the operations layers, which become
        // INVISIBLE.
        assertEquals(View.GONE, effects.getVisibility());

        editor.findViewById(R.id.rel_btn_sticker_RQ).performClick();
        editor.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        // With every layer closed, the screen has still not finished; only the next back press
        // asks.
        assertFalse(editor.isFinishing());

        // A face is cached so that confirming the discard can be seen to clear it.
        Ui.cacheFace(1, 1, 10, 10);
        editor.onBackPressed();
        AlertDialog discard = (AlertDialog) ShadowDialog.getLatestDialog();
        discard.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(jewellery_AppUtils_RQ.faceCache);
        // Confirming clears the face cache and finishes the editor.
        assertTrue(editor.isFinishing());
    }
}
