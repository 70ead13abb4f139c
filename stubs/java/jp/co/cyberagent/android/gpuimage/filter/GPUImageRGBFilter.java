// Stand-in for GPUImage (a GPU renderer; there is no OpenGL here): filters are not applied.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageRGBFilter extends GPUImageFilter {
    public void setRed(float value) {
    }

    public void setGreen(float value) {
    }

    public void setBlue(float value) {
    }
}
