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
 * A movable sticker holding one bitmap, with handles for delete, rotate, corner scale and one-axis
 * stretch; all geometry lives in this view's RelativeLayout margins and size.
 */
@SuppressLint("ViewConstructor")
public class JewelleryStickerView2 extends RelativeLayout {
    ImageView clipArtView;
    ImageView deleteButton;
    Context context;
    boolean frozen;
    int imageId;
    public LayoutInflater inflater;
    int initialWidth;
    private OperationListener operationListener;
    RelativeLayout parentLayout;
    ImageView rotateButton;
    RelativeLayout rootLayout;
    ImageView scaleButton;
    int initialX;
    int initialY;
    RelativeLayout.LayoutParams layoutParams;
    ImageView image;
    RelativeLayout s_h_scale;
    RelativeLayout s_h_scale2;
    RelativeLayout s_v_scale;
    RelativeLayout s_v_scale2;
    int viewIdCounter;

    int topMar;
    int bottomMar;
    int leftMar;
    int rightMar;
    int initialHeight;
    float startRotation;
    Bitmap bitmap;

    int cx;
    int cy;



    /**
     * The bitmap must be non-null because its size is read for logging before it is shown.
     */
    @SuppressLint({"WrongConstant", "ClickableViewAccessibility"})
    public JewelleryStickerView2(Context context, Bitmap bitmap) {
        super(context);
        this.frozen = false;
        this.context = context;
        this.rootLayout = this;
        this.initialX = 0;
        this.initialY = 0;
        this.cx = 0;

        this.cy = 0;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // The layout is inflated into this view, so every handle found below is a child of the
        // sticker itself.
        inflater.inflate(R.layout.jewellery_text_sticker_rq, this, true);
        deleteButton = (ImageView) findViewById(R.id.del);
        rotateButton = (ImageView) findViewById(R.id.rotate);
        scaleButton = (ImageView) findViewById(R.id.sacle);
        image = (ImageView) findViewById(R.id.image);
        s_h_scale = (RelativeLayout) findViewById(R.id.h_scale);
        s_v_scale = (RelativeLayout) findViewById(R.id.v_scale);
        s_h_scale2 = (RelativeLayout) findViewById(R.id.h_scale2);
        s_v_scale2 = (RelativeLayout) findViewById(R.id.v_scale2);
        Log.e("Hello", "Size " + bitmap.getWidth() + "height " + bitmap.getHeight());
        // Starting size is fixed at 500 by 250 pixels whatever the bitmap's size; the image view
        // inside is expected to fit it.
        this.layoutParams = new RelativeLayout.LayoutParams(500, 250);
        this.rootLayout.setLayoutParams(this.layoutParams);
        this.clipArtView = (ImageView) findViewById(R.id.clipart);
        this.bitmap = bitmap;
        this.clipArtView.setImageBitmap((Bitmap) this.bitmap);
        // Tag 0 marks an untinted sticker; setColor replaces it with the chosen color.
        this.clipArtView.setTag(0);
        setOnTouchListener(new DragTouchListener());
        this.scaleButton.setOnTouchListener(new CornerScaleListener());
        this.rotateButton.setOnTouchListener(new RotateTouchListener());
        this.deleteButton.setOnClickListener(new DeleteClickListener());
        this.s_h_scale.setOnTouchListener(new HorizontalScaleListener());
        this.s_v_scale.setOnTouchListener(new VerticalScaleListener());
        this.s_h_scale2.setOnTouchListener(new HorizontalEdgeScaleListener());
        this.s_v_scale2.setOnTouchListener(new VerticalEdgeScaleListener());
    }

    /**
     * Value 4 is INVISIBLE, so the handles keep their space and the sticker does not shift when
     * they hide.
     */
    public void hideControls() {
        this.deleteButton.setVisibility(4);
        this.rotateButton.setVisibility(4);
        this.scaleButton.setVisibility(4);
        this.image.setVisibility(4);
        this.s_h_scale.setVisibility(4);
        this.s_v_scale.setVisibility(4);
        this.s_h_scale2.setVisibility(4);
        this.s_v_scale2.setVisibility(4);
    }

