/*
 * Builds a sticker that can be moved, resized and rotated: a RelativeLayout that inflates a layout
 * holding the bitmap plus delete, rotate, corner-scale and four edge-scale handles. Dragging the
 * body moves the sticker by rewriting its left and top margins within a RelativeLayout parent. The
 * handles change its layout width, height and margins, or its view rotation, and the delete handle
 * removes it from the parent and then notifies the OperationListener. The touch listeners share
 * the initialX and initialY scratch fields and other saved values: ACTION_DOWN records the touch
 * point, size, margins or rotation, and each ACTION_MOVE is measured from them, so a move only
 * makes sense after a down on the same handle. The frozen flag stops these edits, and the size
 * handles fire performLongClick on every move.
 */
package com.renvano.photo.editor.jewellery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Lint's ViewConstructor check is silenced because the only constructor takes a Context and a
 * Bitmap, so this view cannot be inflated from XML and must be built in code.
 */
@SuppressLint("ViewConstructor")
public class JewelleryStickerView2 extends RelativeLayout {
    /**
     * Shows the sticker bitmap; its tag holds the last color passed to setColor, starting at 0.
     */
    ImageView clipArtView;
    ImageView deleteButton;
    Context context;
    /**
     * When true, every handle and the delete button ignore input, though a body touch still shows
     * the handles.
     */
    boolean frozen;
    /**
     * Last id produced by assignId, which is also set as clipArtView's id.
     */
    int imageId;
    public LayoutInflater inflater;
    int initialWidth;
    /**
     * Called only after the delete button removes the sticker; it may stay null.
     */
    private OperationListener operationListener;
    /**
     * Re-read from getParent on each delete, rotate or drag, and cast to RelativeLayout there.
     */
    RelativeLayout parentLayout;
    ImageView rotateButton;
    /**
     * Always this view; the listeners change its layout params and rotation.
     */
    RelativeLayout rootLayout;
    ImageView scaleButton;
    /**
     * initialX and initialY mean different things per listener: raw screen coordinates (negated by
     * the top and left edge handles), a touch offset from the centre for rotation, or the finger's
     * offset from the left and top margins for dragging.
     */
    int initialX;
    int initialY;
    /**
     * Starts as the 500 by 250 params set in the constructor; the handle listeners reload it from
     * getLayoutParams on each event, while dragging writes to whatever object it holds.
     */
    RelativeLayout.LayoutParams layoutParams;
    ImageView image;
    RelativeLayout horizontalScaleHandle;
    RelativeLayout horizontalScaleHandle2;
    RelativeLayout verticalScaleHandle;
    RelativeLayout verticalScaleHandle2;
    /**
     * Added to the root id and raised by one on each assignId call.
     */
    int viewIdCounter;

    /**
     * Margins captured on ACTION_DOWN by the size handles; moves offset the top and left margins
     * from these, not from the live values, so changes do not pile up between move events.
     */
    int savedTopMargin;
    int savedBottomMargin;
    int savedLeftMargin;
    int savedRightMargin;
    /**
     * Captured with initialWidth on ACTION_DOWN; it is the base for every resize during one
     * gesture.
     */
    int initialHeight;
    /**
     * Rotation at ACTION_DOWN on the rotate handle; each move sets the rotation to this plus the
     * swept angle.
     */
    float startRotation;
    Bitmap bitmap;

    /**
     * Sticker centre in parent coordinates, computed on rotate ACTION_DOWN from the margins plus
     * half the current size.
     */
    int centerX;
    int centerY;



