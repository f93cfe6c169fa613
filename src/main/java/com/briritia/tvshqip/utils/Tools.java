/*
 * Builds AdMob ad requests that follow the stored consent answer.
 */
package com.briritia.tvshqip.utils;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;

public class Tools {

    /** The ad request, marked non-personalised when that was the consent answer. */
    public static AdRequest getAdRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        // The default is true, so with no answer stored the request stays personalised. Only a
        // stored false adds the npa extra set to 1.
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(GDPR.PREF_PERSONALISED, true)) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtras(extras);
        }
        return builder.build();
    }
}
