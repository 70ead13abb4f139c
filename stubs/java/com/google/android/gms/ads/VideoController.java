// Stand-in for Google Mobile Ads (not served here): no ad is ever filled or shown.
package com.google.android.gms.ads;

public final class VideoController {
    public boolean hasVideoContent() {
        // Always false here, even where a real ad has video.
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
