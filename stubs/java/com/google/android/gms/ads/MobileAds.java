package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here), with the members the
 * app calls. Initialising does nothing.
 */
public final class MobileAds {

    private MobileAds() {
    }

    /** Initialises the SDK with the app id. */
    public static void initialize(Context context, String applicationId) {
    }
}
