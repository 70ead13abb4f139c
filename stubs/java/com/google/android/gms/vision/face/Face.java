// Stand-in for the Mobile Vision face API (not served here): the detector finds no faces.
package com.google.android.gms.vision.face;

import android.graphics.PointF;

/** A detected face: the top-left corner of its box and the box's size. */
public class Face {
    private final PointF position;
    private final float width;
    private final float height;

    public Face(PointF position, float width, float height) {
        this.position = position;
        this.width = width;
        this.height = height;
    }

    public PointF getPosition() {
        return position;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
