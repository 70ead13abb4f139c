// Stand-in for GPUImage (a GPU renderer; there is no OpenGL here): filters are not applied.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {
    public void setVignetteCenter(PointF center) {
    }

    public void setVignetteColor(float[] color) {
    }

    public void setVignetteStart(float start) {
    }

    public void setVignetteEnd(float end) {
    }
}