    /**
     * Inflates the child views into this layout, gives the sticker a fixed starting size and wires
     * a listener to the body and to each handle; a null bitmap throws NullPointerException at the
     * size log.
     */
    @SuppressLint({"WrongConstant", "ClickableViewAccessibility"})
    public JewelleryStickerView2(Context context, Bitmap bitmap) {
        super(context);
        this.frozen = false;
        this.context = context;
        this.rootLayout = this;
        this.initialX = 0;
        this.initialY = 0;
        this.centerX = 0;

        this.centerY = 0;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // attachToRoot is true, so the inflated views become children of this view and
        // findViewById on this finds them.
        inflater.inflate(R.layout.jewellery_text_sticker_rq, this, true);
        deleteButton = findViewById(R.id.del);
        rotateButton = findViewById(R.id.rotate);
        scaleButton = findViewById(R.id.sacle);
        image = findViewById(R.id.image);
        horizontalScaleHandle = findViewById(R.id.h_scale);
        verticalScaleHandle = findViewById(R.id.v_scale);
        horizontalScaleHandle2 = findViewById(R.id.h_scale2);
        verticalScaleHandle2 = findViewById(R.id.v_scale2);
        Log.e("Hello", "Size " + bitmap.getWidth() + "height " + bitmap.getHeight());
        // The starting size is always 500 by 250 pixels, whatever the bitmap's size; the handles
        // change it later.
        this.layoutParams = new RelativeLayout.LayoutParams(500, 250);
        this.rootLayout.setLayoutParams(this.layoutParams);
        this.clipArtView = findViewById(R.id.clipart);
        this.bitmap = bitmap;
        this.clipArtView.setImageBitmap(this.bitmap);
        this.clipArtView.setTag(0);
        // Touches not consumed by a handle reach this listener and drag the sticker.
        setOnTouchListener(new DragTouchListener());
        this.scaleButton.setOnTouchListener(new CornerScaleListener());
        this.rotateButton.setOnTouchListener(new RotateTouchListener());
        this.deleteButton.setOnClickListener(new DeleteClickListener());
        this.horizontalScaleHandle.setOnTouchListener(new HorizontalScaleListener());
        this.verticalScaleHandle.setOnTouchListener(new VerticalScaleListener());
        this.horizontalScaleHandle2.setOnTouchListener(new HorizontalEdgeScaleListener());
        this.verticalScaleHandle2.setOnTouchListener(new VerticalEdgeScaleListener());
    }

    /**
     * INVISIBLE keeps the handles' space, so the sticker does not shift when they hide.
     */
    public void hideControls() {
        this.deleteButton.setVisibility(View.INVISIBLE);
        this.rotateButton.setVisibility(View.INVISIBLE);
        this.scaleButton.setVisibility(View.INVISIBLE);
        this.image.setVisibility(View.INVISIBLE);
        this.horizontalScaleHandle.setVisibility(View.INVISIBLE);
        this.verticalScaleHandle.setVisibility(View.INVISIBLE);
        this.horizontalScaleHandle2.setVisibility(View.INVISIBLE);
        this.verticalScaleHandle2.setVisibility(View.INVISIBLE);
    }

    /**
     * Each call makes a new id, so callers see a different value every time. Example: root id 100
     * and counter 0 give 100, and the next call gives 101. An unset root id is View.NO_ID, -1, so
     * the first call then yields -1.
     */
    public void assignId() {
        this.imageId = this.rootLayout.getId() + this.viewIdCounter;
        this.clipArtView.setId(this.imageId);
        this.viewIdCounter++;
    }

    /**
     * The drag listener calls this on every touch event, so touching the body always brings back
     * all eight controls.
     */
    public void showControls() {
        this.deleteButton.setVisibility(View.VISIBLE);
        this.rotateButton.setVisibility(View.VISIBLE);
        this.scaleButton.setVisibility(View.VISIBLE);
        this.image.setVisibility(View.VISIBLE);
        this.horizontalScaleHandle.setVisibility(View.VISIBLE);
        this.horizontalScaleHandle2.setVisibility(View.VISIBLE);
        this.verticalScaleHandle2.setVisibility(View.VISIBLE);
        this.verticalScaleHandle.setVisibility(View.VISIBLE);
    }

    /**
     * Not a pure getter: it calls assignId, so each call advances the counter and changes
     * clipArtView's id.
     */
    public int getImageID() {
        assignId();
        return this.imageId;
    }

    public ImageView getImageView() {
        return this.clipArtView;
    }

    public float getOpacity() {
        return this.clipArtView.getAlpha();
    }

