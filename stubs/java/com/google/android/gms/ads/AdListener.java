package com.google.android.gms.ads;

/** Stand-in for the ad SDK's listener (see MobileAds): a(int) failed, c() closed, d() loaded. */
public abstract class AdListener {

    public void a(int errorCode) {
    }

    public void c() {
    }

    public void d() {
    }
}
