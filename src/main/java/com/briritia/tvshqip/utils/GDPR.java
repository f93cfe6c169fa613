/*
 * Shows a consent dialog only when no answer is stored yet. Either button stores a boolean under
 * PREF_PERSONALISED, and that key's presence suppresses the dialog on later calls.
 * Tools.getAdRequest reads the same key.
 */
package com.briritia.tvshqip.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.briritia.tvshqip.R;

/** Asks once whether ads may be personalised and keeps the answer in the default preferences. */
public class GDPR {

    public static final String PREF_PERSONALISED = "gdpr_personalised_ads";

    public static void updateConsentStatus(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The check uses contains, not getBoolean, so a stored false still counts as answered.
        if (prefs.contains(PREF_PERSONALISED)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.b(activity.getString(R.string.consent_title));
        builder.a(activity.getString(R.string.consent_msg));
        // Back cannot dismiss the dialog. Until a button is pressed nothing is saved, and the next
        // call asks again.
        builder.a(false);
        builder.c(activity.getString(R.string.consent_yes),
                (dialog, which) -> prefs.edit().putBoolean(PREF_PERSONALISED, true).apply());
        builder.a(activity.getString(R.string.consent_no),
                (dialog, which) -> prefs.edit().putBoolean(PREF_PERSONALISED, false).apply());
        builder.c();
    }
}
