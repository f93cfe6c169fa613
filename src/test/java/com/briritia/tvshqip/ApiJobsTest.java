/*
 * Robolectric tests that run MainActivity's network jobs against a MockWebServer. serve points
 * api.url at the server before each test. Its dispatcher answers get_user_agent from adsCode and
 * adsBody and every other path from userBody, so a test sets those fields before launching to
 * choose a response. App.idleUntil runs the main looper while Retrofit and HttpTask finish on
 * other threads. close tears down activities, server and property so tests do not leak into each
 * other.
 */
package com.briritia.tvshqip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.briritia.tvshqip.activities.MainActivity;
import com.briritia.tvshqip.utils.HttpTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.strings.StringTable;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Robolectric gives each test a fresh application and shadows the Android services used here.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiJobsTest {

    /**
     * The status value a user body needs for MainActivity to treat the user as found.
     */
    private static final String FOUND = StringTable.decode(-36665373076298L);

    private final MockWebServer server = new MockWebServer();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Tests that do not set FOUND use this default status, so the user counts as unknown.
     */
    private String userBody = "{\"status\":\"unknown\"}";
    private String adsBody = "{\"tabela_ads\":\"popup\"}";
    /**
     * Tests set this to 500 to make the ads fetch fail with an HTTP error.
     */
    private int adsCode = 200;

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Matching is by prefix, so get_user, whose path carries a query, and HttpTask
                // posts such as /register all fall through to userBody.
                if (request.getPath().startsWith("/api/get_user_agent")) {
                    return new MockResponse().setResponseCode(adsCode).setBody(adsBody);
                }
                return new MockResponse().setBody(userBody);
            }
        });
        server.start();
        // ApiClient.getApi reads this property, so it must be set before any activity launches.
        System.setProperty("api.url", server.url("/").toString());
    }

    @After
    public void close() throws Exception {
        // Activities are destroyed first. Then the server stops and the property is cleared, so
        // the next test starts from the default URL.
        App.close();
        server.shutdown();
        System.clearProperty("api.url");
    }

    /**
     * Sets the boolean extra that makes MainActivity fetch the ads table; SplashActivity forwards
     * it.
     */
    private static MainActivity launchWithAdPopup() {
        Bundle extras = new Bundle();
        extras.putBoolean(StringTable.decode(-39242353453898L), true);
        return App.launch(extras);
    }

    /**
     * ShadowLog records every Log call, so a tag counts once it has any entry.
     */
    private static boolean logged(String tag) {
        return !ShadowLog.getLogsForTag(tag).isEmpty();
    }

    @Test
    public void adsTableWithoutMarkerShowsPopupWithCountdown() {
        MainActivity main = launchWithAdPopup();
        // The loading dialog is already shown when launch returns, before the ads response
        // arrives.
        assertTrue(ShadowDialog.getShownDialogs().contains(main.loadingDialog));

        // idleUntil lets the Retrofit callback, posted to the main looper, create the popup.
        assertTrue(App.idleUntil(() -> main.popupDialog != null));
        assertTrue(main.popupDialog.isShowing());
        assertFalse(main.loadingDialog.isShowing());
        TextView countTime = main.popupDialog.findViewById(R.id.counttime);
        // The countdown text starts with a fixed prefix followed by 2.
        assertTrue(countTime.getText().toString().startsWith(StringTable.decode(-33199334468426L) + "2"));
        main.popupDialog.dismiss();
    }

    @Test
    public void adsTableWithMarkerShowsNoPopup() {
        // Appending the marker text to the table value turns the popup off.
        adsBody = "{\"tabela_ads\":\"popup" + StringTable.decode(-36321775692618L) + "\"}";
        MainActivity main = launchWithAdPopup();

        // The loading dialog closing shows the response was handled; after that no popup exists
        // and the activity stays open.
        assertTrue(App.idleUntil(() -> !main.loadingDialog.isShowing()));
        assertNull(main.popupDialog);
        assertFalse(main.isFinishing());
    }

    @Test
    public void failedAdsFetchShowsErrorAndFinishes() throws Exception {
        // An HTTP error here and an unreachable server below each end with a different toast, so
        // both failure paths are covered.
        adsCode = 500;
        MainActivity refused = launchWithAdPopup();
        assertTrue(App.idleUntil(refused::isFinishing));
        assertEquals(StringTable.decode(-36330365627210L), ShadowToast.getTextOfLatestToast());

        // Starting then shutting down a server yields a URL with nothing listening, so the
        // connection is refused.
        MockWebServer dead = new MockWebServer();
        dead.start();
        System.setProperty("api.url", dead.url("/").toString());
        dead.shutdown();
        MainActivity unreachable = launchWithAdPopup();
        assertTrue(App.idleUntil(unreachable::isFinishing));
        assertEquals(StringTable.decode(-36356135430986L), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownUserOfflineGetsNoInternetToastAndNoBanner() throws Exception {
        // A null active network makes NetworkCheck.isConnect report offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = App.launch(null);

        // With no id stored, the query value is the text null wrapped in encoded quotes.
        assertEquals("/api/get_user?user_unique_id=%22null%22", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        String noInternet = main.getString(R.string.no_internet_text);
        assertTrue(App.idleUntil(() -> noInternet.equals(ShadowToast.getTextOfLatestToast())));
        // Offline, the banner view is hidden with GONE.
        assertEquals(View.GONE, main.adView.getVisibility());
    }

    @Test
    public void unknownUserOnlineWithTokenRegistersDevice() {
        // commit, not apply, writes the token before the launch reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(StringTable.decode(-43180838464330L), "token-1").commit();
        App.launch(null);

        String registered = StringTable.decode(-43996882250570L);
        // MainActivity logs under this tag when registering, with the token at the start of the
        // message.
        assertTrue(App.idleUntil(() -> logged(registered)));
        assertTrue(ShadowLog.getLogsForTag(registered).get(0).msg.startsWith("token-1"));
        // The registration URL is a placeholder, not a URL: the post fails and is only logged.
        assertTrue(App.idleUntil(() -> logged("HttpTask")));
        // HttpTask logs its failure at ERROR level.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("HttpTask").get(0).type);
    }

    @Test
    public void knownUserIsOnlyLoggedWhenTokenAndIdMatchElseSendsUserData() {
        // Stores the device id that MainActivity reads through Settings.Secure.
        Settings.Secure.putString(app.getContentResolver(), StringTable.decode(-40535138609994L), "device-1");
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(StringTable.decode(-36678257978186L), "token-1").commit();
        // A found user with the same id and token as stored on the device.
        userBody = "{\"status\":\"" + FOUND + "\",\"response\":{\"user_unique_id\":\"device-1\",\"user_android_token\":\"token-1\"}}";
        App.launch(null);
        // Matching id and token only log under the first tag; the second tag, used when sending
        // user data, stays silent.
        assertTrue(App.idleUntil(() -> logged(StringTable.decode(-36721207651146L))));
        assertFalse(logged(StringTable.decode(-44074191661898L)));

        // A different token makes the next launch take the sending path.
        userBody = userBody.replace("token-1", "token-2");
        App.launch(null);
        assertTrue(App.idleUntil(() -> logged(StringTable.decode(-44074191661898L))));
    }

    @Test
    public void httpTaskPostsPairsFormEncoded() throws Exception {
        // The values hold a space, an ampersand and a non-ASCII letter to exercise URLEncoder.
        List<NameValuePair> pairs = List.of(new BasicNameValuePair("user_token", "a b&c"), new BasicNameValuePair("id", "ë"));
        // A one-slot array lets the lambda write the result back.
        String[] answer = new String[1];
        // execute runs doInBackground off the main thread. The listener is called only when the
        // main looper runs, hence idleUntil below.
        new HttpTask(body -> answer[0] = body, app, server.url("/register").toString(), pairs, false).execute();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("application/x-www-form-urlencoded", request.getHeader("Content-Type"));
        // Pairs joined by &: a b&c becomes a+b%26c, and ë becomes its UTF-8 bytes %C3%AB.
        assertEquals("user_token=a+b%26c&id=%C3%AB", request.getBody().readUtf8());
        // The dispatcher answers /register with userBody.
        assertTrue(App.idleUntil(() -> userBody.equals(answer[0])));
    }
}
