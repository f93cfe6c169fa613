/*
 * Robolectric tests of MainActivity's screens and dialogs. Each is launched through App.launch
 * after setting extras, installed packages, preferences or resolvable intents. Helpers find a
 * showing alert dialog by its title view, read text views and click buttons. Started activities
 * are read back with getNextStartedActivity to check action, data and component, and close
 * destroys every launched activity after each test.
 */
package com.briritia.tvshqip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.briritia.tvshqip.activities.ActivityFCMDetail;
import com.briritia.tvshqip.activities.ActivitySearch;
import com.briritia.tvshqip.activities.EPG;
import com.briritia.tvshqip.activities.MainActivity;
import com.briritia.tvshqip.activities.kontakt;
import com.briritia.tvshqip.utils.GDPR;
import com.briritia.tvshqip.utils.Tools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.strings.StringTable;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        App.close();
    }

    /** The showing alert dialog with this title, or null. */
    private static AlertDialog dialogTitled(String title) {
        // Searches every dialog shown in the test but skips dismissed ones, so a closed dialog
        // with the same title is never returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // alertTitle is the androidx title view; dialogs without one give null and are
            // skipped.
            TextView titleView = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
            if (dialog.isShowing() && titleView != null && title.equals(titleView.getText().toString())) {
                // The app's own AlertDialog extends the androidx one, so this cast also covers
                // dialogs built by its Builder.
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        // Throws if the id is absent or the view is not a TextView.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Clicks a dialog's button and runs the click, which the dialog posts. */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Puts a single string extra, which launch copies onto the launcher intent.
     */
    private static MainActivity launchWith(String key, String value) {
        Bundle extras = new Bundle();
        extras.putString(key, value);
        return App.launch(extras);
    }

    /**
     * Registers an activity for the intent so the shadow package manager resolves it to
     * packageName.
     */
    private static void resolve(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void updateDialogOpensUpdateUrlAndFinishes() {
        Bundle extras = new Bundle();
        // A boolean flag plus a URL string extra make MainActivity show the update dialog.
        extras.putBoolean(StringTable.decode(-39182223911754L), true);
        extras.putString(StringTable.decode(-39272418224970L), "https://example.org/update");
        MainActivity main = App.launch(extras);

        AlertDialog update = dialogTitled(StringTable.decode(-40986110176074L));
        // Back cannot dismiss the update dialog.
        assertFalse(shadowOf(update).isCancelable());
        click(update, DialogInterface.BUTTON_POSITIVE);
        Intent view = shadowOf(main).getNextStartedActivity();
        // The positive button starts an intent with this action for the URL, then finishes
        // MainActivity.
        assertEquals(StringTable.decode(-33083370351434L), view.getAction());
        assertEquals(Uri.parse("https://example.org/update"), view.getData());
        assertTrue(main.isFinishing());
    }

    @Test
    public void installedBlockedPackageGetsUninstallDialog() {
        String oops = app.getString(R.string.msg_oops);
        App.launch(null);
        // While the blocked package is absent, no oops dialog appears.
        assertNull(dialogTitled(oops));

        PackageInfo blocked = new PackageInfo();
        blocked.packageName = StringTable.decode(-39319662865226L);
        // installPackage makes the package manager report the package as installed on the next
        // launch.
        shadowOf(app.getPackageManager()).installPackage(blocked);
        MainActivity main = App.launch(null);
        AlertDialog dialog = dialogTitled(oops);
        assertEquals(app.getString(R.string.MosVidh), text(dialog, android.R.id.message));
        assertFalse(shadowOf(dialog).isCancelable());
        // The negative button starts the intent checked below and shows a toast.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        Intent uninstall = shadowOf(main).getNextStartedActivity();
        assertEquals(StringTable.decode(-38855806397258L), uninstall.getAction());
        assertEquals(Uri.parse(StringTable.decode(-38980360448842L)), uninstall.getData());
        assertEquals(StringTable.decode(-39126389336906L), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushMessageShowsDialogWithReadMoreForOtherTypes() {
        MainActivity main = App.launch(null);
        // Builds an intent with type, title and HTML message extras and hands it straight to the
        // receiver, without sending a broadcast.
        Intent push = new Intent(StringTable.decode(-32885801855818L))
                .putExtra(StringTable.decode(-32958816299850L), StringTable.decode(-33074780416842L))
                .putExtra(StringTable.decode(-32971701201738L), "News")
                .putExtra(StringTable.decode(-32997471005514L), "<b>Hello</b>");
        main.fcmReceiver.onReceive(main, push);
        AlertDialog normal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("News", text(normal, R.id.title));
        // The markup is stripped: <b>Hello</b> is shown as Hello.
        assertEquals("Hello", text(normal, R.id.message));
        assertEquals(main.getString(R.string.option_ok), normal.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // For this type the negative button exists but is not shown.
        assertFalse(normal.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());

        // putExtra replaces the type on the same intent, so the title and message stay.
        main.fcmReceiver.onReceive(main, push.putExtra(StringTable.decode(-32958816299850L), "promo"));
        AlertDialog other = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.option_dismis), other.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        click(other, DialogInterface.BUTTON_POSITIVE);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityFCMDetail.class.getName(), detail.getComponent().getClassName());
        // The type is forwarded to the detail screen under its extra key.
        assertEquals("promo", detail.getStringExtra(StringTable.decode(-32872916953930L)));
    }

    @Test
    public void launchTypeOtherThanNormalOpensDetail() {
        String key = StringTable.decode(-40874441026378L);
        MainActivity normal = launchWith(key, StringTable.decode(-40887325928266L));
        // The normal launch type starts nothing.
        assertNull(shadowOf(normal).getNextStartedActivity());

        MainActivity other = launchWith(key, "promo");
        // Any other value, here promo, opens ActivityFCMDetail with that value.
        Intent detail = shadowOf(other).getNextStartedActivity();
        assertEquals(ActivityFCMDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("promo", detail.getStringExtra(StringTable.decode(-40934570568522L)));
    }

    @Test
    public void menuOpensScreensSharesAndRates() {
        MainActivity main = App.launch(null);
        // items and screens pair by index.
        int[] items = {R.id.epg, R.id.kontakto, R.id.search};
        Class<?>[] screens = {EPG.class, kontakt.class, ActivitySearch.class};
        for (int i = 0; i < items.length; i++) {
            // clickMenuItem returns whether the activity handled the item.
            assertTrue(shadowOf(main).clickMenuItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        shadowOf(main).clickMenuItem(R.id.drawer_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        // Share starts an intent with a fixed action and MIME type.
        assertEquals(StringTable.decode(-41617470368586L), share.getAction());
        assertEquals(StringTable.decode(-42343319841610L), share.getType());

        // The market URI prefix followed by the package name.
        String market = StringTable.decode(-42506528598858L) + app.getPackageName();
        shadowOf(main).clickMenuItem(R.id.drawer_rate);
        // Activity checks are still off, so the market intent is started even though nothing
        // resolves it.
        assertEquals(Uri.parse(market), shadowOf(main).getNextStartedActivity().getData());
        // With no app for the market URI, the web URI is opened.
        Intent web = new Intent(StringTable.decode(-42596722912074L), Uri.parse(StringTable.decode(-42712687029066L) + app.getPackageName()));
        resolve(web, "org.example.browser");
        // From here startActivity throws ActivityNotFoundException for intents nothing resolves,
        // which is what drives the fallback.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(main).clickMenuItem(R.id.drawer_rate);
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void menuDialogsShowAndFeedbackPicksMailApp() {
        MainActivity main = App.launch(null);
        shadowOf(main).clickMenuItem(R.id.copyright);
        AlertDialog copyright = dialogTitled(main.getString(R.string.copyright_oni));
        assertEquals(main.getString(R.string.copyright_msg), text(copyright, android.R.id.message));
        click(copyright, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(copyright.isShowing());

        shadowOf(main).clickMenuItem(R.id.drawer_more);
        // The more item shows a dialog titled with the developedby string.
        assertNotNull(dialogTitled(main.getString(R.string.developedby)));

        // The package name is a fixed prefix plus a decoded suffix; resolve makes it the handler
        // for the decoded action and type.
        String mailApp = "org.example" + StringTable.decode(-35531501710154L);
        resolve(new Intent(StringTable.decode(-35398357723978L)).setType(StringTable.decode(-35514321840970L)), mailApp);
        shadowOf(main).clickMenuItem(R.id.feedback);
        // The feedback dialog's positive button starts the mail intent aimed at that resolved
        // package.
        click(dialogTitled(main.getString(R.string.feedback)), DialogInterface.BUTTON_POSITIVE);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(mailApp, mail.getComponent().getPackageName());
        assertEquals(StringTable.decode(-35578746350410L), mail.getAction());
    }

    @Test
    public void backClosesDrawerElseExitsOnSecondPressWithin2000ms() {
        MainActivity main = App.launch(null);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        // Back with the drawer open closes it and shows no toast.
        main.onBackPressed();
        // 60 frames of 16 ms cover 960 ms, enough for the close animation to settle.
        for (int frame = 0; frame < 60; frame++) {
            // Nothing draws here: run the closing animation's frames by hand.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowToast.getLatestToast());

        String pressAgain = main.getString(R.string.press_again_to_exit);
        // The first press records lastBackPressTime and shows the toast.
        main.exitOnDoubleBack();
        assertEquals(pressAgain, ShadowToast.getTextOfLatestToast());
        main.lastBackPressTime -= 2001; // the press was over 2000 ms ago
        // A press more than 2000 ms after the last one only restarts the window; the next press,
        // right after it, finishes the activity.
        main.exitOnDoubleBack();
        assertFalse(main.isFinishing());
        main.exitOnDoubleBack();
        assertTrue(main.isFinishing());
    }

    @Test
    public void consentAnswerIsStoredAndMarksAdRequests() {
        MainActivity main = App.launch(null);
        // No answer is stored yet, so Tools treats ads as personalised and adds no npa extra.
        assertNull(Tools.getAdRequest(main).getNetworkExtras().getString("npa"));
        AlertDialog consent = dialogTitled(main.getString(R.string.consent_title));
        // The negative button stores false.
        click(consent, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(GDPR.PREF_PERSONALISED, true));
        // A stored false makes getAdRequest add npa set to 1.
        assertEquals("1", Tools.getAdRequest(main).getNetworkExtras().getString("npa"));

        App.close();
        // reset drops earlier dialogs, so dialogTitled sees only the new launch's dialogs.
        ShadowDialog.reset();
        App.launch(null);
        // The key now exists, so GDPR shows no dialog.
        assertNull(dialogTitled(main.getString(R.string.consent_title)));
    }

    @Test
    public void savedStateHoldsSelectedIndexAndRecreationKeepsOneFragment() {
        MainActivity main = App.launch(null);
        // selectedIndex is static, so setting it changes what any MainActivity saves.
        MainActivity.selectedIndex = 3;
        Bundle state = new Bundle();
        main.onSaveInstanceState(state);
        // Saved under a decoded key.
        assertEquals(3, state.getInt(StringTable.decode(-41553045859146L)));
        MainActivity rotated = (MainActivity) App.recreateLast();
        // After recreation exactly one fragment exists, not the restored one plus a newly added
        // one.
        assertEquals(1, rotated.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void androidCodenameFollowsRelease() {
        String[] releases = {"4.2", "4.0", "5.1", "8.1", "10"};
        // Each codename entry pairs with the release at the same index.
        long[] codenames = {-44864465644362L, -44911710284618L, -44946070022986L, -45066329107274L, -44812926036810L};
        for (int i = 0; i < releases.length; i++) {
            // Overwrites the final static RELEASE by reflection, so getAndroidCodename sees each
            // release in turn.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", releases[i]);
            // The release is the assertion message, naming the case that failed.
            assertEquals(releases[i], StringTable.decode(codenames[i]), MainActivity.getAndroidCodename());
        }
    }
}
