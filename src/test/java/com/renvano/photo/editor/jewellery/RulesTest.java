/*
 * Checks rules that need no full screen flow: the two counters in jewellery_AppUtils_RQ, pxToDp at
 * two densities, ImageScaler's fitting, sampling and EXIF rotation, and the saved grid's item
 * spacing. The counters are read through trueCalls. ImageScaler's private calculateInSampleSize is
 * reached by reflection. The spacing test gives each cell its adapter position through a view tag,
 * so the decoration is measured with no adapter or layout.
 */
package com.renvano.photo.editor.jewellery;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renvano.photo.editor.jewellery.library.ImageScaler;
import com.renvano.photo.editor.jewellery.library.jewellery_AppUtils_RQ;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Calls are numbered from 1 and the counter keeps its state between calls, so the list shows
     * its pattern, e.g. [3, 7, 11] for the splash counter.
     */
    private static List<Integer> trueCalls(Function<Context, Boolean> counter) {
        List<Integer> calls = new ArrayList<>();
        for (int call = 1; call <= 12; call++) {
            if (counter.apply(Ui.app())) {
                calls.add(call);
            }
        }
        return calls;
    }

    @Test
    public void splashAdCounterIsTrueOnTheThirdCallThenEveryFourth() {
        assertEquals(List.of(3, 7, 11), trueCalls(jewellery_AppUtils_RQ::checkSplashAd));
    }

    @Test
    public void ratingCounterIsTrueEveryFourthCall() {
        assertEquals(List.of(4, 8, 12), trueCalls(jewellery_AppUtils_RQ::checkRatingCounter));
    }

    @Test
    public void scalerFitsALargePictureToTheScreenKeepingItsRatio() throws Exception {
        // The screen here is 320x470: a 640x400 picture is wider, so it gets the screen's width.
        File file = Ui.write(Ui.photo(640, 400), Bitmap.CompressFormat.PNG, "wide.png");
        // 640 / 320 = 2, so the height becomes 400 / 2 = 200 and the ratio is kept.
        Bitmap scaled = ImageScaler.loadScaledBitmap(file.getPath());
        assertEquals(320, scaled.getWidth());
        assertEquals(200, scaled.getHeight());
        // A small picture keeps its size.
        Bitmap small = ImageScaler.loadScaledBitmap(Ui.write(Ui.photo(100, 80), Bitmap.CompressFormat.PNG, "small.png").getPath());
        assertEquals(100, small.getWidth());
        assertEquals(80, small.getHeight());
    }

    @Test
    public void pxToDpDividesByTheDensityAtAnyDpi() {
        // At 420dpi the density is 420 / 160 = 2.625, and 63 / 2.625 = 24; at ldpi it is 0.75, and
        // 30 / 0.75 = 40.
        RuntimeEnvironment.setQualifiers("420dpi");
        assertEquals(24, jewellery_AppUtils_RQ.pxToDp(63));
        RuntimeEnvironment.setQualifiers("ldpi");
        assertEquals(40, jewellery_AppUtils_RQ.pxToDp(30));
    }

    @Test
    public void sampleSizeIsTheSmallerRoundedRatioRaisedUntilAtMostTwiceTheArea() throws Exception {
        Method sampleSize = ImageScaler.class.getDeclaredMethod("calculateInSampleSize", BitmapFactory.Options.class, int.class, int.class);
        sampleSize.setAccessible(true);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // 4000 / 1080 and 3000 / 810 both round to 4; 12,000,000 pixels / 16 = 750,000, within
        // twice the requested 874,800 pixels (1,749,600), so 4 stands.
        assertEquals(4, sampleSize.invoke(null, options, 1080, 810));
        assertEquals(1, sampleSize.invoke(null, options, 4000, 3000));
        // Rounded ratios 1 and 4 give 1, which leaves over twice the area, so it becomes 2.
        assertEquals(2, sampleSize.invoke(null, options, 1000, 3000));
    }

    @Test
    public void exifOrientationsSixThreeAndEightRotateThePicture() throws Exception {
        // Left half red, right half blue; the top-left corner tells the rotation.
        int[][] cases = {{6, 100, 160, Color.RED}, {3, 160, 100, Color.BLUE}, {8, 100, 160, Color.BLUE}, {1, 160, 100, Color.RED}};
        for (int[] c : cases) {
            File file = Ui.write(Ui.photo(160, 100), Bitmap.CompressFormat.JPEG, "exif" + c[0] + ".jpg");
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(c[0]));
            exif.saveAttributes();
            Bitmap rotated = ImageScaler.loadScaledBitmap(file.getPath());
            assertEquals("orientation " + c[0], c[1], rotated.getWidth());
            assertEquals("orientation " + c[0], c[2], rotated.getHeight());
            // Orientation 6 turns the picture a quarter clockwise, bringing the red bottom-left to
            // the top-left and making it 100x160; 3 turns it half way, bringing the blue
            // bottom-right there; 8 turns it a quarter anticlockwise, bringing the blue top-right;
            // 1 leaves it.
            int corner = rotated.getPixel(5, 5);
            // Red is compared with blue rather than exact colours, since JPEG compression shifts
            // pixel values.
            assertEquals("orientation " + c[0], c[3] == Color.RED, Color.red(corner) > Color.blue(corner));
        }
    }

    @Test
    public void gridSpacingSplitsTheGapsEvenlyWithAndWithoutEdges() {
        jewellerySavedActivity saved = Robolectric.buildActivity(jewellerySavedActivity.class).setup().get();
        // Overriding getChildAdapterPosition lets the decoration read each cell's position from
        // its tag.
        RecyclerView parent = new RecyclerView(saved) {
            @Override
            public int getChildAdapterPosition(View child) {
                return (Integer) child.getTag();
            }
        };
        // Positions 0 to 3 of three columns, spacing 12: left, right, top, bottom.
        int[][] withEdges = {{12, 4, 12, 12}, {8, 8, 12, 12}, {4, 12, 12, 12}, {12, 4, 0, 12}};
        // For column c the edge table follows left = 12 − 4c and right = 4(c + 1), with top only
        // in the first row; this table follows left = 4c and right = 12 − 4(c + 1), with top only
        // from the second row.
        int[][] withoutEdges = {{0, 8, 0, 0}, {4, 4, 0, 0}, {8, 0, 0, 0}, {0, 8, 12, 0}};
        for (boolean edges : new boolean[]{true, false}) {
            jewellerySavedActivity.GridSpacingItemDecoration decoration = saved.new GridSpacingItemDecoration(3, 12, edges);
            for (int position = 0; position < 4; position++) {
                View cell = new View(saved);
                cell.setTag(position);
                Rect offsets = new Rect();
                decoration.getItemOffsets(offsets, cell, parent, new RecyclerView.State());
                int[] expected = (edges ? withEdges : withoutEdges)[position];
                // Rect takes left, top, right, bottom, so the tables' left, right, top, bottom
                // order is rearranged here.
                assertEquals(new Rect(expected[0], expected[2], expected[1], expected[3]), offsets);
            }
        }
    }
}
