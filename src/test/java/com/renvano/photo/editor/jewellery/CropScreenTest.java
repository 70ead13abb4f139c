/*
 * Robolectric tests for the crop screen, which is opened with a picture path in the picture extra.
 * They check that each aspect-ratio button highlights itself alone and yields a crop of the
 * expected ratio. They check that applying a 1:1 crop writes a square PNG to the app's Images
 * directory, starts the editor with that path and then closes. They check that a missing or
 * undecodable picture gives the no-image toast and closes. The mode check is shared with the
 * editor's in-place crop test.
 */
package com.renvano.photo.editor.jewellery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CropScreenTest {
    /**
     * Index-aligned with RATIOS: the i-th button is expected to produce the i-th width/height
     * ratio.
     */
    private static final int[] MODES = {R.id.btn_fit_img, R.id.btn_free, R.id.btn_1_1, R.id.btn_3_4, R.id.btn_4_3, R.id.btn_9_16, R.id.btn_16_9};
    // Width / height of the crop of a 300x200 photo in each mode.
    private static final float[] RATIOS = {1.5f, 1.5f, 1f, 0.75f, 4 / 3f, 9 / 16f, 16 / 9f};

    /**
     * With a null picture no extra is put, which exercises the no-picture path; setup() drives
     * create, start and resume.
     */
    private static jewellery_first_CropFragment_RQ cropScreen(String picture) {
        Intent intent = new Intent(Ui.app(), jewellery_first_CropFragment_RQ.class);
        if (picture != null) {
            intent.putExtra("picture", picture);
        }
        return Robolectric.buildActivity(jewellery_first_CropFragment_RQ.class, intent).setup().get();
    }

    /** Clicks each mode button under root: it sets its mode and is the only one tinted with the accent colour. */
    static void assertEachModeIsSetAndHighlighted(View root) {
        // The filters are compared with assertEquals, which relies on PorterDuffColorFilter's
        // equals comparing colour and mode.
        PorterDuffColorFilter accent = new PorterDuffColorFilter(ContextCompat.getColor(Ui.app(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        PorterDuffColorFilter primary = new PorterDuffColorFilter(ContextCompat.getColor(Ui.app(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        CropImageView view = root.findViewById(R.id.cropImageView);
        for (int i = 0; i < MODES.length; i++) {
            root.findViewById(MODES[i]).performClick();
            for (int j = 0; j < MODES.length; j++) {
                assertEquals(i == j ? accent : primary, ((ImageView) root.findViewById(MODES[j])).getColorFilter());
            }
            Bitmap cropped = view.getCroppedBitmap();
            // The 0.02 tolerance absorbs rounding of the crop's pixel size: for 9:16 on a 300x200
            // photo, a 112x200 crop gives 0.56 against 0.5625.
            assertEquals(RATIOS[i], cropped.getWidth() / (float) cropped.getHeight(), 0.02f);
        }
    }

    @Test
    public void eachModeButtonSetsItsModeAndIsTheOnlyOneHighlighted() throws Exception {
        jewellery_first_CropFragment_RQ crop = cropScreen(Ui.write(Ui.photo(300, 200), Bitmap.CompressFormat.PNG, "photo.png").getPath());
        assertEachModeIsSetAndHighlighted(crop.getWindow().getDecorView());
    }

    @Test
    public void applySavesTheCropAsPngAndOpensTheEditorWithIt() throws Exception {
        jewellery_first_CropFragment_RQ crop = cropScreen(Ui.write(Ui.photo(300, 200), Bitmap.CompressFormat.PNG, "photo.png").getPath());
        // 1:1 on the 300x200 photo must give a square; only the equality of the sides is checked
        // later.
        crop.findViewById(R.id.btn_1_1).performClick();
        crop.findViewById(R.id.crop_apply).performClick();
        Intent editor = Ui.nextStarted(crop);
        assertEquals(jewellery_EditActivity_RQ.class.getName(), editor.getComponent().getClassName());
        File saved = new File(editor.getStringExtra("picture"));
        // getDir with mode 0 resolves the app's private Images directory, which is where the saved
        // crop must sit.
        assertEquals(crop.getDir("Images", 0), saved.getParentFile());
        assertTrue(Ui.isPng(saved));
        Bitmap square = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(square.getWidth(), square.getHeight());
        // The crop screen finishes after starting the editor.
        assertTrue(crop.isFinishing());
    }

    @Test
    public void noPictureOrOneThatDoesNotDecodeToastsAndCloses() throws Exception {
        jewellery_first_CropFragment_RQ none = cropScreen(null);
        assertEquals(none.getString(R.string.no_image), ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());

        File text = new File(Ui.app().getCacheDir(), "notes.png");
        try (FileWriter out = new FileWriter(text)) {
            out.write("not a picture");
        }
        // A PNG whose size reads but whose pixel data is broken does not decode either.
        File png = Ui.write(Ui.photo(300, 200), Bitmap.CompressFormat.PNG, "broken.png");
        byte[] bytes = Files.readAllBytes(png.toPath());
        // The ISO-8859-1 decode maps each byte to one char, so string indices equal byte offsets.
        // Adding 6 skips the 4-byte IDAT chunk type and the 2-byte zlib header, landing inside the
        // compressed pixel data.
        int data = new String(bytes, StandardCharsets.ISO_8859_1).indexOf("IDAT") + 6;
        // The header chunk before IDAT is left untouched, so only the pixel stream is damaged.
        Arrays.fill(bytes, data, data + 400, (byte) 0x55);
        Files.write(png.toPath(), bytes);
        for (File file : new File[]{text, png}) {
            // Each round resets the toast record so a toast from the previous screen cannot
            // satisfy the check.
            ShadowToast.reset();
            jewellery_first_CropFragment_RQ broken = cropScreen(file.getPath());
            assertEquals(broken.getString(R.string.no_image), ShadowToast.getTextOfLatestToast());
            assertTrue(broken.isFinishing());
        }
    }
}
