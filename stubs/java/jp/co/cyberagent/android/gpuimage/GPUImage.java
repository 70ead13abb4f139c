// Stand-in for GPUImage (a GPU renderer; there is no OpenGL here): filters are not applied.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {
    private GPUImageFilter filter;

    public GPUImage(Context context) {
    }

    /**
     * Stored but never applied; the real GPUImage renders with this filter.
     */
    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** Returns an unfiltered copy of the bitmap. */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
