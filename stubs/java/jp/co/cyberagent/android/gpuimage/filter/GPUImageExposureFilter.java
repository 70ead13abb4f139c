// Stand-in for GPUImage (a GPU renderer; there is no OpenGL here): filters are not applied.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageExposureFilter extends GPUImageFilter {
    public void setExposure(float value) {
    }
}
