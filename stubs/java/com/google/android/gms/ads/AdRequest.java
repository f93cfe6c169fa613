package com.google.android.gms.ads;

import android.os.Bundle;

/** Stand-in for the ad SDK's ad request (see MobileAds): it carries the network extras only. */
public class AdRequest {

    private final Bundle networkExtras;

    AdRequest(Bundle networkExtras) {
        this.networkExtras = networkExtras;
    }

    public Bundle getNetworkExtras() {
        return networkExtras;
    }

    public static class Builder {

        private final Bundle networkExtras = new Bundle();

        /** Adds extras for the ad network, such as the non-personalised mark. */
        public Builder addNetworkExtras(Bundle extras) {
            networkExtras.putAll(extras);
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest(networkExtras);
        }
    }
}
