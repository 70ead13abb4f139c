/*
 * Opens the saved-pictures grid over the app's public Pictures folder. With an empty folder the
 * placeholder shows and the grid is hidden. With three PNGs given distinct modification times, the
 * adapter must list them newest first. A tap on the first cell must open the save screen with that
 * file's path, and the rate menu item must open the market page.
 */
package com.renvano.photo.editor.jewellery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedPicturesTest {

    private static jewellerySavedActivity savedPictures() {
        return Robolectric.buildActivity(jewellerySavedActivity.class).setup().get();
    }

    @Test
    public void withNoPicturesThePlaceholderShows() {
        jewellerySavedActivity saved = savedPictures();
        assertEquals(View.VISIBLE, saved.findViewById(R.id.noImage).getVisibility());
        assertEquals(View.INVISIBLE, saved.findViewById(R.id.recycler_view_popular).getVisibility());
    }

    @Test
    public void picturesAreListedNewestFirstAndATapOpensTheSaveScreen() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/" + Ui.app().getString(R.string.app_name_saved));
        folder.mkdirs();
        // Names, write order and times are mismatched, so only sorting by modification time gives
        // new, middle, old: 3,000,000 ms, then 2,000,000, then 1,000,000.
        String[] names = {"old.png", "new.png", "middle.png"};
        long[] times = {1_000_000L, 3_000_000L, 2_000_000L};
        for (int i = 0; i < names.length; i++) {
            File file = new File(folder, names[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Ui.photo(30, 20).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The time is set after the stream has closed, because writing the file would replace
            // its modification time.
            file.setLastModified(times[i]);
        }
        jewellerySavedActivity saved = savedPictures();
        assertEquals(View.INVISIBLE, saved.findViewById(R.id.noImage).getVisibility());
        String[] listed = saved.adapter.items.stream().map(path -> new File(path).getName()).toArray(String[]::new);
        assertEquals(Arrays.asList("new.png", "middle.png", "old.png"), Arrays.asList(listed));

        RecyclerView grid = saved.findViewById(R.id.recycler_view_popular);
        // waitFor returns the holder once the grid has bound position 0, the newest picture.
        Ui.waitFor(() -> grid.findViewHolderForAdapterPosition(0)).itemView.findViewById(R.id.logo).performClick();
        Intent open = shadowOf(saved).getNextStartedActivity();
        assertEquals(jewellery_SaveActivity_RQ.class.getName(), open.getComponent().getClassName());
        assertEquals(new File(folder, "new.png").getPath(), open.getStringExtra("path"));

        shadowOf(saved).clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=" + saved.getPackageName(), shadowOf(saved).getNextStartedActivity().getDataString());
    }
}
