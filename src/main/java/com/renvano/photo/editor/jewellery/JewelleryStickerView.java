/*
 * Places one image as a sticker inside a RelativeLayout parent that can be moved, resized,
 * rotated, flipped, recoloured and deleted. The constructor inflates a frame around the image with
 * delete, rotate and scale buttons and four edge handles, and gives each its own touch listener.
 * Each listener rewrites this view's layout params (size and margins) or its rotation. All
 * listeners share the start point, saved margins and layoutParams fields, so they assume one
 * gesture at a time: ACTION_DOWN records the starting state and ACTION_MOVE measures from it. The
 * frozen flag blocks every edit, and changes are reported through the parent's click, this view's
 * long-click and the OperationListener.
 */
package com.renvano.photo.editor.jewellery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvano.photo.editor.jewellery.library.jewellery_AppUtils_RQ;

@SuppressLint("ViewConstructor")
public class JewelleryStickerView extends RelativeLayout {

    /**
     * Called after the sticker has removed itself from its parent; when it is null, deletion
     * happens without notice.
     */
    private OperationListener operationListener;
    /**
     * Centre of the sticker in parent coordinates, recomputed each time the rotate button is
     * pressed.
     */
    int centerX, centerY;

    /**
     * Shared by all listeners. Most of them reload it from root on every event, but the drag
     * listener uses whatever was last stored here, which at first is the params set in the
     * constructor.
     */
    RelativeLayout.LayoutParams layoutParams;

    public LayoutInflater inflater;

    /**
     * When true, every handle, the drag, delete and both flips return without changing the
     * sticker.
     */
    boolean frozen = false;

    /**
     * Touch start point and size are captured on ACTION_DOWN by whichever handle is pressed, and
     * the margins are saved at the same time, so each move is measured from the press instead of
     * piling up; idCounter feeds generateId.
     */
    int startWidth, startHeight, startX, startY, idCounter, imageId, savedRightMargin, savedLeftMargin, savedTopMargin, savedBottomMargin;
    /**
     * root is always this view itself, set in the constructor; each of the four handle layouts
     * resizes along one axis.
     */
    RelativeLayout root, horizontalScaleHandle, verticalScaleHandle, horizontalScaleHandle2, verticalScaleHandle2, parentView;
    ImageView deleteButton, scaleButton, rotateButton, frameImage, clipArtView;
    /**
     * The bitmap now shown; each flip replaces it with a mirrored copy, so flips stack.
     */
    Bitmap bitmap;
    /**
     * Rotation at the moment the rotate button is pressed; the drag angle is added to it.
     */
    float initialRotation;
    Context context;
    //region Touch Listener

    class ScaleTouchListener implements View.OnTouchListener {
        /**
         * Corner handle that scales both axes about the centre. The drag is split into parts along
         * the sticker's own rotated axes, and each edge moves out by that part, so the size grows
         * by twice the drag.
         */
        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Returning true still consumes the event while frozen.
            if (frozen)
                return frozen;
            int eventX = (int) event.getRawX(), eventY = (int) event.getRawY();
            float angle;
            // Reread on every event so that changes made by other handles or by updateLayout are
            // seen.
            layoutParams = (LayoutParams) root.getLayoutParams();
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    root.invalidate();

                    startX = eventX;
                    startY = eventY;
                    startWidth = root.getWidth();
                    startHeight = root.getHeight();

                    int location[] = new int[2];
                    root.getLocationOnScreen(location);
                    savedLeftMargin = layoutParams.leftMargin;
                    savedTopMargin = layoutParams.topMargin;
                    savedRightMargin = layoutParams.rightMargin;
                    savedBottomMargin = layoutParams.bottomMargin;

                    break;

