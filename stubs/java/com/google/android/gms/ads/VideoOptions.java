package com.google.android.gms.ads;

/** Stand-in for the ad SDK's video options (see MobileAds): the stand-in ads play no video. */
public final class VideoOptions {

    public static final class Builder {

        /** Sets whether video starts muted. */
        public Builder setStartMuted(boolean startMuted) {
            // Ignores startMuted; the SDK's builder records it.
            return this;
        }

        /** Builds the options. */
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