    /**
     * Each call moves the counter on, so two calls give two different ids.
     */
    public void assignId() {
        this.imageId = this.rootLayout.getId() + this.viewIdCounter;
        this.clipArtView.setId(this.imageId);
        this.viewIdCounter++;
    }

    public void showControls() {
        this.deleteButton.setVisibility(0);
        this.rotateButton.setVisibility(0);
        this.scaleButton.setVisibility(0);
        this.image.setVisibility(0);
        this.s_h_scale.setVisibility(0);
        this.s_h_scale2.setVisibility(0);
        this.s_v_scale2.setVisibility(0);
        this.s_v_scale.setVisibility(0);
    }

    /**
     * Calls assignId, so every read changes the clip-art view's id and returns a fresh one.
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
     * The drawable must exist. The matrix makes each output channel a third of R+G+B plus the
     * color's channel as an offset, so the image turns gray and then tinted; the old filter is
     * cleared first.
     */
    public void setColor(int color) {
        this.clipArtView.getDrawable().setColorFilter(null);
        this.clipArtView.getDrawable().setColorFilter(new ColorMatrixColorFilter(new float[]{0.33f, 0.33f, 0.33f, 0.0f, (float) Color.red(color), 0.33f, 0.33f, 0.33f, 0.0f, (float) Color.green(color), 0.33f, 0.33f, 0.33f, 0.0f, (float) Color.blue(color), 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
        this.clipArtView.setTag(Integer.valueOf(color));
        // A long click on the sticker tells listeners that it changed.
        this.rootLayout.performLongClick();
    }

    /**
     * While frozen, every handle ignores touches and delete does nothing.
     */
    public void setFreeze(boolean freeze) {
        this.frozen = freeze;
    }

    public void setOpacity(float progress) {
        this.clipArtView.setAlpha(progress);
    }

    public void setOperationListener(OperationListener operationListener2) {
        this.operationListener = operationListener2;
    }

    public interface OperationListener {
        void onOperation();
    }

    /**
     * Bottom-edge style stretch. Raw coordinates are negated, so dragging one way grows the height
     * and moves the top margin against it.
     */
    class VerticalEdgeScaleListener implements OnTouchListener {
        VerticalEdgeScaleListener() {
        }

        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (JewelleryStickerView2.this.frozen) {
                // Returns true, so a frozen sticker still takes the touch event.
                return JewelleryStickerView2.this.frozen;
            }
            Log.e("Tag", "onTouch strY2 ");
            int rawX = -((int) motionEvent.getRawX());
            int rawY = -((int) motionEvent.getRawY());
            JewelleryStickerView2.this.layoutParams = (RelativeLayout.LayoutParams) JewelleryStickerView2.this.rootLayout.getLayoutParams();
            switch (motionEvent.getAction()) {
                // Action 0 is ACTION_DOWN: saves the touch point, size and margins that each move
                // is measured from.
                case 0:
                    JewelleryStickerView2.this.rootLayout.invalidate();
                    JewelleryStickerView2.this.initialX = rawX;
                    JewelleryStickerView2.this.initialY = rawY;
                    JewelleryStickerView2.this.initialWidth = JewelleryStickerView2.this.rootLayout.getWidth();
                    JewelleryStickerView2.this.initialHeight = JewelleryStickerView2.this.rootLayout.getHeight();
                    JewelleryStickerView2.this.rootLayout.getLocationOnScreen(new int[2]);
                    JewelleryStickerView2.this.leftMar = JewelleryStickerView2.this.layoutParams.leftMargin;
                    JewelleryStickerView2.this.topMar = JewelleryStickerView2.this.layoutParams.topMargin;
                    JewelleryStickerView2.this.rightMar = JewelleryStickerView2.this.layoutParams.rightMargin;
                    JewelleryStickerView2.this.bottomMar = JewelleryStickerView2.this.layoutParams.bottomMargin;
                    break;
                // Action 2 is ACTION_MOVE. The drag is projected onto the sticker's own axis by
                // subtracting its rotation from the drag angle.
                case 2:
                    float touchA = (float) Math.toDegrees(Math.atan2(rawY - JewelleryStickerView2.this.initialY, rawX - JewelleryStickerView2.this.initialX));
                    if (touchA < 0.0f) {
                        touchA += 360.0f;
                    }
                    int dx = rawX - JewelleryStickerView2.this.initialX;
                    int dy = rawY - JewelleryStickerView2.this.initialY;
                    int dySquared = dy * dy;
                    int cv = (int) (Math.sqrt((double) ((dx * dx) + dySquared)) * Math.sin(Math.toRadians((double) (touchA - JewelleryStickerView2.this.rootLayout.getRotation()))));
                    // Growth is doubled for the 150-pixel check, but only cv is added to the
                    // height. Example: start 200, cv 30 gives a check value of 260 and a height of
                    // 230.
                    int newHeight = (cv * 2) + JewelleryStickerView2.this.initialHeight;
                    if (newHeight > 150) {
                        JewelleryStickerView2.this.layoutParams.height = newHeight - cv;
                        // The top margin moves by cv as well, so the height grows on the side
                        // being dragged.
                        JewelleryStickerView2.this.layoutParams.topMargin = JewelleryStickerView2.this.topMar - cv;
                        JewelleryStickerView2.this.layoutParams.bottomMargin = JewelleryStickerView2.this.bottomMar;
                    }
                    JewelleryStickerView2.this.rootLayout.setLayoutParams(JewelleryStickerView2.this.layoutParams);
                    JewelleryStickerView2.this.rootLayout.performLongClick();
                    break;
            }
            return true;
        }
    }

    /**
     * Left-edge style stretch, the same as the vertical edge handler but along X with negated
     * coordinates.
     */
    class HorizontalEdgeScaleListener implements OnTouchListener {
        HorizontalEdgeScaleListener() {
        }

        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (JewelleryStickerView2.this.frozen) {
                return JewelleryStickerView2.this.frozen;
            }
            int rawX = -((int) motionEvent.getRawX());
            int rawY = -((int) motionEvent.getRawY());
            JewelleryStickerView2.this.layoutParams = (RelativeLayout.LayoutParams) JewelleryStickerView2.this.rootLayout.getLayoutParams();
            switch (motionEvent.getAction()) {
                case 0:
                    JewelleryStickerView2.this.rootLayout.invalidate();
                    JewelleryStickerView2.this.initialX = rawX;
                    JewelleryStickerView2.this.initialY = rawY;
                    JewelleryStickerView2.this.initialWidth = JewelleryStickerView2.this.rootLayout.getWidth();
                    JewelleryStickerView2.this.initialHeight = JewelleryStickerView2.this.rootLayout.getHeight();
                    JewelleryStickerView2.this.rootLayout.getLocationOnScreen(new int[2]);
                    JewelleryStickerView2.this.leftMar = JewelleryStickerView2.this.layoutParams.leftMargin;
                    JewelleryStickerView2.this.topMar = JewelleryStickerView2.this.layoutParams.topMargin;
                    JewelleryStickerView2.this.rightMar = JewelleryStickerView2.this.layoutParams.rightMargin;
                    JewelleryStickerView2.this.bottomMar = JewelleryStickerView2.this.layoutParams.bottomMargin;
                    break;
                case 2:
                    float touchA = (float) Math.toDegrees(Math.atan2(rawY - JewelleryStickerView2.this.initialY, rawX - JewelleryStickerView2.this.initialX));
                    if (touchA < 0.0f) {
                        touchA += 360.0f;
                    }
                    int dx = rawX - JewelleryStickerView2.this.initialX;
                    int dy = rawY - JewelleryStickerView2.this.initialY;
                    int dxSquared = dx * dx;
                    int scaleX = (int) (Math.sqrt((double) ((dy * dy) + dxSquared)) * Math.cos(Math.toRadians((double) (touchA - JewelleryStickerView2.this.rootLayout.getRotation()))));
                    int rHeight = (int) (Math.sqrt((double) ((scaleX * scaleX) + dxSquared)) * Math.sin(Math.toRadians((double) (touchA - JewelleryStickerView2.this.rootLayout.getRotation()))));
                    int newWidth = (scaleX * 2) + JewelleryStickerView2.this.initialWidth;
                    // Widths at or under 150 pixels are refused, so the sticker cannot shrink
                    // below that through this handle.
                    if (newWidth > 150) {
                        JewelleryStickerView2.this.layoutParams.width = newWidth - scaleX;
                        // Moving the left margin by the same amount keeps the right edge where it
                        // was.
                        JewelleryStickerView2.this.layoutParams.leftMargin = JewelleryStickerView2.this.leftMar - scaleX;
                        JewelleryStickerView2.this.layoutParams.rightMargin = JewelleryStickerView2.this.rightMar;
                    }
                    JewelleryStickerView2.this.rootLayout.setLayoutParams(JewelleryStickerView2.this.layoutParams);
                    JewelleryStickerView2.this.rootLayout.performLongClick();
                    break;
            }
            return true;
        }
    }

    /**
     * Plain vertical stretch: height alone changes, margins stay, so only the bottom edge moves.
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
                case 0:
                    JewelleryStickerView2.this.rootLayout.invalidate();
                    JewelleryStickerView2.this.initialX = rawX;
                    JewelleryStickerView2.this.initialY = rawY;
                    JewelleryStickerView2.this.initialWidth = JewelleryStickerView2.this.rootLayout.getWidth();
                    JewelleryStickerView2.this.initialHeight = JewelleryStickerView2.this.rootLayout.getHeight();
                    JewelleryStickerView2.this.rootLayout.getLocationOnScreen(new int[2]);
                    JewelleryStickerView2.this.leftMar = JewelleryStickerView2.this.layoutParams.leftMargin;
                    JewelleryStickerView2.this.topMar = JewelleryStickerView2.this.layoutParams.topMargin;
                    JewelleryStickerView2.this.rightMar = JewelleryStickerView2.this.layoutParams.rightMargin;
                    JewelleryStickerView2.this.bottomMar = JewelleryStickerView2.this.layoutParams.bottomMargin;
                    break;
                case 2:
                    float f = (float) Math.toDegrees(Math.atan2(rawY - JewelleryStickerView2.this.initialY, rawX - JewelleryStickerView2.this.initialX));
                    if (f < 0.0f) {
                        f += 360.0f;
                    }
                    int dx = rawX - JewelleryStickerView2.this.initialX;
                    int dy = rawY - JewelleryStickerView2.this.initialY;
                    // Only the sine part of the projected drag is used. With no rotation and a
                    // straight downward drag of 40 the angle is 90 degrees, giving 40.
                    int rHeight = (int) (Math.sqrt((double) ((dx * dx) + (dy * dy))) * Math.sin(Math.toRadians((double) (f - JewelleryStickerView2.this.rootLayout.getRotation()))));
                    int newHeight = (rHeight * 2) + JewelleryStickerView2.this.initialHeight;
                    if (newHeight > 150) {
                        JewelleryStickerView2.this.layoutParams.height = newHeight - rHeight;
                    }
                    JewelleryStickerView2.this.rootLayout.setLayoutParams(JewelleryStickerView2.this.layoutParams);
                    JewelleryStickerView2.this.rootLayout.performLongClick();
                    break;
            }
            return true;
        }
    }

    /**
     * Plain horizontal stretch: width alone changes, so only the right edge moves.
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
                case 0:
                    JewelleryStickerView2.this.rootLayout.invalidate();
                    JewelleryStickerView2.this.initialX = rawX;
                    JewelleryStickerView2.this.initialY = rawY;
                    JewelleryStickerView2.this.initialWidth = JewelleryStickerView2.this.rootLayout.getWidth();
                    JewelleryStickerView2.this.initialHeight = JewelleryStickerView2.this.rootLayout.getHeight();
                    JewelleryStickerView2.this.rootLayout.getLocationOnScreen(new int[2]);
                    JewelleryStickerView2.this.leftMar = JewelleryStickerView2.this.layoutParams.leftMargin;
                    JewelleryStickerView2.this.topMar = JewelleryStickerView2.this.layoutParams.topMargin;
                    JewelleryStickerView2.this.rightMar = JewelleryStickerView2.this.layoutParams.rightMargin;
                    JewelleryStickerView2.this.bottomMar = JewelleryStickerView2.this.layoutParams.bottomMargin;
                    break;
                case 2:
                    float f = (float) Math.toDegrees(Math.atan2(rawY - JewelleryStickerView2.this.initialY, rawX - JewelleryStickerView2.this.initialX));
                    if (f < 0.0f) {
                        f += 360.0f;
                    }
                    int dx = rawX - JewelleryStickerView2.this.initialX;
                    int dy = rawY - JewelleryStickerView2.this.initialY;
                    int dxSquared = dx * dx;
                    // With no rotation and a straight rightward drag of 50 the angle is 0 and cos
                    // is 1, giving 50 and a width of initialWidth + 50.
                    int sc = (int) (Math.sqrt((double) ((dy * dy) + dxSquared)) * Math.cos(Math.toRadians((double) (f - JewelleryStickerView2.this.rootLayout.getRotation()))));
                    int rHeight = (int) (Math.sqrt((double) ((sc * sc) + dxSquared)) * Math.sin(Math.toRadians((double) (f - JewelleryStickerView2.this.rootLayout.getRotation()))));
                    int newWidth = (sc * 2) + JewelleryStickerView2.this.initialWidth;
                    if (newWidth > 150) {
                        JewelleryStickerView2.this.layoutParams.width = newWidth - sc;
                    }
                    JewelleryStickerView2.this.rootLayout.setLayoutParams(JewelleryStickerView2.this.layoutParams);
                    JewelleryStickerView2.this.rootLayout.performLongClick();
                    break;
            }
            return true;
        }
    }

    /**
     * Removes the sticker from its parent, which must be a RelativeLayout; the parent is clicked
     * first.
     */
    class DeleteClickListener implements OnClickListener {
        DeleteClickListener() {
        }

        public void onClick(View view) {
            if (!JewelleryStickerView2.this.frozen) {
                JewelleryStickerView2.this.parentLayout = (RelativeLayout) JewelleryStickerView2.this.getParent();
                JewelleryStickerView2.this.parentLayout.performClick();
                JewelleryStickerView2.this.parentLayout.removeView(JewelleryStickerView2.this.rootLayout);
                if (JewelleryStickerView2.this.operationListener != null) {
                    JewelleryStickerView2.this.operationListener.onOperation();
                }
            }
        }
    }

    /**
     * Rotates around the sticker's center, using coordinates relative to the parent.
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
            int[] iArr = new int[2];
            JewelleryStickerView2.this.parentLayout.getLocationOnScreen(iArr);
            // Screen points are made parent-relative to match the margins the center is built
            // from.
            int rawX = ((int) motionEvent.getRawX()) - iArr[0];
            int rawY = ((int) motionEvent.getRawY()) - iArr[1];
            int action = motionEvent.getAction();
            if (action == 0) {
                JewelleryStickerView2.this.rootLayout.invalidate();
                JewelleryStickerView2.this.startRotation = JewelleryStickerView2.this.rootLayout.getRotation();
                JewelleryStickerView2.this.cx = JewelleryStickerView2.this.layoutParams.leftMargin + (JewelleryStickerView2.this.getWidth() / 2);
                JewelleryStickerView2.this.cy = JewelleryStickerView2.this.layoutParams.topMargin + (JewelleryStickerView2.this.getHeight() / 2);
                JewelleryStickerView2.this.initialX = rawX - JewelleryStickerView2.this.cx;
                // Y is flipped, cy minus rawY, so atan2 gets upward-positive angles like standard
                // maths.
                JewelleryStickerView2.this.initialY = JewelleryStickerView2.this.cy - rawY;
            } else if (action == 2) {
                // The start angle minus the current angle means a clockwise drag on screen gives
                // positive degrees, which setRotation also treats as clockwise.
                int degrees = (int) (Math.toDegrees(Math.atan2((double) JewelleryStickerView2.this.initialY, (double) JewelleryStickerView2.this.initialX)) - Math.toDegrees(Math.atan2((double) (JewelleryStickerView2.this.cy - rawY), (double) (rawX - JewelleryStickerView2.this.cx))));
                if (degrees < 0) {
                    degrees += 360;
                }
                // The result is kept inside 0 to 360 by adding to the rotation held at ACTION_DOWN
                // rather than adding up each step.
                JewelleryStickerView2.this.rootLayout.setRotation((JewelleryStickerView2.this.startRotation + ((float) degrees)) % 360.0f);
            }
            return true;
        }
    }

    /**
     * Corner handle: scales width and height together, moving the left and top margins by the same
     * amounts so the sticker grows around its center.
     */
    class CornerScaleListener implements OnTouchListener {
        CornerScaleListener() {
        }

        @SuppressLint("NewApi")
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (JewelleryStickerView2.this.frozen) {
                return JewelleryStickerView2.this.frozen;
            }
            int rawX = (int) motionEvent.getRawX();
            int rawY = (int) motionEvent.getRawY();
            JewelleryStickerView2.this.layoutParams = (RelativeLayout.LayoutParams) JewelleryStickerView2.this.rootLayout.getLayoutParams();
            int action = motionEvent.getAction();
            if (action == 0) {
                JewelleryStickerView2.this.rootLayout.invalidate();
                JewelleryStickerView2.this.initialX = rawX;
                JewelleryStickerView2.this.initialY = rawY;
                JewelleryStickerView2.this.initialWidth = JewelleryStickerView2.this.rootLayout.getWidth();
                JewelleryStickerView2.this.initialHeight = JewelleryStickerView2.this.rootLayout.getHeight();
                int[] iArr = new int[2];
                JewelleryStickerView2.this.rootLayout.getLocationOnScreen(iArr);
                JewelleryStickerView2.this.leftMar = JewelleryStickerView2.this.layoutParams.leftMargin;
                JewelleryStickerView2.this.topMar = JewelleryStickerView2.this.layoutParams.topMargin;
                JewelleryStickerView2.this.rightMar = JewelleryStickerView2.this.layoutParams.rightMargin;
                JewelleryStickerView2.this.bottomMar = JewelleryStickerView2.this.layoutParams.bottomMargin;
            } else if (action == 2) {
                float degrees = (float) Math.toDegrees(Math.atan2((double) (rawY - JewelleryStickerView2.this.initialY), (double) (rawX - JewelleryStickerView2.this.initialX)));
                if (degrees < 0.0f) {
                    degrees += 360.0f;
                }
                int dx = rawX - JewelleryStickerView2.this.initialX;
                int dy = rawY - JewelleryStickerView2.this.initialY;
                int dySquared = dy * dy;
                // The drag length is projected onto the rotated X axis. Example: no rotation, drag
                // (30, 40): length 50 at about 53 degrees gives 30.
                int sqrt = (int) (Math.sqrt((double) ((dx * dx) + dySquared)) * Math.cos(Math.toRadians((double) (degrees - JewelleryStickerView2.this.rootLayout.getRotation()))));
                // The same drag length is projected onto the rotated Y axis. In that example it is
                // 50 times 0.8, giving 40.
                int rHeight = (int) (Math.sqrt((double) ((dx * dx) + dySquared)) * Math.sin(Math.toRadians((double) (degrees - JewelleryStickerView2.this.rootLayout.getRotation()))));
                int newWidth = (sqrt * 2) + JewelleryStickerView2.this.initialWidth;
                int newHeight = (rHeight * 2) + JewelleryStickerView2.this.initialHeight;
                // Width and height are checked apart, so one side can stop at 150 pixels while the
                // other keeps changing.
                if (newWidth > 150) {
                    JewelleryStickerView2.this.layoutParams.width = newWidth;
                    JewelleryStickerView2.this.layoutParams.leftMargin = JewelleryStickerView2.this.leftMar - sqrt;
                }
                if (newHeight > 150) {
                    JewelleryStickerView2.this.layoutParams.height = newHeight;
                    JewelleryStickerView2.this.layoutParams.topMargin = JewelleryStickerView2.this.topMar - rHeight;
                }
                JewelleryStickerView2.this.rootLayout.setLayoutParams(JewelleryStickerView2.this.layoutParams);
                JewelleryStickerView2.this.rootLayout.performLongClick();
            }
            return true;
        }
    }

