/*
 * Robolectric tests for the editor's stickers, driven through the editor's static
 * stickerContainer, which holds the photo view, the image stickers and the text stickers. They
 * cover the jewellery panel's category and sticker lists and adding a sticker after face
 * detection. They also cover tap selection and drag bounds, and the scale, stretch and rotate
 * handles with their limits, including on a turned sticker. Further tests cover flips, opacity,
 * delete, face-based placement per sticker type, removeAllStickers and canvas sizing. Helpers poll
 * the UI because lists and stickers appear after the click that asks for them.
 */
package com.renvano.photo.editor.jewellery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.vision.face.Face;
import com.renvano.photo.editor.jewellery.library.jewellery_AppUtils_RQ;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorStickerTest {

    /**
     * Only JewelleryStickerView children count, so the photo view and text stickers are left out;
     * the order is the container's child order, so index 0 is the earliest sticker still present.
     */
    private static List<JewelleryStickerView> stickers() {
        List<JewelleryStickerView> stickers = new ArrayList<>();
        RelativeLayout container = jewellery_EditActivity_RQ.stickerContainer;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof JewelleryStickerView) {
                stickers.add((JewelleryStickerView) container.getChildAt(i));
            }
        }
        return stickers;
    }

    /**
     * The delete control's visibility stands for the sticker's whole set of selection controls.
     */
    private static boolean controlsShown(JewelleryStickerView sticker) {
        return sticker.findViewById(R.id.del).getVisibility() == View.VISIBLE;
    }

    /**
     * A category card shows selection by its background: black when selected, white otherwise, as
     * the assertions below use it.
     */
    private static int cardColor(RecyclerView list, int position) {
        return ((CardView) list.findViewHolderForAdapterPosition(position).itemView).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void jewelleryPanelListsCategoriesAndStickersAndATapAddsTheSticker() throws Exception {
        jewellery_EditActivity_RQ editor = Ui.editor(Ui.photo(300, 200));
        editor.findViewById(R.id.rel_btn_sticker_RQ).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.stickerlayout_RQ).getVisibility());
        RecyclerView categories = editor.findViewById(R.id.stickercategoryrecycleview_RQ);
        RecyclerView stickers = editor.findViewById(R.id.stickerrecycleview_RQ);
        // The lists fill asynchronously, so the test waits for laid-out children before reading
        // counts.
        Ui.waitFor(() -> categories.getChildCount() > 0 && stickers.getChildCount() > 0);
        // 8 categories, and 3 stickers in the category selected on open, position 0.
        assertEquals(8, categories.getAdapter().getItemCount());
        assertEquals(3, stickers.getAdapter().getItemCount());
        assertEquals(Color.BLACK, cardColor(categories, 0));
        // Glide loads the thumbnails.
        Ui.waitFor(() -> ((ImageView) stickers.getChildAt(1).findViewById(R.id.sticker_img)).getDrawable());

        categories.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The selection recolours only after a rebind, so the test waits for position 2 to turn
        // black rather than checking at once.
        Ui.waitFor(() -> categories.findViewHolderForAdapterPosition(2) != null && cardColor(categories, 2) == Color.BLACK);
        assertEquals(Color.WHITE, cardColor(categories, 0));
        Ui.waitFor(() -> stickers.findViewHolderForAdapterPosition(0));
        stickers.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Detection runs (it finds no face), then the sticker is added at its default place.
        JewelleryStickerView sticker = Ui.waitFor(() -> stickers().isEmpty() ? null : stickers().get(0));
        // The default place is the container's top-left corner, margins 0 and 0.
        assertEquals(0, sticker.layoutParams.leftMargin);
        assertEquals(0, sticker.layoutParams.topMargin);
        assertTrue(controlsShown(sticker));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.stickerOperationLayout_RQ).getVisibility());
        // Adding a sticker enables save at full alpha.
        assertTrue(editor.findViewById(R.id.rel_save_RQ).isEnabled());
        assertEquals(1f, editor.findViewById(R.id.rel_save_RQ).getAlpha(), 0f);

        // A category at position 4 or later, then the panel again: it opens on that category.
        editor.findViewById(R.id.rel_btn_sticker_RQ).performClick();
        // Position 4 is scrolled into view first so that its holder exists to be clicked.
        categories.scrollToPosition(4);
        Ui.waitFor(() -> categories.findViewHolderForAdapterPosition(4)).itemView.performClick();
        Ui.waitFor(() -> stickers.findViewHolderForAdapterPosition(0)).itemView.performClick();
        Ui.waitFor(() -> stickers().size() == 2);
        editor.findViewById(R.id.rel_btn_sticker_RQ).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.stickerlayout_RQ).getVisibility());
        // assetEntries then lists category 4's files, the three CDTikka images, showing that the
        // panel reopened on that category.
        assertArrayEquals(new String[]{"CDTikka_0.png", "CDTikka_1.png", "CDTikka_2.png"}, editor.assetEntries);
        Ui.waitFor(() -> categories.findViewHolderForAdapterPosition(4) != null && cardColor(categories, 4) == Color.BLACK);
    }

    /** Opens the jewellery panel, taps the earrings category and its first sticker, and gives the added sticker. */
    private static JewelleryStickerView addEarring(jewellery_EditActivity_RQ editor) {
        // Counting stickers first lets the helper return the newly added one even when others
        // exist, as it expects new stickers to be appended after them.
        int before = stickers().size();
        editor.findViewById(R.id.rel_btn_sticker_RQ).performClick();
        RecyclerView categories = editor.findViewById(R.id.stickercategoryrecycleview_RQ);
        Ui.waitFor(() -> categories.findViewHolderForAdapterPosition(2)).itemView.performClick();
        RecyclerView stickers = editor.findViewById(R.id.stickerrecycleview_RQ);
        Ui.waitFor(() -> stickers.findViewHolderForAdapterPosition(0)).itemView.performClick();
        return Ui.waitFor(() -> stickers().size() > before ? stickers().get(before) : null);
    }

    private static void idle() {
        // Runs the main looper's pending tasks so layout settles and getWidth and getHeight report
        // the new size.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void tapSelectsAPhotoTapDeselectsAndDragMovesWithinBounds() throws Exception {
        jewellery_EditActivity_RQ editor = Ui.editor(Ui.photo(300, 200));
        JewelleryStickerView first = addEarring(editor);
        JewelleryStickerView second = addEarring(editor);
        // The sticker added last is selected, and the earlier one has lost its controls.
        assertTrue(controlsShown(second) && !controlsShown(first));

        // A down and an up at the same point count as a tap and move the selection to the first
        // sticker.
        Ui.touch(first, MotionEvent.ACTION_DOWN, 60, 60);
        Ui.touch(first, MotionEvent.ACTION_UP, 60, 60);
        assertTrue(controlsShown(first) && !controlsShown(second));

        // A touch on the photo's bottom-right corner, away from the stickers at its top-left.
        View photoArea = editor.findViewById(R.id.activity_main_RQ);
        int[] area = new int[2];
        int[] photo = new int[2];
        photoArea.getLocationOnScreen(area);
        jewellery_EditActivity_RQ.stickerContainer.getLocationOnScreen(photo);
        // The container point (280, 180) is turned into photoArea coordinates by adding the
        // difference between the two views' screen positions.
        Ui.touch(photoArea, MotionEvent.ACTION_DOWN, photo[0] - area[0] + 280, photo[1] - area[1] + 180);
        assertFalse(controlsShown(first) || controlsShown(second));
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.stickerOperationLayout_RQ).getVisibility());

        // A drag from (60, 60) to (90, 80) moves the sticker by its delta, 30 by 20, from margins
        // 0 and 0.
        Ui.drag(first, 60, 60, 90, 80);
        assertEquals(30, first.layoutParams.leftMargin);
        assertEquals(20, first.layoutParams.topMargin);
        // Past the container's edge the last place is kept.
        Ui.drag(first, 60, 60, 460, 680);
        assertEquals(30, first.layoutParams.leftMargin);
        assertEquals(20, first.layoutParams.topMargin);
    }

    @Test
    public void handlesScaleStretchAndRotateWithinTheirLimits() throws Exception {
        jewellery_EditActivity_RQ editor = Ui.editor(Ui.photo(300, 200));
        JewelleryStickerView sticker = addEarring(editor);
        idle();
        // Sizes are read after idling so they reflect the laid-out sticker.
        int width = sticker.getWidth();
        int height = sticker.getHeight();

        // The corner handle grows the sticker on both sides.
        Ui.drag(sticker.findViewById(R.id.sacle), 0, 0, 50, 0);
        // A 50 px drag on the corner grows the width by twice the drag, 100, and moves the left
        // margin by -50.
        assertEquals(width + 100, sticker.layoutParams.width);
        assertEquals(-50, sticker.layoutParams.leftMargin);
        // A change that would leave 150 px or less is dropped.
        Ui.drag(sticker.findViewById(R.id.sacle), 0, 0, -30, 0);
        assertEquals(width + 100, sticker.layoutParams.width);
        idle();
        // Width is re-read because the stretch checks below are relative to the grown size. Height
        // keeps its first reading, as the horizontal corner drags left it unchanged.
        width = sticker.getWidth();

        Ui.drag(sticker.findViewById(R.id.h_scale), 0, 0, 40, 0);
        // The right stretch handle grows the width by the drag alone, 40.
        assertEquals(width + 40, sticker.layoutParams.width);
        idle();
        Ui.drag(sticker.findViewById(R.id.h_scale2), 0, 0, -40, 0);
        assertEquals(width + 80, sticker.layoutParams.width);
        // The left handle dragged 40 to the left adds 40 more width and moves the left edge from
        // -50 to -90.
        assertEquals(-90, sticker.layoutParams.leftMargin);
        Ui.drag(sticker.findViewById(R.id.v_scale), 0, 0, 0, 40);
        assertEquals(height + 40, sticker.layoutParams.height);
        idle();
        Ui.drag(sticker.findViewById(R.id.v_scale2), 0, 0, 0, -40);
        assertEquals(height + 80, sticker.layoutParams.height);
        // The same holds vertically: the top handle dragged up by 40 adds 40 to the height and
        // moves the top margin from 0 to -40.
        assertEquals(-40, sticker.layoutParams.topMargin);
        idle();

        // Turning the handle from right of the centre to below it rotates by 90 degrees.
        int[] parent = new int[2];
        jewellery_EditActivity_RQ.stickerContainer.getLocationOnScreen(parent);
        // The sticker's centre on screen is the container's screen position plus the margins plus
        // half the size.
        float centerX = parent[0] + sticker.layoutParams.leftMargin + sticker.getWidth() / 2f;
        float centerY = parent[1] + sticker.layoutParams.topMargin + sticker.getHeight() / 2f;
        // The handle moves from 50 px right of the centre to 50 px below it; with screen y
        // pointing down, the angle turns from 0 to 90 degrees.
        Ui.drag(sticker.findViewById(R.id.rotate), centerX + 50, centerY, centerX, centerY + 50);
        assertEquals(90f, sticker.getRotation(), 1f);
        assertTurnedHandlesResizeAlongTheStickersSides(sticker);
    }

    /** On a sticker turned 90 degrees, its width runs down the screen and its height to the left. */
    private static void assertTurnedHandlesResizeAlongTheStickersSides(View sticker) {
        // Each row: handle, drag x and y, then the growth of width and height.
        int[][] drags = {{R.id.h_scale, 0, 40, 40, 0}, {R.id.h_scale2, 0, -40, 40, 0},
                {R.id.v_scale, -40, 0, 0, 40}, {R.id.v_scale2, 40, 0, 0, 40}, {R.id.sacle, -40, 0, 0, 80}};
        // Width and height are re-read before each drag, so each growth is relative to the
        // previous row's result. A vertical drag grows the width and a horizontal drag grows the
        // height. The corner dragged 40 to the left grows only the height, by 80, as the unturned
        // corner dragged 50 right grew only the width, by 100.
        for (int[] drag : drags) {
            idle();
            int width = sticker.getWidth();
            int height = sticker.getHeight();
            Ui.drag(sticker.findViewById(drag[0]), 0, 0, drag[1], drag[2]);
            // The handle's resource name labels a failing assertion.
            String handle = sticker.getResources().getResourceEntryName(drag[0]);
            assertEquals(handle, width + drag[3], sticker.getLayoutParams().width);
            assertEquals(handle, height + drag[4], sticker.getLayoutParams().height);
        }
    }

    @Test
    public void aTurnedTextStickersHandlesResizeItAlongItsOwnSides() throws Exception {
        jewellery_EditActivity_RQ editor = Ui.editor(Ui.photo(300, 200));
        // A blank 40x20 bitmap is enough, as the test needs only a text sticker to exist.
        editor.addTextSticker(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        // A size that fits inside the photo, so the laid-out size is the one asked for.
        jewellery_EditActivity_RQ.currentTextSticker.setLayoutParams(new RelativeLayout.LayoutParams(200, 120));
        // Once turned, the text sticker must pass the same handle table as the image sticker.
        jewellery_EditActivity_RQ.currentTextSticker.setRotation(90);
        assertTurnedHandlesResizeAlongTheStickersSides(jewellery_EditActivity_RQ.currentTextSticker);
    }

    @Test
    public void flipsMirrorOpacitySetsAlphaAndDeleteRemoves() throws Exception {
        jewellery_EditActivity_RQ editor = Ui.editor(Ui.photo(300, 200));
        JewelleryStickerView sticker = addEarring(editor);
        ImageView art = sticker.findViewById(R.id.clipart);
        Bitmap before = Ui.shown(art);
        editor.findViewById(R.id.flipHorizontal).performClick();
        Bitmap mirrored = Ui.shown(art);
        // Mirroring maps x to 159 - x, so the shown image is 160 px wide: pixel 10 lands on 149,
        // and the mirrored pixel at 10 is transparent.
        assertEquals(before.getPixel(10, 20), mirrored.getPixel(149, 20));
        assertEquals(0, Color.alpha(mirrored.getPixel(10, 20)));
        editor.findViewById(R.id.flipVertical).performClick();
        Bitmap flipped = Ui.shown(art);
        // The vertical flip maps y to 159 - y, so (150, 150) lands on (150, 9).
        assertEquals(mirrored.getPixel(150, 150), flipped.getPixel(150, 9));

        editor.findViewById(R.id.stickOpacity).performClick();
        LinearLayout opacityPanel = editor.findViewById(R.id.opacity_seekbar_layout);
        assertEquals(View.VISIBLE, opacityPanel.getVisibility());
        SeekBar bar = (SeekBar) ((LinearLayout) opacityPanel.getChildAt(0)).getChildAt(1);
        // Opacity starts full at 255, and progress 51 gives 51 / 255 = 0.2.
        assertEquals(255, bar.getProgress());
        bar.setProgress(51);
        assertEquals(0.2f, sticker.getOpacity(), 0.001f);

        editor.findViewById(R.id.stickDelete).performClick();
        // Deleting the only sticker leaves none and hides both the operations and opacity panels.
        assertTrue(stickers().isEmpty());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.stickerOperationLayout_RQ).getVisibility());
        assertEquals(View.INVISIBLE, opacityPanel.getVisibility());
    }

    @Test
    public void positionStickerPlacesEachTypeOnTheFace() throws Exception {
        jewellery_EditActivity_RQ editor = Ui.editor(Ui.photo(300, 200));
        // The container takes the photo's 300x200 size here, which the expected sizes and margins
        // depend on.
        assertEquals(300, jewellery_EditActivity_RQ.stickerContainer.getWidth());
        // Expected tops include the status bar and are compared after subtracting it.
        int bar = jewellery_AppUtils_RQ.getStatusBarHeight(editor);
        // Face box at (60, 40), 120 wide, 150 high; the sticker is 160x160; the container is the
        // photo's size. Each row: type, then width, height, top + status bar, left of the sticker.
        Object[][] cases = {
                {"ANecklace", 160, 160, 187, 40}, {"BMangal_Sutra", 160, 160, 187, 40}, {"CChain", 160, 160, 187, 40},
                {"CDTikka", 110, 110, 18, 60}, {"DBindi", 104, 104, 75, 60}, {"gogles", 160, 160, 37, 40},
                {"flowercrown", 200, 200, -20, 20}, {"ETaj", 200, 200, -20, 20},
                {"CAEarrings", 92, 92, 125, 120}, {"CAEarrings", 92, 92, 125, 20}};
        // i advances in the inner loop, once per sticker added, so a type that adds two stickers
        // uses two rows; the earrings, listed last, take the final pair.
        for (int i = 0; i < cases.length; ) {
            String type = (String) cases[i][0];
            // Stickers are cleared and the face is cached again each round, so each type is placed
            // against the same face and counted alone.
            editor.removeAllStickers();
            Ui.cacheFace(60, 40, 120, 150);
            // The same earring image is used for each type; only the type string decides size and
            // place.
            editor.addStickerFromAsset("jewelleryAll/CAEarrings/CAEarrings_0.png", type);
            for (JewelleryStickerView sticker : stickers()) {
                Object[] c = cases[i++];
                RelativeLayout.LayoutParams params = sticker.layoutParams;
                assertEquals(type, c[1], params.width);
                assertEquals(type, c[2], params.height);
                assertEquals(type, (int) c[3] - bar, params.topMargin);
                assertEquals(type, c[4], params.leftMargin);
            }
        }
        // Earrings come in pairs; the odd one is mirrored.
        List<JewelleryStickerView> pair = stickers();
        // After the loop, only the last round's earring pair remains.
        assertEquals(2, pair.size());
        Bitmap left = Ui.shown(pair.get(0).findViewById(R.id.clipart));
        Bitmap right = Ui.shown(pair.get(1).findViewById(R.id.clipart));
        // The second earring is mirrored: pixel 10 of the first matches pixel 149 of the second
        // over a 160-wide image.
        assertEquals(left.getPixel(10, 20), right.getPixel(149, 20));
        assertEquals(0, Color.alpha(right.getPixel(10, 20)));
    }

    @Test
    public void removeAllStickersLeavesThePhotoAndTextStickers() throws Exception {
        jewellery_EditActivity_RQ editor = Ui.editor(Ui.photo(300, 200));
        addEarring(editor);
        addEarring(editor);
        editor.addTextSticker(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        editor.removeAllStickers();
        RelativeLayout container = jewellery_EditActivity_RQ.stickerContainer;
        // Two children remain, the photo view first and then the text sticker, so only the image
        // stickers were removed.
        assertEquals(2, container.getChildCount());
        assertSame(jewellery_EditActivity_RQ.mainImageView, container.getChildAt(0));
        assertTrue(container.getChildAt(1) instanceof JewelleryStickerView2);
    }

    @Test
    public void canvasSizeFitsThePhotoToTheScreenByOneWholePercentage() throws Exception {
        Ui.editor(Ui.photo(300, 200));
        // The screen here is 320x470 at density 1: the room is 300x320.
        int[][] cases = {{1000, 2000, 160, 320}, {2000, 1000, 300, 150}, {300, 200, 300, 200}};
        for (int[] c : cases) {
            // originalBitmap is static, so computeCanvasSize is fed by setting it directly.
            jewellery_EditActivity_RQ.originalBitmap = Bitmap.createBitmap(c[0], c[1], Bitmap.Config.ARGB_8888);
            jewellery_EditActivity_RQ.computeCanvasSize();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) jewellery_EditActivity_RQ.stickerContainer.getLayoutParams();
            assertEquals(c[2], params.width);
            assertEquals(c[3], params.height);
        }
    }
}
