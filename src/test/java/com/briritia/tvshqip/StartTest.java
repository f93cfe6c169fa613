/*
 * Launches the app once and checks MainActivity's extras and drawer, a MainFragment in
 * fragment_container under the StringTable.decode tag, a banner ad that turns visible after idle
 * work, and a showing consent dialog titled consent_title; App.close runs after the test even if
 * it fails.
 */
package com.briritia.tvshqip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.briritia.tvshqip.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.strings.StringTable;
import fragments.MainFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void close() {
        App.close();
    }

    @Test
    public void launcherOpensMainActivityWithFragmentBannerAndConsentDialog() {
        MainActivity main = App.launch(null);

        assertNotNull(main.getIntent().getExtras());
        assertNotNull(main.findViewById(R.id.drawer_layout));
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(StringTable.decode(-40792836647754L));
        assertTrue(fragment instanceof MainFragment);
        assertEquals(R.id.fragment_container, fragment.getId());
        // idleUntil lets posted work run until the banner is visible, and the assertion needs it
        // to report that the condition was met.
        assertTrue(App.idleUntil(() -> main.adView.getVisibility() == View.VISIBLE));
        // This is the last dialog shown, so the consent dialog must be the app's latest one at
        // this point.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // This id exists only in an AppCompat alert dialog; in any other dialog title is null and
        // the next line throws.
        TextView title = consent.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(main.getString(R.string.consent_title), title.getText().toString());
    }
}
