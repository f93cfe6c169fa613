package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here), with the short method
 * names the app calls. Initialising does nothing.
 */
public final class MobileAds {

    private MobileAds() {
    }

    /** Initialises the SDK with the app id. */
    public static void a(Context context, String applicationId) {
    }
}