    /**
     * Drags the whole sticker and shows its handles on any touch, even when frozen.
     */
    class DragTouchListener implements OnTouchListener {
        /**
         * The gesture detector turns double taps down, but onTouch never reads its result.
         */
        final GestureDetector gestureDetector = new GestureDetector(JewelleryStickerView2.this.context, new DoubleTapDisabledListener());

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
            JewelleryStickerView2.this.showControls();
            if (JewelleryStickerView2.this.frozen) {
                return true;
            }
            int action = motionEvent.getAction();
            if (action == 0) {
                JewelleryStickerView2.this.rootLayout.invalidate();
                this.gestureDetector.onTouchEvent(motionEvent);
                // Touching a sticker raises it above the others and clicks it.
                JewelleryStickerView2.this.rootLayout.bringToFront();
                JewelleryStickerView2.this.rootLayout.performClick();
                // Saves the finger's offset from the top-left margin so the sticker does not jump
                // to the finger.
                JewelleryStickerView2.this.initialX = (int) (motionEvent.getRawX() - ((float) JewelleryStickerView2.this.layoutParams.leftMargin));
                JewelleryStickerView2.this.initialY = (int) (motionEvent.getRawY() - ((float) JewelleryStickerView2.this.layoutParams.topMargin));
            } else if (action == 2) {
                int rawX = (int) motionEvent.getRawX();
                int rawY = (int) motionEvent.getRawY();
                JewelleryStickerView2.this.parentLayout = (RelativeLayout) JewelleryStickerView2.this.getParent();
                // Up to two thirds of the sticker may leave the left edge and up to the width less
                // a third may go right, so a part always stays on screen; moves past that are
                // dropped.
                if (rawX - JewelleryStickerView2.this.initialX > -((JewelleryStickerView2.this.rootLayout.getWidth() * 2) / 3) && rawX - JewelleryStickerView2.this.initialX < JewelleryStickerView2.this.parentLayout.getWidth() - (JewelleryStickerView2.this.rootLayout.getWidth() / 3)) {
                    JewelleryStickerView2.this.layoutParams.leftMargin = rawX - JewelleryStickerView2.this.initialX;
                }
                if (rawY - JewelleryStickerView2.this.initialY > -((JewelleryStickerView2.this.rootLayout.getHeight() * 2) / 3) && rawY - JewelleryStickerView2.this.initialY < JewelleryStickerView2.this.parentLayout.getHeight() - (JewelleryStickerView2.this.rootLayout.getHeight() / 3)) {
                    JewelleryStickerView2.this.layoutParams.topMargin = rawY - JewelleryStickerView2.this.initialY;
                }
                // Very large negative right and bottom margins stop RelativeLayout from squeezing
                // the sticker when it nears the parent's right or bottom edge.
                JewelleryStickerView2.this.layoutParams.rightMargin = -9999999;
                JewelleryStickerView2.this.layoutParams.bottomMargin = -9999999;
                JewelleryStickerView2.this.rootLayout.setLayoutParams(JewelleryStickerView2.this.layoutParams);
            }
            return true;
        }
    }
}