                case MotionEvent.ACTION_MOVE:
                    // Screen angle of the drag vector, normalized to 0–360, so that subtracting
                    // the rotation gives its direction relative to the sticker.
                    angle = (float) Math.toDegrees(Math.atan2(eventY - startY, eventX - startX));
                    if (angle < 0)
                        angle += 360;
                    double dragLength = Math.sqrt(((eventX - startX) * (eventX - startX) + (eventY - startY) * (eventY - startY)));
                    // Example at rotation 0: a drag of 30 px right and 40 px down has length 50 at
                    // about 53°, so currentWidth is 30 and currentHeight is 40.
                    int currentWidth = (int) (dragLength * Math.cos(Math.toRadians(angle - root.getRotation())));
                    int currentHeight = (int) (dragLength * Math.sin(Math.toRadians(angle - root.getRotation())));
                    // Both edges move, so a 300x200 sticker becomes 360x280 under that same drag.
                    int newWidth = 2 * currentWidth + startWidth;
                    int newHeight = 2 * currentHeight + startHeight;

                    // Each axis changes only while its result stays above 150 px; the other axis
                    // can still change.
                    if (newWidth > 150) {
                        layoutParams.width = newWidth;
                        // Pulling the left margin back by the same amount keeps the centre fixed
                        // while both sides grow.
                        layoutParams.leftMargin = savedLeftMargin - (currentWidth);
                    }

                    if (newHeight > 150) {
                        layoutParams.height = newHeight;
                        layoutParams.topMargin = savedTopMargin - (currentHeight);
                    }

                    root.setLayoutParams(layoutParams);
                    // Fired on every move step, so a long-click listener on the sticker hears
                    // about each resize.
                    root.performLongClick();


