// Stand-in for GPUImage (a GPU renderer; there is no OpenGL here): filters are not applied.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {
    public void setBitmap(Bitmap bitmap) {
    }
}
