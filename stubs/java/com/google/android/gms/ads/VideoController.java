package com.google.android.gms.ads;

/** Stand-in for the ad SDK's video controller (see MobileAds): the stand-in ads hold no video. */
public final class VideoController {

    /** Whether the ad holds video content. */
    public boolean hasVideoContent() {
        // Fixed false; the SDK's answer depends on the loaded ad.
        return false;
    }

    /** Sets the callbacks for the video's lifecycle; with no video, none is called. */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {

        /** The video ended. */
        public void onVideoEnd() {
        }
    }
}
