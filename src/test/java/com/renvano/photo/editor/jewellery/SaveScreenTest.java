/*
 * Tests the save screen from both ways in: the editor's save in @Before opens it with a content:
 * Uri in "path", while fromSavedPictures opens it with the file that save wrote to the public
 * Pictures folder. Preview, share and the more button are checked for these forms, and the success
 * dialog must appear only after an edit. Repeated visits check that the rate dialog appears on the
 * fourth. The menu items must open the market page, or clear faceCache and return to the start
 * screen.
 */
package com.renvano.photo.editor.jewellery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.renvano.photo.editor.jewellery.library.jewellery_AppUtils_RQ;

import java.io.File;
import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class SaveScreenTest {
    /**
     * The Intent the editor started on saving, reused by the tests as the edit entry to the save
     * screen.
     */
    private Intent fromEditor;

    /** Saves a picture in the editor, which opens the save screen with a content Uri and "isEdit". */
    @Before
    public void saveInTheEditor() throws Exception {
        MediaStoreProvider.register();
        jewellery_EditActivity_RQ editor = Ui.editor(Ui.photo(300, 200));
        editor.findViewById(R.id.rel_save_RQ).performClick();
        fromEditor = Ui.nextStarted(editor);
        // Dialogs shown while the editor saved are cleared so each test's getLatestDialog sees
        // only its own.
        ShadowDialog.reset();
    }

    /** The save screen as the saved pictures open it: with the file's path. */
    private static Intent fromSavedPictures() {
        // listFiles has no defined order, so taking element 0 relies on the folder holding just
        // the picture @Before saved.
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/" + Ui.app().getString(R.string.app_name_saved)).listFiles()[0];
        return new Intent(Ui.app(), jewellery_SaveActivity_RQ.class).putExtra("path", file.getPath());
    }

    private static jewellery_SaveActivity_RQ saveScreen(Intent intent) {
        return Robolectric.buildActivity(jewellery_SaveActivity_RQ.class, intent).setup().get();
    }

    private static Bitmap preview(jewellery_SaveActivity_RQ save) {
        return Ui.shown(save.findViewById(R.id.save_img_view));
    }

    @Test
    public void previewShowsThePictureFromAContentUriOrAPathAndTheDialogOnlyAfterAnEdit() {
        jewellery_SaveActivity_RQ edited = saveScreen(fromEditor);
        assertTrue(fromEditor.getStringExtra("path").startsWith("content:"));
        // 300 is the editor picture's width, so the preview shows the saved picture at that size.
        assertEquals(300, preview(edited).getWidth());
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success instanceof SweetAlertDialog && success.isShowing());

        ShadowDialog.reset();
        jewellery_SaveActivity_RQ reopened = saveScreen(fromSavedPictures());
        assertEquals(200, preview(reopened).getHeight());
        // After the reset above, null shows that the path entry opened no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static Uri sharedStream(jewellery_SaveActivity_RQ save) {
        save.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Unwraps the chooser to the ACTION_SEND Intent inside it and returns that Intent's
        // EXTRA_STREAM Uri.
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void shareSendsAFileProviderUriForAFileAndTheUriItselfOtherwise() {
        Uri file = sharedStream(saveScreen(fromSavedPictures()));
        // A file path is shared through the app's FileProvider authority, while a content: path is
        // shared as the same Uri string.
        assertEquals("com.renvano.photo.editor.jewellery.provider", file.getAuthority());
        assertEquals(fromEditor.getStringExtra("path"), sharedStream(saveScreen(fromEditor)).toString());
    }

    @Test
    public void moreOpensEditMoreWithThePath() {
        jewellery_SaveActivity_RQ save = saveScreen(fromEditor);
        save.findViewById(R.id.more).performClick();
        Intent more = shadowOf(save).getNextStartedActivity();
        assertEquals(jewellery_MoreEditActivity_RQ.class.getName(), more.getComponent().getClassName());
        assertEquals(fromEditor.getStringExtra("path"), more.getStringExtra("path"));
    }

    @Test
    public void everyFourthVisitTheFailedReviewRequestShowsTheAppsRateDialog() {
        // The rating counter persists across separately built activities, so only the fourth visit
        // reaches the rate dialog, matching the every-fourth pattern RulesTest checks.
        for (int visit = 1; visit <= 4; visit++) {
            ShadowDialog.reset();
            jewellery_SaveActivity_RQ save = saveScreen(fromSavedPictures());
            // The review request runs after 3 s; its failure arrives on the next idle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            shadowOf(Looper.getMainLooper()).idle();
            Dialog rate = ShadowDialog.getLatestDialog();
            assertEquals(visit == 4, rate != null);
            if (rate != null) {
                assertEquals(save.getString(R.string.rate), ((TextView) rate.findViewById(R.id.title)).getText().toString());
                rate.findViewById(R.id.negativeBtn).performClick();
                // The negative button must dismiss the dialog and leave the save screen open.
                assertFalse(rate.isShowing() || save.isFinishing());
            }
        }
    }

    @Test
    public void menuRateOpensTheMarketAndHomeClearsTheFacesAndGoesToTheStartScreen() {
        jewellery_SaveActivity_RQ save = saveScreen(fromSavedPictures());
        shadowOf(save).clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=" + save.getPackageName(), shadowOf(save).getNextStartedActivity().getDataString());

        // The face cache is filled first so that the null check after home proves home cleared it.
        Ui.cacheFace(1, 1, 10, 10);
        shadowOf(save).clickMenuItem(R.id.action_home);
        assertNull(jewellery_AppUtils_RQ.faceCache);
        Intent home = shadowOf(save).getNextStartedActivity();
        assertEquals(jewellery_start_activity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