    /**
     * Turns the image gray and tints it: each of R, G and B becomes 0.33 of R+G+B plus the chosen
     * color's channel, clamped to 0-255, while alpha is kept. Example: pixel (90, 90, 90) with
     * pure red gives 89.1 + 255, clamped to 255, for red, and 89.1 for green and blue.
     */
    public void setColor(int color) {
        this.clipArtView.getDrawable().setColorFilter(null);
        this.clipArtView.getDrawable().setColorFilter(new ColorMatrixColorFilter(new float[]{0.33f, 0.33f, 0.33f, 0.0f, Color.red(color), 0.33f, 0.33f, 0.33f, 0.0f, Color.green(color), 0.33f, 0.33f, 0.33f, 0.0f, Color.blue(color), 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
        this.clipArtView.setTag(color);
        // Fires the long-click listener, if one is set, after each color change; the size handles
        // do the same on each move.
        this.rootLayout.performLongClick();
    }

    /**
     * Freezing does not hide the handles; hideControls does that separately.
     */
    public void setFreeze(boolean freeze) {
        this.frozen = freeze;
    }

    /**
     * View alpha runs from 0, transparent, to 1, opaque, and is set on the bitmap view only, so
     * the handles keep full opacity.
     */
    public void setOpacity(float opacity) {
        this.clipArtView.setAlpha(opacity);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Implemented by the host to hear about removal; onOperation runs after the sticker has left
     * its parent.
     */
    public interface OperationListener {
        void onOperation();
    }

    /**
     * Top-edge handle: dragging it up grows the height and raises the top margin by the same
     * amount, so the bottom edge stays put.
     */
    class VerticalEdgeScaleListener implements OnTouchListener {
        VerticalEdgeScaleListener() {
        }

        public boolean onTouch(View view, MotionEvent motionEvent) {
            // A frozen sticker returns true here, consuming the touch without resizing; each touch
            // handle has the same early return.
            if (JewelleryStickerView2.this.frozen) {
                return JewelleryStickerView2.this.frozen;
            }
            Log.e("Tag", "onTouch strY2 ");
            // Both coordinates are negated, so an upward or leftward drag gives a positive dy or
            // dx; with the sin projection this makes dragging upward grow the height.
            int rawX = -((int) motionEvent.getRawX());
            int rawY = -((int) motionEvent.getRawY());
            JewelleryStickerView2.this.layoutParams = (RelativeLayout.LayoutParams) JewelleryStickerView2.this.rootLayout.getLayoutParams();
            switch (motionEvent.getAction()) {
                // ACTION_DOWN saves the touch point, size and margins that each move
                // is measured from.
                case MotionEvent.ACTION_DOWN:
                    JewelleryStickerView2.this.rootLayout.invalidate();
                    JewelleryStickerView2.this.initialX = rawX;
                    JewelleryStickerView2.this.initialY = rawY;
                    JewelleryStickerView2.this.initialWidth = JewelleryStickerView2.this.rootLayout.getWidth();
                    JewelleryStickerView2.this.initialHeight = JewelleryStickerView2.this.rootLayout.getHeight();
                    JewelleryStickerView2.this.rootLayout.getLocationOnScreen(new int[2]);
                    JewelleryStickerView2.this.savedLeftMargin = JewelleryStickerView2.this.layoutParams.leftMargin;
                    JewelleryStickerView2.this.savedTopMargin = JewelleryStickerView2.this.layoutParams.topMargin;
                    JewelleryStickerView2.this.savedRightMargin = JewelleryStickerView2.this.layoutParams.rightMargin;
                    JewelleryStickerView2.this.savedBottomMargin = JewelleryStickerView2.this.layoutParams.bottomMargin;
                    break;
                // On ACTION_MOVE the drag is projected onto the sticker's own axis by
                // subtracting its rotation from the drag angle.
                case MotionEvent.ACTION_MOVE:
                    float angle = (float) Math.toDegrees(Math.atan2(rawY - JewelleryStickerView2.this.initialY, rawX - JewelleryStickerView2.this.initialX));
                    if (angle < 0.0f) {
                        angle += 360.0f;
                    }
                    int dx = rawX - JewelleryStickerView2.this.initialX;
                    int dy = rawY - JewelleryStickerView2.this.initialY;
                    int dySquared = dy * dy;
                    // Rotation matters here: with the sticker at rotation 90 and a drag of dx 30,
                    // dy 0, the angle is 0, sin(-90) is -1 and heightChange is -30.
                    int heightChange = (int) (Math.sqrt((dx * dx) + dySquared) * Math.sin(Math.toRadians(angle - JewelleryStickerView2.this.rootLayout.getRotation())));
                    // Growth is doubled for the 150-pixel check, but only heightChange is added to
                    // the height. Example: start 200, heightChange 30 gives a check value of 260 and
                    // a height of 230.
                    int newHeight = (heightChange * 2) + JewelleryStickerView2.this.initialHeight;
                    // When the check fails, the params keep their old size and margins but are
                    // still reapplied and the long click still fires. Example: start 200 and
                    // heightChange -30 give 140, so the height stays.
                    if (newHeight > 150) {
                        JewelleryStickerView2.this.layoutParams.height = newHeight - heightChange;
                        // The top margin moves by heightChange as well, so the height grows on the
                        // side being dragged.
                        JewelleryStickerView2.this.layoutParams.topMargin = JewelleryStickerView2.this.savedTopMargin - heightChange;
                        JewelleryStickerView2.this.layoutParams.bottomMargin = JewelleryStickerView2.this.savedBottomMargin;
                    }
                    JewelleryStickerView2.this.rootLayout.setLayoutParams(JewelleryStickerView2.this.layoutParams);
                    JewelleryStickerView2.this.rootLayout.performLongClick();
                    break;
            }
            // Returning true for every action keeps later events of the gesture coming to this
            // handle; ACTION_UP and other actions change nothing.
            return true;
        }
    }

    /**
     * Left-edge handle: dragging it left widens the sticker and moves the left margin left by the
     * same amount, so the right edge stays put.
     */
    class HorizontalEdgeScaleListener implements OnTouchListener {
        HorizontalEdgeScaleListener() {
        }

        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (JewelleryStickerView2.this.frozen) {
                return JewelleryStickerView2.this.frozen;
            }
            // Negated coordinates make a leftward drag positive, and the cos projection measures
            // it along the sticker's rotated horizontal axis.
            int rawX = -((int) motionEvent.getRawX());
            int rawY = -((int) motionEvent.getRawY());
            JewelleryStickerView2.this.layoutParams = (RelativeLayout.LayoutParams) JewelleryStickerView2.this.rootLayout.getLayoutParams();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    JewelleryStickerView2.this.rootLayout.invalidate();
                    JewelleryStickerView2.this.initialX = rawX;
                    JewelleryStickerView2.this.initialY = rawY;
                    JewelleryStickerView2.this.initialWidth = JewelleryStickerView2.this.rootLayout.getWidth();
                    JewelleryStickerView2.this.initialHeight = JewelleryStickerView2.this.rootLayout.getHeight();
                    JewelleryStickerView2.this.rootLayout.getLocationOnScreen(new int[2]);
                    JewelleryStickerView2.this.savedLeftMargin = JewelleryStickerView2.this.layoutParams.leftMargin;
                    JewelleryStickerView2.this.savedTopMargin = JewelleryStickerView2.this.layoutParams.topMargin;
                    JewelleryStickerView2.this.savedRightMargin = JewelleryStickerView2.this.layoutParams.rightMargin;
                    JewelleryStickerView2.this.savedBottomMargin = JewelleryStickerView2.this.layoutParams.bottomMargin;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float angle = (float) Math.toDegrees(Math.atan2(rawY - JewelleryStickerView2.this.initialY, rawX - JewelleryStickerView2.this.initialX));
                    if (angle < 0.0f) {
                        angle += 360.0f;
                    }
                    int dx = rawX - JewelleryStickerView2.this.initialX;
                    int dy = rawY - JewelleryStickerView2.this.initialY;
                    int dxSquared = dx * dx;
                    // Example: rotation 0 and a leftward drag of 40 pixels give dx 40, dy 0, angle
                    // 0, cos 1 and widthChange 40; a 500 wide sticker passes the check at 580 and
                    // becomes 540 wide.
                    int widthChange = (int) (Math.sqrt((dy * dy) + dxSquared) * Math.cos(Math.toRadians(angle - JewelleryStickerView2.this.rootLayout.getRotation())));
                    int newWidth = (widthChange * 2) + JewelleryStickerView2.this.initialWidth;
                    if (newWidth > 150) {
                        JewelleryStickerView2.this.layoutParams.width = newWidth - widthChange;
                        JewelleryStickerView2.this.layoutParams.leftMargin = JewelleryStickerView2.this.savedLeftMargin - widthChange;
                        JewelleryStickerView2.this.layoutParams.rightMargin = JewelleryStickerView2.this.savedRightMargin;
                    }
                    JewelleryStickerView2.this.rootLayout.setLayoutParams(JewelleryStickerView2.this.layoutParams);
                    JewelleryStickerView2.this.rootLayout.performLongClick();
                    break;
            }
            return true;
        }
    }

    /**
     * Bottom-edge handle: raw coordinates are used as they are, so dragging down grows the height,
     * and no margin changes, so the top edge stays put.
     */
    class VerticalScaleListener implements OnTouchListener {
        VerticalScaleListener() {
        }

        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (JewelleryStickerView2.this.frozen) {
                return JewelleryStickerView2.this.frozen;
            }
            Log.e("Tag", "onTouch strY1 ");
            int rawX = (int) motionEvent.getRawX();
            int rawY = (int) motionEvent.getRawY();
            JewelleryStickerView2.this.layoutParams = (RelativeLayout.LayoutParams) JewelleryStickerView2.this.rootLayout.getLayoutParams();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    JewelleryStickerView2.this.rootLayout.invalidate();
                    JewelleryStickerView2.this.initialX = rawX;
                    JewelleryStickerView2.this.initialY = rawY;
                    JewelleryStickerView2.this.initialWidth = JewelleryStickerView2.this.rootLayout.getWidth();
                    JewelleryStickerView2.this.initialHeight = JewelleryStickerView2.this.rootLayout.getHeight();
                    JewelleryStickerView2.this.rootLayout.getLocationOnScreen(new int[2]);
                    JewelleryStickerView2.this.savedLeftMargin = JewelleryStickerView2.this.layoutParams.leftMargin;
                    JewelleryStickerView2.this.savedTopMargin = JewelleryStickerView2.this.layoutParams.topMargin;
                    JewelleryStickerView2.this.savedRightMargin = JewelleryStickerView2.this.layoutParams.rightMargin;
                    JewelleryStickerView2.this.savedBottomMargin = JewelleryStickerView2.this.layoutParams.bottomMargin;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float angle = (float) Math.toDegrees(Math.atan2(rawY - JewelleryStickerView2.this.initialY, rawX - JewelleryStickerView2.this.initialX));
                    if (angle < 0.0f) {
                        angle += 360.0f;
                    }
                    int dx = rawX - JewelleryStickerView2.this.initialX;
                    int dy = rawY - JewelleryStickerView2.this.initialY;
                    int heightChange = (int) (Math.sqrt((dx * dx) + (dy * dy)) * Math.sin(Math.toRadians(angle - JewelleryStickerView2.this.rootLayout.getRotation())));
                    // Example: start 250 and a straight downward drag of 20 with no rotation give
                    // heightChange 20, a check value of 290 and a height of 270.
                    int newHeight = (heightChange * 2) + JewelleryStickerView2.this.initialHeight;
                    if (newHeight > 150) {
                        JewelleryStickerView2.this.layoutParams.height = newHeight - heightChange;
                    }
                    JewelleryStickerView2.this.rootLayout.setLayoutParams(JewelleryStickerView2.this.layoutParams);
                    JewelleryStickerView2.this.rootLayout.performLongClick();
                    break;
            }
            return true;
        }
    }

