// Stand-in for Google Mobile Ads (not served here): no ad is ever filled or shown.
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