                    break;
            }
            return true;
        }
    }

    /**
     * Moves the whole sticker by rewriting its left and top margins; a press also raises it above
     * sibling stickers and shows its controls.
     */
    class DragTouchListener implements View.OnTouchListener {

        /**
         * Only ACTION_DOWN events are fed to it, and its listener declines double taps.
         */
        final GestureDetector gestureDetector;

        class DoubleTapIgnoreListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }
        }

        DragTouchListener() {
            gestureDetector = new GestureDetector(context, new DoubleTapIgnoreListener());
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Controls appear even while frozen, because this runs before the frozen check.
            showControls();
            if (frozen)
                return true;
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    root.invalidate();
                    gestureDetector.onTouchEvent(event);
                    root.bringToFront();
                    root.performClick();
                    // Stores the offset between the finger and the sticker's margins, so the
                    // sticker keeps its grip point instead of jumping under the finger.
                    startX = (int) (event.getRawX() - layoutParams.leftMargin);
                    startY = (int) (event.getRawY() - layoutParams.topMargin);
                    break;

                case MotionEvent.ACTION_MOVE:


                    int eventX, eventY;
                    eventX = (int) event.getRawX();
                    eventY = (int) event.getRawY();

                    // The parent must be a RelativeLayout, or this cast fails.
                    parentView = (RelativeLayout) getParent();

                    // Each axis updates only while at least a third of the sticker stays inside
                    // the parent: with width 300 in a 1080 px parent, the left margin must stay
                    // strictly between -200 and 980.
                    if ((eventX - startX) > -((root.getWidth() * 2) / 3) && (eventX - startX) < parentView.getWidth() - root.getWidth() / 3) {
                        layoutParams.leftMargin = (eventX - startX);
                    }

                    if ((eventY - startY) > -((root.getHeight() * 2) / 3) && (eventY - startY) < parentView.getHeight() - root.getHeight() / 3) {
                        layoutParams.topMargin = (eventY - startY);
                    }


                    // Very large negative right and bottom margins keep RelativeLayout from
                    // shrinking the sticker when its left or top margin pushes it toward the
                    // parent's far edge.
                    layoutParams.rightMargin = -9999999;
                    layoutParams.bottomMargin = -9999999;
                    root.setLayoutParams(layoutParams);
                    break;
            }
            return true;
        }
    }

    /**
     * Right-edge handle: changes only the width, by the drag projected on the sticker's rotated x
     * axis.
     */
    class HorizontalScaleTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (frozen)
                return frozen;
            int eventX = (int) event.getRawX(), eventY = (int) event.getRawY();
            float angle;
            layoutParams = (LayoutParams) root.getLayoutParams();
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    root.invalidate();

                    startX = eventX;
                    startY = eventY;
                    startWidth = root.getWidth();
                    startHeight = root.getHeight();

                    int location[] = new int[2];
                    root.getLocationOnScreen(location);
                    savedLeftMargin = layoutParams.leftMargin;
                    savedTopMargin = layoutParams.topMargin;
                    savedRightMargin = layoutParams.rightMargin;
                    savedBottomMargin = layoutParams.bottomMargin;
                    break;

                case MotionEvent.ACTION_MOVE:
                    angle = (float) Math.toDegrees(Math.atan2(eventY - startY, eventX - startX));
                    if (angle < 0)
                        angle += 360;
                    // The drag is projected onto the sticker's own width. The width grows by just
                    // one change (2x minus 1x) and the left margin stays put, so only the right
                    // edge moves.
                    int currentWidth = (int) (Math.sqrt(((eventX - startX) * (eventX - startX) + (eventY - startY) * (eventY - startY))) * Math.cos(Math.toRadians(angle - root.getRotation())));
                    int newWidth = 2 * currentWidth + startWidth;

                    // The 150 px test uses the doubled value. From a width of 300, a drag of 70 px
                    // left gives a test value of 160, which passes, and a width of 230; at 80 px
                    // left the test value of 140 fails and the width stays where it was.
                    if (newWidth > 150) {
                        layoutParams.width = newWidth - currentWidth;
                    }

                    root.setLayoutParams(layoutParams);
                    root.performLongClick();

                    break;
            }
            return true;
        }
    }

    /**
     * Bottom-edge handle, the same scheme along the sticker's rotated y axis, using the sine
     * component.
     */
    class VerticalScaleTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (frozen)
                return frozen;
            Log.e("Tag", "onTouch strY1 ");
            int eventX = (int) event.getRawX(), eventY = (int) event.getRawY();
            float angle;
            layoutParams = (LayoutParams) root.getLayoutParams();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    root.invalidate();

                    startX = eventX;
                    startY = eventY;
                    startWidth = root.getWidth();
                    startHeight = root.getHeight();

                    int location[] = new int[2];
                    root.getLocationOnScreen(location);
                    savedLeftMargin = layoutParams.leftMargin;
                    savedTopMargin = layoutParams.topMargin;
                    savedRightMargin = layoutParams.rightMargin;
                    savedBottomMargin = layoutParams.bottomMargin;

                    break;

                case MotionEvent.ACTION_MOVE:
                    angle = (float) Math.toDegrees(Math.atan2(eventY - startY, eventX - startX));
                    if (angle < 0)
                        angle += 360;
                    // The drag is projected onto the sticker's own height. The height grows by one
                    // change, and the top margin stays put.
                    int currentHeight = (int) (Math.sqrt(((eventX - startX) * (eventX - startX) + (eventY - startY) * (eventY - startY))) * Math.sin(Math.toRadians(angle - root.getRotation())));

                    int newHeight = 2 * currentHeight + startHeight;

                    // Example: a start height of 200 dragged 30 px down at rotation 0 gives a test
                    // value of 260 and a height of 230.
                    if (newHeight > 150) {
                        layoutParams.height = newHeight - currentHeight;
                    }
                    root.setLayoutParams(layoutParams);
                    root.performLongClick();

                    break;
            }
            return true;
        }
    }

    /**
     * Left-edge handle: grows the width toward the left while the right edge stays in place.
     */
    class HorizontalScale2TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (frozen)
                return frozen;
            // Negated coordinates let this handle resize from the opposite edge
            int eventX = -(int) event.getRawX(), eventY = -(int) event.getRawY();
            float angle;
            layoutParams = (LayoutParams) root.getLayoutParams();
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    root.invalidate();

                    startX = eventX;
                    startY = eventY;
                    startWidth = root.getWidth();
                    startHeight = root.getHeight();

                    int location[] = new int[2];
                    root.getLocationOnScreen(location);
                    savedLeftMargin = layoutParams.leftMargin;
                    savedTopMargin = layoutParams.topMargin;
                    savedRightMargin = layoutParams.rightMargin;
                    savedBottomMargin = layoutParams.bottomMargin;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Because the coordinates are negated, moving the finger 40 px left at
                    // rotation 0 yields a +40 change, so the width grows by 40.
                    angle = (float) Math.toDegrees(Math.atan2(eventY - startY, eventX - startX));
                    if (angle < 0)
                        angle += 360;
                    int currentWidth = (int) (Math.sqrt(((eventX - startX) * (eventX - startX) + (eventY - startY) * (eventY - startY))) * Math.cos(Math.toRadians(angle - root.getRotation())));
                    int newWidth = 2 * currentWidth + startWidth;

                    if (newWidth > 150) {
                        layoutParams.width = newWidth - currentWidth;
                        // Moving the left margin back by the same amount keeps the right edge
                        // fixed; the saved right margin is put back.
                        layoutParams.leftMargin = savedLeftMargin - (currentWidth);
                        layoutParams.rightMargin = savedRightMargin;
                    }

                    root.setLayoutParams(layoutParams);
                    root.performLongClick();

                    break;
            }
            return true;
        }
    }

    /**
     * Top-edge handle, the mirror of the left-edge one on the y axis: dragging up grows the height
     * and raises the top margin by the same amount, keeping the bottom edge fixed.
     */
    class VerticalScale2TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (frozen)
                return frozen;
            Log.e("Tag", "onTouch strY2 ");
            // Negated coordinates let this handle resize from the opposite edge
            int eventX = -(int) event.getRawX(), eventY = -(int) event.getRawY();
            float angle;
            layoutParams = (LayoutParams) root.getLayoutParams();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    root.invalidate();
                    startX = eventX;
                    startY = eventY;

                    startWidth = root.getWidth();
                    startHeight = root.getHeight();

                    int location[] = new int[2];
                    root.getLocationOnScreen(location);
                    savedLeftMargin = layoutParams.leftMargin;
                    savedTopMargin = layoutParams.topMargin;
                    savedRightMargin = layoutParams.rightMargin;
                    savedBottomMargin = layoutParams.bottomMargin;
                    break;

                case MotionEvent.ACTION_MOVE:
                    angle = (float) Math.toDegrees(Math.atan2(eventY - startY, eventX - startX));
                    if (angle < 0)
                        angle += 360;

                    int currentHeight = (int) (Math.sqrt(((eventX - startX) * (eventX - startX) + (eventY - startY) * (eventY - startY))) * Math.sin(Math.toRadians(angle - root.getRotation())));

                    int newHeight = 2 * currentHeight + startHeight;

                    if (newHeight > 150) {
                        layoutParams.height = newHeight - currentHeight;
                        layoutParams.topMargin = savedTopMargin - (currentHeight);
                        layoutParams.bottomMargin = savedBottomMargin;
                    }
                    root.setLayoutParams(layoutParams);
                    root.performLongClick();

                    break;
            }
            return true;
        }
    }

    //endregion

    public JewelleryStickerView(Context context, Bitmap bitmap) {
        super(context);

        this.context = context;
        this.root = this;
        this.startX = 0;
        this.startY = 0;
        this.centerX = 0;
        this.centerY = 0;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the frame, the handles and the image into this view itself; the ids looked up
        // below must exist in that layout.
        inflater.inflate(R.layout.jewellery_image_sticker_rq, this, true);

        deleteButton = findViewById(R.id.del);
        rotateButton = findViewById(R.id.rotate);
        scaleButton = findViewById(R.id.sacle);

        frameImage = findViewById(R.id.image);
        horizontalScaleHandle = findViewById(R.id.h_scale);
        verticalScaleHandle = findViewById(R.id.v_scale);
        horizontalScaleHandle2 = findViewById(R.id.h_scale2);
        verticalScaleHandle2 = findViewById(R.id.v_scale2);
        // Starts 120 dp wide, with the height taken from the bitmap's aspect in integer math: a
        // 400x200 bitmap gives 120*200/400 = 60 dp. A bitmap of zero width makes this division
        // throw.
        layoutParams = new LayoutParams(jewellery_AppUtils_RQ.dpToPx(120), jewellery_AppUtils_RQ.dpToPx(bitmap.getHeight() * 120 / bitmap.getWidth()));
        root.setLayoutParams(layoutParams);
        clipArtView = findViewById(R.id.clipart);
        this.bitmap = bitmap;
        clipArtView.setImageBitmap(bitmap);
        // The tag holds the last colour applied by setColor, and stays 0 until one is applied.
        clipArtView.setTag(0);
        setOnTouchListener(new DragTouchListener());
        scaleButton.setOnTouchListener(new ScaleTouchListener());
        rotateButton.setOnTouchListener(new RotateTouchListener());
        // Delete: clicks the parent, removes this view, then notifies the listener, and only when
        // the sticker is not frozen.
        deleteButton.setOnClickListener(view -> {


            if (!frozen) {
                parentView = (RelativeLayout) getParent();
                parentView.performClick();
                parentView.removeView(root);
                if (operationListener != null)
                    operationListener.onDelete();
            }

        });

        horizontalScaleHandle.setOnTouchListener(new HorizontalScaleTouchListener());
        verticalScaleHandle.setOnTouchListener(new VerticalScaleTouchListener());
        horizontalScaleHandle2.setOnTouchListener(new HorizontalScale2TouchListener());
        verticalScaleHandle2.setOnTouchListener(new VerticalScale2TouchListener());
    }

    /**
     * Takes the same steps as the delete button, for callers outside the view.
     */
    public void deleteSelf() {


        if (!frozen) {
            parentView = (RelativeLayout) getParent();
            parentView.performClick();
            parentView.removeView(root);
            if (operationListener != null)
                operationListener.onDelete();
        }

    }

    class RotateTouchListener implements View.OnTouchListener {
        /**
         * Rotates about the sticker's centre by the change in angle, around that centre, between
         * the press point and the finger.
         */
        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (frozen)
                return frozen;
            layoutParams = (LayoutParams) root.getLayoutParams();
            parentView = (RelativeLayout) getParent();
            int parentLocation[] = new int[2];
            parentView.getLocationOnScreen(parentLocation);
            // Converts the touch into parent coordinates so that it can be compared with the
            // margins.
            int x = (int) event.getRawX() - parentLocation[0];
            int y = (int) event.getRawY() - parentLocation[1];
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    root.invalidate();
                    initialRotation = root.getRotation();
                    // The centre comes from the margins plus half the size; View rotation turns
                    // around the view's centre by default, so this point does not move while
                    // rotating.
                    centerX = layoutParams.leftMargin + getWidth() / 2;
                    centerY = layoutParams.topMargin + getHeight() / 2;
                    startX = x - centerX;
                    // y is flipped, so angles grow counterclockwise as in ordinary math.
                    startY = centerY - y;
                    break;

                case MotionEvent.ACTION_MOVE:

                    double startAngle = Math.toDegrees(Math.atan2(startY, startX));
                    int dx = x - centerX;
                    int dy = centerY - y;
                    double currentAngle = Math.toDegrees(Math.atan2(dy, dx));
                    // Example: a press at 100 px right of the centre (0°) that moves to 100 px
                    // below it (-90°) gives 90, a quarter turn clockwise, matching the sign of
                    // View rotation.
                    int finalAngle = (int) (startAngle - currentAngle);
                    // Normalized to 0–359, then added to the starting rotation modulo 360, so the
                    // result stays below 360.
                    if (finalAngle < 0)
                        finalAngle += 360;
                    root.setRotation((initialRotation + finalAngle) % 360);
                    break;
            }

            return true;
        }
    }

    /**
     * Hides the frame and every handle so that only the image shows; INVISIBLE keeps their space
     * in the layout.
     */
    public void hideControls() {
        deleteButton.setVisibility(View.INVISIBLE);
        rotateButton.setVisibility(View.INVISIBLE);
        scaleButton.setVisibility(View.INVISIBLE);
        frameImage.setVisibility(View.INVISIBLE);
        horizontalScaleHandle.setVisibility(View.INVISIBLE);
        verticalScaleHandle.setVisibility(View.INVISIBLE);
        horizontalScaleHandle2.setVisibility(View.INVISIBLE);
        verticalScaleHandle2.setVisibility(View.INVISIBLE);
    }

    /**
     * Mirrors the image left to right by building a new bitmap with an x scale of -1; the parent
     * is clicked first.
     */
    public void flipHorizontal() {
        if (!frozen) {
            parentView = (RelativeLayout) getParent();
            parentView.performClick();
            Matrix matrix = new Matrix();
            matrix.preScale(-1, 1);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            clipArtView.setImageBitmap(bitmap);
            invalidate();
        }
    }


    /**
     * Mirrors the image top to bottom with a y scale of -1, the same way as flipHorizontal.
     */
    public void flipVertical() {

        if (!frozen) {
            parentView = (RelativeLayout) getParent();
            parentView.performClick();
            Matrix matrix = new Matrix();
            matrix.preScale(1, -1);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            clipArtView.setImageBitmap(bitmap);
            invalidate();
        }
    }

    /**
     * Each call gives the next id up from this view's id: with a view id of 5, calls give 5, 6 and
     * 7. The image view takes that id.
     */
    public void generateId() {
        imageId = root.getId() + idCounter;
        clipArtView.setId(imageId);
        idCounter++;
    }

    /**
     * The layout is 80 dp bigger than the content, leaving 40 dp on each side for the handles. The
     * top margin also subtracts the status bar height, which assumes top is a screen
     * coordinate.
     */
    public void updateLayout(int top, int left, int height, int width) {
        this.layoutParams.height = height + jewellery_AppUtils_RQ.dpToPx(80);
        this.layoutParams.width = width + jewellery_AppUtils_RQ.dpToPx(80);
        this.layoutParams.topMargin = top - jewellery_AppUtils_RQ.dpToPx(40) - jewellery_AppUtils_RQ.getStatusBarHeight(getContext());
        this.layoutParams.leftMargin = left - jewellery_AppUtils_RQ.dpToPx(40);
        // Same large negative margins as in dragging, so the new size is not squeezed near the
        // parent's edges.
        this.layoutParams.rightMargin = -9999999;
        this.layoutParams.bottomMargin = -9999999;
        this.root.setLayoutParams(layoutParams);
    }

    /**
     * Advances the counter, so two calls return different ids.
     */
    public int getImageID() {
        generateId();
        return imageId;
    }

    public ImageView getImageView() {
        return clipArtView;
    }

    /**
     * Opacity is the image view's alpha, from 0 to 1; setOpacity writes the same value.
     */
    public float getOpacity() {
        return clipArtView.getAlpha();
    }

    public void showControls() {
        deleteButton.setVisibility(View.VISIBLE);
        rotateButton.setVisibility(View.VISIBLE);
        scaleButton.setVisibility(View.VISIBLE);
        frameImage.setVisibility(View.VISIBLE);
        horizontalScaleHandle.setVisibility(View.VISIBLE);
        horizontalScaleHandle2.setVisibility(View.VISIBLE);
        verticalScaleHandle2.setVisibility(View.VISIBLE);
        verticalScaleHandle.setVisibility(View.VISIBLE);
    }

    public void setColor(int selectedColor) {
        // Clears the earlier filter first, so colours don't stack.
        clipArtView.getDrawable().setColorFilter(null);
        int red = Color.red(selectedColor);
        int blue = Color.blue(selectedColor);
        int green = Color.green(selectedColor);

        // Each output channel is a third of R+G+B (a grey level) plus the chosen colour's channel,
        // and alpha is left alone. For example, a (90,90,90) pixel under pure red (255,0,0)
        // becomes about (255,89,89) after clamping.
        ColorMatrix cm = new ColorMatrix(new float[]{.33f, .33f, .33f, 0, red, .33f, .33f, .33f, 0, green, .33f, .33f, .33f, 0, blue, 0f, 0f, 0f, 1f, 0,});
        clipArtView.getDrawable().setColorFilter(new ColorMatrixColorFilter(cm));
        // Stored in the tag so the chosen colour can be read back later.
        clipArtView.setTag(selectedColor);
        // Long-click reports the change, as resizes do.
        root.performLongClick();

    }

    public void setFreeze(boolean freeze) {
        frozen = freeze;
    }

    public void setOpacity(float opacity) {
        clipArtView.setAlpha(opacity);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Callback for a deletion made through the delete button or deleteSelf.
     */
    public interface OperationListener {
        void onDelete();
    }
}