    /**
     * Right-edge handle: dragging right widens the sticker from its unchanged left margin, with
     * the same doubled check and single growth as the other edge handles.
     */
    class HorizontalScaleListener implements OnTouchListener {
        HorizontalScaleListener() {
        }

        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (JewelleryStickerView2.this.frozen) {
                return JewelleryStickerView2.this.frozen;
            }
            int rawX = (int) motionEvent.getRawX();
            int rawY = (int) motionEvent.getRawY();
            JewelleryStickerView2.this.layoutParams = (RelativeLayout.LayoutParams) JewelleryStickerView2.this.rootLayout.getLayoutParams();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    JewelleryStickerView2.this.rootLayout.invalidate();
                    JewelleryStickerView2.this.initialX = rawX;
                    JewelleryStickerView2.this.initialY = rawY;
                    JewelleryStickerView2.this.initialWidth = JewelleryStickerView2.this.rootLayout.getWidth();
                    JewelleryStickerView2.this.initialHeight = JewelleryStickerView2.this.rootLayout.getHeight();
                    JewelleryStickerView2.this.rootLayout.getLocationOnScreen(new int[2]);
                    JewelleryStickerView2.this.savedLeftMargin = JewelleryStickerView2.this.layoutParams.leftMargin;
                    JewelleryStickerView2.this.savedTopMargin = JewelleryStickerView2.this.layoutParams.topMargin;
                    JewelleryStickerView2.this.savedRightMargin = JewelleryStickerView2.this.layoutParams.rightMargin;
                    JewelleryStickerView2.this.savedBottomMargin = JewelleryStickerView2.this.layoutParams.bottomMargin;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float angle = (float) Math.toDegrees(Math.atan2(rawY - JewelleryStickerView2.this.initialY, rawX - JewelleryStickerView2.this.initialX));
                    if (angle < 0.0f) {
                        angle += 360.0f;
                    }
                    int dx = rawX - JewelleryStickerView2.this.initialX;
                    int dy = rawY - JewelleryStickerView2.this.initialY;
                    int dxSquared = dx * dx;
                    int widthChange = (int) (Math.sqrt((dy * dy) + dxSquared) * Math.cos(Math.toRadians(angle - JewelleryStickerView2.this.rootLayout.getRotation())));
                    int newWidth = (widthChange * 2) + JewelleryStickerView2.this.initialWidth;
                    if (newWidth > 150) {
                        JewelleryStickerView2.this.layoutParams.width = newWidth - widthChange;
                    }
                    JewelleryStickerView2.this.rootLayout.setLayoutParams(JewelleryStickerView2.this.layoutParams);
                    JewelleryStickerView2.this.rootLayout.performLongClick();
                    break;
            }
            return true;
        }
    }

    /**
     * Acts only when not frozen; a frozen sticker ignores the click.
     */
    class DeleteClickListener implements OnClickListener {
        DeleteClickListener() {
        }

        public void onClick(View view) {
            if (!JewelleryStickerView2.this.frozen) {
                // The sticker must sit in a RelativeLayout; another parent type throws
                // ClassCastException on this cast.
                JewelleryStickerView2.this.parentLayout = (RelativeLayout) JewelleryStickerView2.this.getParent();
                // The parent's click runs while the sticker is still attached, then the removal,
                // then the listener, so the listener sees the sticker already gone.
                JewelleryStickerView2.this.parentLayout.performClick();
                JewelleryStickerView2.this.parentLayout.removeView(JewelleryStickerView2.this.rootLayout);
                if (JewelleryStickerView2.this.operationListener != null) {
                    JewelleryStickerView2.this.operationListener.onOperation();
                }
            }
        }
    }

    /**
     * Turns the sticker by the angle the finger sweeps around its centre, added to the rotation it
     * had when the touch began.
     */
    class RotateTouchListener implements OnTouchListener {
        RotateTouchListener() {
        }

        @SuppressLint("NewApi")
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (JewelleryStickerView2.this.frozen) {
                return JewelleryStickerView2.this.frozen;
            }
            JewelleryStickerView2.this.layoutParams = (RelativeLayout.LayoutParams) JewelleryStickerView2.this.rootLayout.getLayoutParams();
            JewelleryStickerView2.this.parentLayout = (RelativeLayout) JewelleryStickerView2.this.getParent();
            int[] location = new int[2];
            JewelleryStickerView2.this.parentLayout.getLocationOnScreen(location);
            // Touch points are taken relative to the parent's screen position so they share a
            // frame with the margin-based centre.
            int rawX = ((int) motionEvent.getRawX()) - location[0];
            int rawY = ((int) motionEvent.getRawY()) - location[1];
            int action = motionEvent.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                JewelleryStickerView2.this.rootLayout.invalidate();
                JewelleryStickerView2.this.startRotation = JewelleryStickerView2.this.rootLayout.getRotation();
                // The centre is the left margin plus half the width and the top margin plus half
                // the height, matching the default pivot at the view's middle that setRotation
                // turns about.
                JewelleryStickerView2.this.centerX = JewelleryStickerView2.this.layoutParams.leftMargin + (JewelleryStickerView2.this.getWidth() / 2);
                JewelleryStickerView2.this.centerY = JewelleryStickerView2.this.layoutParams.topMargin + (JewelleryStickerView2.this.getHeight() / 2);
                JewelleryStickerView2.this.initialX = rawX - JewelleryStickerView2.this.centerX;
                // Y is flipped, centerY minus rawY, so atan2 gets upward-positive angles like standard
                // maths.
                JewelleryStickerView2.this.initialY = JewelleryStickerView2.this.centerY - rawY;
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Start angle minus current angle, both counter-clockwise with Y up, gives
                // clockwise degrees as View rotation expects. Example: starting right of centre,
                // initialX 100 and initialY 0, is 0 degrees; moving to 100 below centre is -90, so
                // degrees is 90 and the sticker turns a quarter clockwise.
                int degrees = (int) (Math.toDegrees(Math.atan2(JewelleryStickerView2.this.initialY, JewelleryStickerView2.this.initialX)) - Math.toDegrees(Math.atan2(JewelleryStickerView2.this.centerY - rawY, rawX - JewelleryStickerView2.this.centerX)));
                // Casting to int drops fractions, and a negative sweep is moved into 0-359 before
                // it is added.
                if (degrees < 0) {
                    degrees += 360;
                }
                // Example: a start of 350 plus 20 gives 370, and % 360 brings it to 10.
                JewelleryStickerView2.this.rootLayout.setRotation((JewelleryStickerView2.this.startRotation + degrees) % 360.0f);
            }
            return true;
        }
    }

    /**
     * Resizes both axes around a fixed centre: size grows by twice the projected change while the
     * left and top margins move back by once it, so each side moves by the change.
     */
    class CornerScaleListener implements OnTouchListener {
        CornerScaleListener() {
        }

        @SuppressLint("NewApi")
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (JewelleryStickerView2.this.frozen) {
                return JewelleryStickerView2.this.frozen;
            }
            // Coordinates are not negated, so with no rotation a drag right and down enlarges the
            // sticker.
            int rawX = (int) motionEvent.getRawX();
            int rawY = (int) motionEvent.getRawY();
            JewelleryStickerView2.this.layoutParams = (RelativeLayout.LayoutParams) JewelleryStickerView2.this.rootLayout.getLayoutParams();
            int action = motionEvent.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                JewelleryStickerView2.this.rootLayout.invalidate();
                JewelleryStickerView2.this.initialX = rawX;
                JewelleryStickerView2.this.initialY = rawY;
                JewelleryStickerView2.this.initialWidth = JewelleryStickerView2.this.rootLayout.getWidth();
                JewelleryStickerView2.this.initialHeight = JewelleryStickerView2.this.rootLayout.getHeight();
                int[] location = new int[2];
                JewelleryStickerView2.this.rootLayout.getLocationOnScreen(location);
                JewelleryStickerView2.this.savedLeftMargin = JewelleryStickerView2.this.layoutParams.leftMargin;
                JewelleryStickerView2.this.savedTopMargin = JewelleryStickerView2.this.layoutParams.topMargin;
                JewelleryStickerView2.this.savedRightMargin = JewelleryStickerView2.this.layoutParams.rightMargin;
                JewelleryStickerView2.this.savedBottomMargin = JewelleryStickerView2.this.layoutParams.bottomMargin;
            } else if (action == MotionEvent.ACTION_MOVE) {
                float degrees = (float) Math.toDegrees(Math.atan2(rawY - JewelleryStickerView2.this.initialY, rawX - JewelleryStickerView2.this.initialX));
                if (degrees < 0.0f) {
                    degrees += 360.0f;
                }
                int dx = rawX - JewelleryStickerView2.this.initialX;
                int dy = rawY - JewelleryStickerView2.this.initialY;
                int dySquared = dy * dy;
                double dragLength = Math.sqrt((dx * dx) + dySquared);
                // Example: with rotation 0, dx 30 and dy 40 give dragLength 50 and an angle near
                // 53.13 degrees, whose cos of 0.6 yields widthChange 30.
                int widthChange = (int) (dragLength * Math.cos(Math.toRadians(degrees - JewelleryStickerView2.this.rootLayout.getRotation())));
                // The same drag length is projected onto the rotated Y axis. In that example it is
                // 50 times 0.8, giving 40.
                int heightChange = (int) (dragLength * Math.sin(Math.toRadians(degrees - JewelleryStickerView2.this.rootLayout.getRotation())));
                // Continuing the example from 500 by 250: width becomes 560 with the left margin
                // moved back 30, and height becomes 330 with the top margin moved back 40.
                int newWidth = (widthChange * 2) + JewelleryStickerView2.this.initialWidth;
                int newHeight = (heightChange * 2) + JewelleryStickerView2.this.initialHeight;
                // Each axis is checked on its own, so a width at its floor leaves width and left
                // margin unchanged while the height can still change.
                if (newWidth > 150) {
                    JewelleryStickerView2.this.layoutParams.width = newWidth;
                    JewelleryStickerView2.this.layoutParams.leftMargin = JewelleryStickerView2.this.savedLeftMargin - widthChange;
                }
                if (newHeight > 150) {
                    JewelleryStickerView2.this.layoutParams.height = newHeight;
                    JewelleryStickerView2.this.layoutParams.topMargin = JewelleryStickerView2.this.savedTopMargin - heightChange;
                }
                JewelleryStickerView2.this.rootLayout.setLayoutParams(JewelleryStickerView2.this.layoutParams);
                JewelleryStickerView2.this.rootLayout.performLongClick();
            }
            return true;
        }
    }

    /**
     * Moves the whole sticker with the finger while keeping the grab point under it, and brings it
     * to the front when touched.
     */
    class DragTouchListener implements OnTouchListener {
        /**
         * Fed only the ACTION_DOWN events this listener receives.
         */
        final GestureDetector gestureDetector = new GestureDetector(JewelleryStickerView2.this.context, new DoubleTapDisabledListener());

        /**
         * onDoubleTap returns false, so a double tap is reported as unhandled; the other callbacks
         * keep SimpleOnGestureListener's defaults.
         */
        class DoubleTapDisabledListener extends GestureDetector.SimpleOnGestureListener {
            DoubleTapDisabledListener() {
            }

            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                return false;
            }
        }

        DragTouchListener() {
        }

        public boolean onTouch(View view, MotionEvent motionEvent) {
            // This runs before the frozen check, so even a frozen sticker shows its handles when
            // touched.
            JewelleryStickerView2.this.showControls();
            if (JewelleryStickerView2.this.frozen) {
                return true;
            }
            int action = motionEvent.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                JewelleryStickerView2.this.rootLayout.invalidate();
                this.gestureDetector.onTouchEvent(motionEvent);
                // bringToFront lifts the sticker above its siblings in the parent before the click
                // listener runs.
                JewelleryStickerView2.this.rootLayout.bringToFront();
                JewelleryStickerView2.this.rootLayout.performClick();
                // The finger's offset from the left and top margins; each move subtracts it from
                // the touch so the sticker keeps its place relative to the finger.
                JewelleryStickerView2.this.initialX = (int) (motionEvent.getRawX() - JewelleryStickerView2.this.layoutParams.leftMargin);
                JewelleryStickerView2.this.initialY = (int) (motionEvent.getRawY() - JewelleryStickerView2.this.layoutParams.topMargin);
            } else if (action == MotionEvent.ACTION_MOVE) {
                int rawX = (int) motionEvent.getRawX();
                int rawY = (int) motionEvent.getRawY();
                JewelleryStickerView2.this.parentLayout = (RelativeLayout) JewelleryStickerView2.this.getParent();
                // The new left margin is kept between minus two thirds of the width and the parent
                // width less a third of it, so at least a third of the sticker stays inside
                // horizontally. Example: width 500 in a 1080 parent allows margins from -332 to
                // 913; outside that, the horizontal position stays as it was.
                if (rawX - JewelleryStickerView2.this.initialX > -((JewelleryStickerView2.this.rootLayout.getWidth() * 2) / 3) && rawX - JewelleryStickerView2.this.initialX < JewelleryStickerView2.this.parentLayout.getWidth() - (JewelleryStickerView2.this.rootLayout.getWidth() / 3)) {
                    JewelleryStickerView2.this.layoutParams.leftMargin = rawX - JewelleryStickerView2.this.initialX;
                }
                // The same rule applies to the top margin, with the height in place of the width.
                if (rawY - JewelleryStickerView2.this.initialY > -((JewelleryStickerView2.this.rootLayout.getHeight() * 2) / 3) && rawY - JewelleryStickerView2.this.initialY < JewelleryStickerView2.this.parentLayout.getHeight() - (JewelleryStickerView2.this.rootLayout.getHeight() / 3)) {
                    JewelleryStickerView2.this.layoutParams.topMargin = rawY - JewelleryStickerView2.this.initialY;
                }
                // Very large negative right and bottom margins stop the parent's far edges from
                // squeezing the sticker's measured size as it moves near them.
                JewelleryStickerView2.this.layoutParams.rightMargin = -9999999;
                JewelleryStickerView2.this.layoutParams.bottomMargin = -9999999;
                JewelleryStickerView2.this.rootLayout.setLayoutParams(JewelleryStickerView2.this.layoutParams);
            }
            // Every action is consumed, so the drag keeps receiving the gesture; drag moves do not
            // fire the long click.
            return true;
        }
    }
}
