/*
 * Exercises the extra-edit screen: a picture saved in the editor is opened there through its
 * "path" extra, and the shown bitmap is read through the static mainImageView. Applying the second
 * filter must give a new bitmap with the source's pixels and turn that card black. Two presses of
 * save then write a PNG beside the editor's one and show a success dialog, whose confirm button
 * returns to the start screen with CLEAR_TOP. A path that decodes to nothing must finish the
 * screen at once.
 */
package com.renvano.photo.editor.jewellery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Arrays;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class MoreEditTest {

    /**
     * setup() has already run onCreate, so the path is decoded and shown before the activity is
     * returned.
     */
    private static jewellery_MoreEditActivity_RQ moreEdit(String path) {
        Intent intent = new Intent(Ui.app(), jewellery_MoreEditActivity_RQ.class).putExtra("path", path);
        return Robolectric.buildActivity(jewellery_MoreEditActivity_RQ.class, intent).setup().get();
    }

    private static Bitmap shown() {
        return Ui.shown(jewellery_MoreEditActivity_RQ.mainImageView);
    }

    @Test
    public void effectsThenSaveWritesAPngAndTheDialogLeadsHome() throws Exception {
        MediaStoreProvider.register();
        jewellery_EditActivity_RQ editor = Ui.editor(Ui.photo(300, 200));
        editor.findViewById(R.id.rel_save_RQ).performClick();
        jewellery_MoreEditActivity_RQ more = moreEdit(Ui.nextStarted(editor).getStringExtra("path"));
        assertSame(jewellery_MoreEditActivity_RQ.sourceBitmap, shown());

        more.findViewById(R.id.rel_btn_filter).performClick();
        RecyclerView strip = more.findViewById(R.id.filter_recycleview);
        // The strip binds its rows after layout, so the test waits until position 1 has a holder
        // instead of reading it at once.
        Ui.waitFor(() -> strip.findViewHolderForAdapterPosition(1));
        assertEquals(30, strip.getAdapter().getItemCount());
        assertEquals("Gamma", ((TextView) strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_effect)).getText().toString());
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recycleImage).performClick();
        assertNotSame(jewellery_MoreEditActivity_RQ.sourceBitmap, shown());
        // Together with assertNotSame, sameAs shows the filter handed the view a new Bitmap object
        // even though its pixels equal the source's.
        assertTrue(jewellery_MoreEditActivity_RQ.sourceBitmap.sameAs(shown()));
        int black = ContextCompat.getColor(more, R.color.black);
        Ui.waitFor(() -> strip.findViewHolderForAdapterPosition(1) != null
                && ((CardView) strip.findViewHolderForAdapterPosition(1).itemView).getCardBackgroundColor().getDefaultColor() == black);

        // The first press of save closes the strip, the second saves.
        more.findViewById(R.id.rel_save_RQ).performClick();
        // Clearing the dialog record here means getLatestDialog afterwards can only return a
        // dialog shown by the saving press.
        ShadowDialog.reset();
        more.findViewById(R.id.rel_save_RQ).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures/" + more.getString(R.string.app_name_saved)).listFiles();
        // Two files: one from the editor's save that opened this screen and one from this save.
        assertEquals(2, saved.length);
        for (File file : saved) {
            assertTrue(Arrays.toString(saved), Ui.isPng(file));
        }
        SweetAlertDialog success = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(success.isShowing());
        success.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent home = shadowOf(more).getNextStartedActivity();
        assertEquals(jewellery_start_activity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aPathThatDoesNotDecodeClosesTheScreen() {
        // The file is never written, so there is nothing to decode.
        assertTrue(moreEdit(new File(Ui.app().getCacheDir(), "missing.png").getPath()).isFinishing());
    }
}
