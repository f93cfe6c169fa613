/*
 * Runs the app's main screen and the device registration behind it. onCreate first reads intent
 * extras that decide whether an update prompt and an ad popup appear. It then checks a fixed set
 * of package names and builds a dialog for each one found, starts the banner ad, adds
 * MainFragment, and prepares a receiver for push messages. Last, it asks the server for this
 * device's user record, keyed by the Android ID, and either re-sends the token or registers the
 * device. The receiver is registered in onResume and removed in onPause, so push dialogs appear
 * only while the screen is in front.
 */
package com.briritia.tvshqip.activities;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.briritia.tvshqip.utils.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.briritia.tvshqip.R;
import com.briritia.tvshqip.callbacks.CallBackUserAgent;
import com.briritia.tvshqip.callbacks.CallbackUser;
import com.briritia.tvshqip.models.User;
import com.briritia.tvshqip.utils.GDPR;
import com.briritia.tvshqip.utils.HttpTask;
import com.briritia.tvshqip.utils.NetworkCheck;
import com.briritia.tvshqip.utils.Tools;

import app.strings.StringTable;

import api.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import toast.ToastHelper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import fragments.MainFragment;

public class MainActivity extends AppCompatActivity {

    /**
     * Assigned in the static block below and used as the log tag by the popup's video callbacks in
     * showPopup.
     */
    public static String logTag;

    /**
     * Static, so it is shared by every instance; onCreate resets it to 0 and onSaveInstanceState
     * writes it into the saved-state bundle.
     */
    public static int selectedIndex = 0;

    /**
     * Default shared preferences, assigned in onCreate before checkUserStatus runs;
     * checkUserStatus, registerDevice and sendUserData all read the stored token from it.
     */
    public SharedPreferences prefs;
    /**
     * Created anew on each showPopup call; it is closed either by the 28-second timer or when the
     * native ad reports it was closed.
     */
    public Dialog popupDialog;
    public VideoController videoController;
    public NativeExpressAdView nativeAdView;
    /**
     * Created only when the ad popup is requested; both outcomes of fetchAdsTable dismiss it, so
     * it must exist before that request goes out.
     */
    public AlertDialog loadingDialog;
    public View rootView;
    /**
     * The pending user lookup; its failure callback checks whether this call was cancelled before
     * falling back to registration.
     */
    public Call<CallbackUser> userCall = null;
    /**
     * The server's user record, filled in only when the lookup in checkUserStatus returns the
     * expected status.
     */
    public User user;
    /**
     * The device's Settings.Secure value, read in onCreate; it is the key for the user lookup and
     * is sent as a parameter when registering.
     */
    public String androidId;
    /**
     * Starts at 0, so the first back press always shows the exit hint, because the current time
     * minus 0 is far above the 2000 ms window.
     */
    public long lastBackPressTime = 0;
    public BroadcastReceiver fcmReceiver;
    public AdView adView;
    /**
     * Holds the dialog most recently built from the options menu; the close and "no" buttons
     * cancel whatever dialog this field holds when they are clicked.
     */
    public AlertDialog alertDialog;
    /**
     * Read when the update button is clicked, not when the dialog is built, so being set after
     * showUpdateDialog() in onCreate still reaches the handler.
     */
    public String updateUrl;
    /**
     * Both flags come from the launching intent's extras in onCreate.
     */
    public boolean showAdPopup, showUpdateDialog;
    /**
     * Server-supplied text from fetchAdsTable; the ad popup is shown only when this text lacks a
     * particular marker string.
     */
    public String adsTable;
    public Call<CallBackUserAgent> agentCall = null;

    static {
        // logTag is set once at class load; the popup's video logging uses it.
        logTag = StringTable.decode(-45397041589066L);
    }

    /**
     * Builds the waiting dialog for the ad-table request and keeps what the builder's final call
     * returns in loadingDialog, which fetchAdsTable's callbacks later dismiss.
     */
    public final void createLoadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.b(StringTable.decode(-42910255524682L));
        builder.a(StringTable.decode(-42957500164938L));
        builder.a(false);
        loadingDialog = builder.c();
    }

    /**
     * A back press while the navigation drawer is open only closes the drawer; otherwise it goes
     * to the double-press exit check.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            exitOnDoubleBack();
        }
    }

    /**
     * getPackageGids throws NameNotFoundException when no package has that name, so a normal
     * return means installed and that exception means not installed; other exceptions are not
     * caught here.
     */
    public final boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageGids(packageName);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The order of steps matters. Extras are read before showUpdateDialog(), which tests the flag.
     * The loading dialog exists before fetchAdsTable(). prefs and androidId are set before
     * checkUserStatus() at the very end.
     */
    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // getExtras() is dereferenced directly, so the launching intent is expected to carry an
        // extras bundle.
        showUpdateDialog = getIntent().getExtras().getBoolean(StringTable.decode(-39182223911754L));
        showAdPopup = getIntent().getExtras().getBoolean(StringTable.decode(-39242353453898L));
        showUpdateDialog();
        updateUrl = getIntent().getStringExtra(StringTable.decode(-39272418224970L));
        // createLoadingDialog must run before fetchAdsTable, because that request's callbacks
        // dismiss loadingDialog.
        if (showAdPopup) {
            createLoadingDialog();
            fetchAdsTable();
        }

        // Each listed package that is installed gets a blocking dialog asking to uninstall it
        boolean isInstalled20 = isPackageInstalled(StringTable.decode(-39319662865226L), getPackageManager());
        boolean isInstalled21 = isPackageInstalled(StringTable.decode(-39431332014922L), getPackageManager());
        boolean isInstalled22 = isPackageInstalled(StringTable.decode(-39525821295434L), getPackageManager());
        boolean isInstalled23 = isPackageInstalled(StringTable.decode(-39637490445130L), getPackageManager());
        boolean isInstalled24 = isPackageInstalled(StringTable.decode(-39762044496714L), getPackageManager());
        boolean isInstalled25 = isPackageInstalled(StringTable.decode(-39890893515594L), getPackageManager());

        // All checks run before any dialog is built, and each package found gets its own dialog,
        // so several can be built in turn in the order of the blocks below.
        boolean isInstalled30 = isPackageInstalled(StringTable.decode(-40049807305546L), getPackageManager());
        boolean isInstalled31 = isPackageInstalled(StringTable.decode(-40144296586058L), getPackageManager());
        boolean isInstalled32 = isPackageInstalled(StringTable.decode(-40230195931978L), getPackageManager());

        boolean isInstalled33 = isPackageInstalled(StringTable.decode(-40333275147082L), getPackageManager());
        boolean isInstalled34 = isPackageInstalled(StringTable.decode(-40436354362186L), getPackageManager());

        // The blocks test the flags in the order 32, 31, 30, 25 down to 20, then 34 and 33, which
        // sets the order in which the dialogs are built.
        if (isInstalled32) {
            AlertDialog.Builder builderD = new AlertDialog.Builder(this);
            builderD.a(R.drawable.notallowed);
            builderD.b(getResources().getString(R.string.msg_oops));
            builderD.a(false);
            builderD.a(getResources().getString(R.string.MosVidh7));

            // The button starts an activity from an action and data URI taken from StringTable,
            // then shows a long info toast; the activity itself is not finished here.
            builderD.a(getResources().getString(R.string.unistall), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    Intent intent = new Intent(StringTable.decode(-31897959377738L));
                    intent.setData(Uri.parse(StringTable.decode(-32022513429322L)));
                    startActivity(intent);
                    ToastHelper.info(MainActivity.this, StringTable.decode(-32159952382794L), Toast.LENGTH_LONG).show();

                }
            });

            builderD.c();

        }
        if (isInstalled31) {
            AlertDialog.Builder builderD = new AlertDialog.Builder(this);
            builderD.a(R.drawable.notallowed);
            builderD.b(getResources().getString(R.string.msg_oops));
            builderD.a(false);
            builderD.a(getResources().getString(R.string.MosVidh9));
            builderD.a(getResources().getString(R.string.unistall), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    Intent intent = new Intent(StringTable.decode(-33882234268490L));
                    intent.setData(Uri.parse(StringTable.decode(-34006788320074L)));
                    startActivity(intent);
                    ToastHelper.info(MainActivity.this, StringTable.decode(-34127047404362L), Toast.LENGTH_LONG).show();

                }
            });

            builderD.c();

        }

        // Same pattern as the blocks above, differing only in the message resource and in the
        // strings used for the intent and toast.
        if (isInstalled30) {
            AlertDialog.Builder builderD = new AlertDialog.Builder(this);
            builderD.a(R.drawable.notallowed);
            builderD.b(getResources().getString(R.string.msg_oops));
            builderD.a(false);
            builderD.a(getResources().getString(R.string.MosVidh8));
            builderD.a(getResources().getString(R.string.unistall), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    Intent intent = new Intent(StringTable.decode(-36854351637322L));
                    intent.setData(Uri.parse(StringTable.decode(-36978905688906L)));
                    startActivity(intent);
                    ToastHelper.info(MainActivity.this, StringTable.decode(-37107754707786L), Toast.LENGTH_LONG).show();

                }
            });

            builderD.c();

        }

        if (isInstalled25) {
            AlertDialog.Builder builderD = new AlertDialog.Builder(this);
            builderD.a(R.drawable.notallowed);
            builderD.b(getResources().getString(R.string.msg_oops));
            builderD.a(false);
            builderD.a(getResources().getString(R.string.MosVidh3));
            builderD.a(getResources().getString(R.string.unistall), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    Intent intent = new Intent(StringTable.decode(-37163589282634L));
                    intent.setData(Uri.parse(StringTable.decode(-37288143334218L)));
                    startActivity(intent);
                    ToastHelper.info(MainActivity.this, StringTable.decode(-37481416862538L), Toast.LENGTH_LONG).show();

                }
            });

            builderD.c();

        }

        if (isInstalled24) {
            AlertDialog.Builder builderD = new AlertDialog.Builder(this);
            builderD.a(R.drawable.notallowed);
            builderD.b(getResources().getString(R.string.msg_oops));
            builderD.a(false);
            builderD.a(getResources().getString(R.string.MosVidh4));
            builderD.a(getResources().getString(R.string.unistall), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    Intent intent = new Intent(StringTable.decode(-37537251437386L));
                    intent.setData(Uri.parse(StringTable.decode(-37661805488970L)));
                    startActivity(intent);
                    ToastHelper.info(MainActivity.this, StringTable.decode(-37825014246218L), Toast.LENGTH_LONG).show();

                }
            });

            builderD.c();

        }

        if (isInstalled23) {
            AlertDialog.Builder builderD = new AlertDialog.Builder(this);
            builderD.a(R.drawable.notallowed);
            builderD.b(getResources().getString(R.string.msg_oops));
            builderD.a(false);
            builderD.a(getResources().getString(R.string.MosVidh5));
            builderD.a(getResources().getString(R.string.unistall), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    Intent intent = new Intent(StringTable.decode(-37880848821066L));
                    intent.setData(Uri.parse(StringTable.decode(-38005402872650L)));
                    startActivity(intent);
                    ToastHelper.info(MainActivity.this, StringTable.decode(-38164316662602L), Toast.LENGTH_LONG).show();

                }
            });

            builderD.c();

        }

        if (isInstalled22) {
            AlertDialog.Builder builderD = new AlertDialog.Builder(this);
            builderD.a(R.drawable.notallowed);
            builderD.b(getResources().getString(R.string.msg_oops));
            builderD.a(false);
            builderD.a(getResources().getString(R.string.MosVidh6));
            builderD.a(getResources().getString(R.string.unistall), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    Intent intent = new Intent(StringTable.decode(-38220151237450L));
                    intent.setData(Uri.parse(StringTable.decode(-38344705289034L)));
                    startActivity(intent);
                    ToastHelper.info(MainActivity.this, StringTable.decode(-38490734177098L), Toast.LENGTH_LONG).show();

                }
            });

            builderD.c();

        }

        if (isInstalled21) {
            AlertDialog.Builder builderD = new AlertDialog.Builder(this);
            builderD.a(R.drawable.notallowed);
            builderD.b(getResources().getString(R.string.msg_oops));
            builderD.a(false);
            builderD.a(getResources().getString(R.string.MosVidhH));
            builderD.a(getResources().getString(R.string.unistall), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    Intent intent = new Intent(StringTable.decode(-38546568751946L));
                    intent.setData(Uri.parse(StringTable.decode(-38671122803530L)));
                    startActivity(intent);
                    ToastHelper.info(MainActivity.this, StringTable.decode(-38799971822410L), Toast.LENGTH_LONG).show();

                }
            });

            builderD.c();

        }

        if (isInstalled20) {
            AlertDialog.Builder builderD = new AlertDialog.Builder(this);
            builderD.a(R.drawable.notallowed);
            builderD.b(getResources().getString(R.string.msg_oops));
            builderD.a(false);
            builderD.a(getResources().getString(R.string.MosVidh));
            builderD.a(getResources().getString(R.string.unistall), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    Intent intent = new Intent(StringTable.decode(-38855806397258L));
                    intent.setData(Uri.parse(StringTable.decode(-38980360448842L)));
                    startActivity(intent);
                    ToastHelper.info(MainActivity.this, StringTable.decode(-39126389336906L), Toast.LENGTH_LONG).show();

                }
            });

            builderD.c();

        }

        // The checks for 34 and 33 reuse the same message resource as the check for 20, with their
        // own intent and toast strings.
        if (isInstalled34) {
            AlertDialog.Builder builderD = new AlertDialog.Builder(this);
            builderD.a(R.drawable.notallowed);
            builderD.b(getResources().getString(R.string.msg_oops));
            builderD.a(false);
            builderD.a(getResources().getString(R.string.MosVidh));
            builderD.a(getResources().getString(R.string.unistall), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    Intent intent = new Intent(StringTable.decode(-32215786957642L));
                    intent.setData(Uri.parse(StringTable.decode(-32340341009226L)));
                    startActivity(intent);
                    ToastHelper.info(MainActivity.this, StringTable.decode(-32473484995402L), Toast.LENGTH_LONG).show();

                }
            });

            builderD.c();

        }

        if (isInstalled33) {
            AlertDialog.Builder builderD = new AlertDialog.Builder(this);
            builderD.a(R.drawable.notallowed);
            builderD.b(getResources().getString(R.string.msg_oops));
            builderD.a(false);
            builderD.a(getResources().getString(R.string.MosVidh));
            builderD.a(getResources().getString(R.string.unistall), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    Intent intent = new Intent(StringTable.decode(-32529319570250L));
                    intent.setData(Uri.parse(StringTable.decode(-32653873621834L)));
                    startActivity(intent);
                    ToastHelper.info(MainActivity.this, StringTable.decode(-32817082379082L), Toast.LENGTH_LONG).show();

                }
            });

            builderD.c();

        }
        // The content root view, kept in a field; nothing else in onCreate reads it.
        rootView = findViewById(android.R.id.content);
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Must be read before checkUserStatus at the end of onCreate, which sends this value as
        // the lookup key.
        androidId = Settings.Secure.getString(getContentResolver(), StringTable.decode(-40535138609994L));
        Log.d(StringTable.decode(-40582383250250L), StringTable.decode(-40599563119434L));

        // The banner is requested on every creation, including when the activity is recreated.
        initAds();

        // A fresh or recreated activity always starts with index 0; the saved value is not read
        // back here.
        selectedIndex = 0;
        // The fragment is added under the tag below on a fresh start; a recreated activity gets it
        // back from its saved state.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fragment_container, new MainFragment(), StringTable.decode(-40792836647754L));
            ft.commit();
        }

        // Shows incoming push messages as a dialog while the activity is in front
        fcmReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts with any other action are ignored, even though onResume registers
                // this receiver for two filters.
                if (intent.getAction().equals(StringTable.decode(-32885801855818L))) {
                    String type = intent.getStringExtra(StringTable.decode(-32958816299850L));
                    String title = intent.getStringExtra(StringTable.decode(-32971701201738L));
                    String body = intent.getStringExtra(StringTable.decode(-32997471005514L));

                    View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.custom_dialog, null);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);

                    dialogBuilder.b(dialogView);

                    TextView titleV = dialogView.findViewById(R.id.title);
                    TextView bodyV = dialogView.findViewById(R.id.message);

                    // A message without a type extra shows nothing. The normal type gets a single
                    // OK button, while any other type gets a read-more button that opens
                    // ActivityFCMDetail with the type, plus a dismiss button.
                    if (type != null) {
                        boolean isNormal = type.equals(StringTable.decode(-33074780416842L));
                        titleV.setText(title);
                        if (isNormal) {
                            bodyV.setText(Html.fromHtml(body));
                            dialogBuilder.c(MainActivity.this.getResources().getString(R.string.option_ok), null);
                        } else {
                            bodyV.setText(Html.fromHtml(body));
                            dialogBuilder.c(MainActivity.this.getResources().getString(R.string.option_read_more), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent n = new Intent(MainActivity.this.getApplicationContext(), ActivityFCMDetail.class);
                                    n.putExtra(StringTable.decode(-32872916953930L), type);
                                    MainActivity.this.startActivity(n);
                                }
                            });

                            dialogBuilder.a(MainActivity.this.getResources().getString(R.string.option_dismis), null);
                        }
                        dialogBuilder.a(false);
                        dialogBuilder.c();
                    }
                }
            }
        };
        // A push type passed in the launching intent is handled once here: one specific value is
        // only logged, and any other value opens ActivityFCMDetail at once with that type.
        String type = getIntent().getStringExtra(StringTable.decode(-40874441026378L));

        if (type != null) {
            if (type.equals(StringTable.decode(-40887325928266L))) {
                Log.d(StringTable.decode(-40895915862858L), type);
            } else {
                Intent n = new Intent(this, ActivityFCMDetail.class);
                n.putExtra(StringTable.decode(-40934570568522L), type);
                startActivity(n);
                Log.d(StringTable.decode(-40947455470410L), type);
            }
        }
        // Consent status is updated on each creation, before the user lookup starts.
        GDPR.updateConsentStatus(this);
        // Runs last, because its callbacks read prefs and androidId, which are assigned above.
        checkUserStatus();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    /**
     * Each handled item returns true; ids not listed fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.epg:
                Intent e = new Intent(getApplicationContext(), EPG.class);
                startActivity(e);
                return true;

            case R.id.kontakto:
                Intent k = new Intent(getApplicationContext(), kontakt.class);
                startActivity(k);
                return true;

            case R.id.search:
                Intent s = new Intent(getApplicationContext(), ActivitySearch.class);
                startActivity(s);
                return true;

            // The close button cancels alertDialog, which the assignment at the end of this case
            // points at before any click can happen.
            case R.id.copyright:

                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.b(getResources().getString(R.string.copyright_oni));
                alertBuilder.a(false);
                alertBuilder.a(getResources().getString(R.string.copyright_msg));
                alertBuilder.a(getResources().getString(R.string.option_close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // alertDialog holds the most recently built dialog. Here it is assigned just
                        // below, before any click can happen.
                        alertDialog.cancel();
                    }
                });
                alertDialog = alertBuilder.c();

                return true;

            // Builds a share intent whose action, extras and MIME type all come from StringTable
            // and starts it directly.
            case R.id.drawer_share:
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(StringTable.decode(-41617470368586L));
                sharingIntent.putExtra(StringTable.decode(-41733434485578L), StringTable.decode(-41857988537162L));
                sharingIntent.putExtra(StringTable.decode(-41922413046602L), StringTable.decode(-42034082196298L));
                sharingIntent.setType(StringTable.decode(-42343319841610L));
                startActivity(sharingIntent);
                return true;

            // If no activity handles the first URI, startActivity throws ActivityNotFoundException
            // and the second URI is tried with the same package name appended.
            case R.id.drawer_rate:
                String package_nm = getPackageName();
                try {
                    Intent marketIntent = new Intent(StringTable.decode(-42390564481866L), Uri.parse(StringTable.decode(-42506528598858L) + package_nm));
                    startActivity(marketIntent);

                } catch (ActivityNotFoundException anfe) {
                    Intent marketIntent = new Intent(StringTable.decode(-42596722912074L), Uri.parse(StringTable.decode(-42712687029066L) + package_nm));
                    startActivity(marketIntent);
                }
                return true;

            // The positive button looks for an installed activity to target for the email; the
            // negative button cancels the dialog held in alertDialog.
            case R.id.feedback:
                final PackageManager pm = getPackageManager();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.b(getResources().getString(R.string.feedback));
                builder.a(false);
                builder.a(getResources().getString(R.string.feedback_msg));
                builder.c(getResources().getString(R.string.feedback_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        final Intent emailIntent = new Intent(StringTable.decode(-35282393606986L));
                        final Intent queryIntent = new Intent(StringTable.decode(-35398357723978L));
                        queryIntent.setType(StringTable.decode(-35514321840970L));
                        // Lists the activities that answer the query intent's type; each one whose
                        // package name contains the StringTable substring overwrites the component
                        // and extras, so the last match wins.
                        final List<ResolveInfo> list = pm.queryIntentActivities(queryIntent, 0);
                        for (int index = 0; index < list.size(); index++) {
                            ResolveInfo info = list.get(index);
                            if (info.activityInfo.packageName.contains(StringTable.decode(-35531501710154L))) {
                                emailIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                                emailIntent.setAction(StringTable.decode(-35578746350410L));
                                emailIntent.putExtra(StringTable.decode(-35694710467402L), new String[]{StringTable.decode(-35810674584394L)});
                                emailIntent.setType(StringTable.decode(-35892278963018L));
                                emailIntent.putExtra(StringTable.decode(-35956703472458L), StringTable.decode(-36068372622154L));
                                emailIntent.putExtra(StringTable.decode(-36072667589450L), StringTable.decode(-36197221641034L));
                            }
                        }
                        // If nothing matched, emailIntent still carries only the action from its
                        // constructor, with no component or extras, and is started as is.
                        startActivity(emailIntent);
                    }
                });
                builder.a(getResources().getString(R.string.option_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // This refers to this case's dialog, because alertDialog is assigned just
                        // below before any click.
                        alertDialog.cancel();
                    }
                });
                alertDialog = builder.c();
                return true;


            // Same flow as the feedback case, with its own strings for the query, the package
            // filter and the email fields.
            case R.id.drawer_more:
                final PackageManager pmA = getPackageManager();
                AlertDialog.Builder builderA = new AlertDialog.Builder(this);
                builderA.b(getResources().getString(R.string.developedby));
                builderA.a(false);
                builderA.a(getResources().getString(R.string.developer_msg));
                builderA.c(getResources().getString(R.string.contact), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        final Intent emailIntent = new Intent(StringTable.decode(-34182881979210L));
                        final Intent queryIntent = new Intent(StringTable.decode(-34298846096202L));
                        queryIntent.setType(StringTable.decode(-34414810213194L));
                        final List<ResolveInfo> list = pmA.queryIntentActivities(queryIntent, 0);
                        for (int index = 0; index < list.size(); index++) {
                            ResolveInfo info = list.get(index);
                            if (info.activityInfo.packageName.contains(StringTable.decode(-34431990082378L))) {
                                emailIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                                emailIntent.setAction(StringTable.decode(-34479234722634L));
                                emailIntent.putExtra(StringTable.decode(-34595198839626L), new String[]{StringTable.decode(-34711162956618L)});
                                emailIntent.setType(StringTable.decode(-34797062302538L));
                                emailIntent.putExtra(StringTable.decode(-34861486811978L), StringTable.decode(-34973155961674L));
                                emailIntent.putExtra(StringTable.decode(-35080530144074L), StringTable.decode(-35205084195658L));
                            }
                        }
                        startActivity(emailIntent);
                    }
                });
                builderA.a(getResources().getString(R.string.option_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        alertDialog.cancel();
                    }
                });
                alertDialog = builderA.c();

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unregistering here undoes both registrations made in onResume, so push dialogs are not built
     * while the activity is in the background.
     */
    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(fcmReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same receiver is registered under two action filters; onReceive acts on only one
        // action.
        LocalBroadcastManager.getInstance(this).registerReceiver(fcmReceiver, new IntentFilter(StringTable.decode(-45087803943754L)));
        LocalBroadcastManager.getInstance(this).registerReceiver(fcmReceiver, new IntentFilter(StringTable.decode(-45177998256970L)));
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the static index under a StringTable key on every save.
        savedInstanceState.putInt(StringTable.decode(-41553045859146L), selectedIndex);
    }

    /**
     * Worked example: a press at time 10000 is compared with 0, gives 10000 > 2000, shows the hint
     * and records 10000. A press at 11500 gives 1500, so the activity finishes. A press at 12500
     * instead gives 2500, which shows the hint again and resets the window.
     */
    public void exitOnDoubleBack() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * Initializes the ads SDK with the app id from resources, then loads the banner using the
     * request built by Tools.getAdRequest.
     */
    public void initAds() {
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        adView = findViewById(R.id.adView);
        AdRequest adRequest = Tools.getAdRequest(this);
        adView.loadAd(adRequest);

        // The banner is hidden when loading fails and made visible again when an ad loads.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Without a network connection, registration is skipped and the user sees a short no-internet
     * toast.
     */
    public final void registerIfOnline() {
        if (NetworkCheck.isConnect(this)) {
            registerDevice();

        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The Android ID is sent wrapped in literal double quotes; for example, abc becomes "abc" with
     * the quote marks included.
     */
    public final void checkUserStatus() {
        userCall = ApiClient.getApi().getUser("\"" + androidId + "\"");
        userCall.enqueue(new Callback<CallbackUser>() {
            @Override
            public void onResponse(Call<CallbackUser> call, Response<CallbackUser> response) {
                CallbackUser resp = response.body();
                // A null body or a different status counts as "no such user" and leads to
                // registration.
                if (resp != null && resp.status.equals(StringTable.decode(-36665373076298L))) {
                    MainActivity.this.user = resp.response;
                    String getTokenWeb = MainActivity.this.user.user_android_token;
                    String getIdWeb = MainActivity.this.user.user_unique_id;
                    String getToken = prefs.getString(StringTable.decode(-36678257978186L), null);
                    // The stored token is compared with the server's; if no token is stored,
                    // getToken is null, equals returns false, and sendUserData then does nothing
                    // because it too needs a token.
                    if (getTokenWeb.equals(getToken) && getIdWeb.equals(androidId)) {
                        Log.d(StringTable.decode(-36721207651146L), StringTable.decode(-36746977454922L));
                    } else {
                        sendUserData();
                    }
                } else {
                    registerIfOnline();
                }
            }

            @Override
            public void onFailure(Call<CallbackUser> call, Throwable t) {
                // A call that was cancelled does not trigger registration; any other failure does,
                // subject to the network check.
                if (!call.isCanceled()) {
                    registerIfOnline();
                }
            }
        });
    }

    /**
     * Posts the stored token, the device id, a platform string, the codename plus release, the
     * model and the manufacturer to a StringTable URL through HttpTask. Nothing is sent when no
     * token is stored.
     */
    public final void registerDevice() {
        Log.d(StringTable.decode(-43039104543562L), StringTable.decode(-43082054216522L));
        String token = prefs.getString(StringTable.decode(-43180838464330L), null);
        String user_platform = StringTable.decode(-43223788137290L);
        String user_android_version = getAndroidCodename() + StringTable.decode(-43266737810250L) + Build.VERSION.RELEASE;
        String user_device_name = Build.MODEL;
        String user_device_manu = Build.MANUFACTURER;
        if (token != null) {
            // The initial capacity of 1 is only a sizing hint; the list grows to hold all six
            // pairs.
            List<NameValuePair> params = new ArrayList<>(1);
            params.add(new BasicNameValuePair(StringTable.decode(-43275327744842L), token));
            params.add(new BasicNameValuePair(StringTable.decode(-43356932123466L), androidId));
            params.add(new BasicNameValuePair(StringTable.decode(-43421356632906L), user_platform));
            params.add(new BasicNameValuePair(StringTable.decode(-43494371076938L), user_android_version));
            params.add(new BasicNameValuePair(StringTable.decode(-43563090553674L), user_device_name));
            params.add(new BasicNameValuePair(StringTable.decode(-43640399965002L), user_device_manu));

            String url = StringTable.decode(-43747774147402L);
            HttpTask asyncTask = new HttpTask(null, this, url, params, false);
            asyncTask.execute();

            Log.d(StringTable.decode(-43996882250570L), token + StringTable.decode(-44065601727306L) + androidId);
        }
    }

    /**
     * The release string goes through a replaceAll before parseDouble; a result that still isn't a
     * number makes parseDouble throw NumberFormatException. Versions 9 and above keep the default
     * name.
     */
    public static String getAndroidCodename() {
        double getRelease = Double.parseDouble(Build.VERSION.RELEASE.replaceAll(StringTable.decode(-44731321658186L), StringTable.decode(-44800041134922L)));
        String codeName = StringTable.decode(-44812926036810L);
        // The first test covers only 4.1 up to below 4.4, so anything else below 5, such as 4.0,
        // takes the second branch. For example, 7.0 fails the below-7 test and takes the below-8
        // branch.
        if (getRelease >= 4.1 && getRelease < 4.4)
            codeName = StringTable.decode(-44864465644362L);
        else if (getRelease < 5)
            codeName = StringTable.decode(-44911710284618L);
        else if (getRelease < 6)
            codeName = StringTable.decode(-44946070022986L);
        else if (getRelease < 7)
            codeName = StringTable.decode(-44984724728650L);
        else if (getRelease < 8)
            codeName = StringTable.decode(-45036264336202L);
        else if (getRelease < 9)
            codeName = StringTable.decode(-45066329107274L);
        return codeName;
    }

    /**
     * Shows a dialog holding a native ad with video started muted and a 28-second countdown label,
     * and loads the ad after the dialog is shown. A java.util.Timer closes the dialog when the
     * same 28 seconds are up.
     */
    public final void showPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_pop, null);
        popupDialog = new Dialog(this, R.style.CustomAlertDialog);
        popupDialog.setContentView(view);
        WindowManager.LayoutParams lParams = new WindowManager.LayoutParams();
        lParams.copyFrom(popupDialog.getWindow().getAttributes());
        popupDialog.getWindow().setAttributes(lParams);
        TextView countTime = view.findViewById(R.id.counttime);
        // The countdown ticks every 1000 ms over 28000 ms, matching the delay of the closing timer
        // below.
        CountDownTimer countDownTimer = new CountDownTimer(28000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Integer division gives whole seconds; for example, 27450 ms left shows as 27.
                countTime.setText(StringTable.decode(-33199334468426L) + millisUntilFinished / 1000);
            }

            public void onFinish() {
                countTime.setText(StringTable.decode(-33311003618122L));
            }
        }.start();

        nativeAdView = view.findViewById(R.id.adView);
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        videoOptionsBuilder.setStartMuted(true);
        nativeAdView.setVideoOptions(videoOptionsBuilder.build());
        videoController = nativeAdView.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                Log.d(logTag, StringTable.decode(-33349658323786L));
                super.onVideoEnd();
            }
        });
        AdListener videoListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                if (videoController.hasVideoContent()) {
                    Log.d(logTag, StringTable.decode(-33469917408074L));
                } else {
                    Log.d(logTag, StringTable.decode(-33658895969098L));
                }
            }
        };
        nativeAdView.setAdListener(videoListener);
        popupDialog.show();
        // Closes the popup on its own once the countdown has run out
        Timer buttonTimer = new Timer();
        // The task runs on the Timer's own thread, and it cancels the Timer after dismissing so
        // that the thread ends.
        buttonTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                popupDialog.dismiss();
                buttonTimer.cancel();
            }
        }, 28000);

        // This listener replaces the one above before the ad request below: it hands the load on
        // to it, and its close callback closes the popup.
        nativeAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                videoListener.onAdLoaded();
            }

            public void onAdClosed() {
                popupDialog.dismiss();
                super.onAdClosed();
            }
        });
        // This request is built directly and does not go through Tools.getAdRequest as the
        // banner's does.
        AdRequest adRequestPopUp = new AdRequest.Builder().build();
        nativeAdView.loadAd(adRequestPopUp);
        // These flags are set after show() but still apply to the open dialog, so only the timer
        // or the ad's close callback will close it.
        popupDialog.setCancelable(false);
        popupDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The dialog is always configured, but the builder's final call runs only when the flag from
     * the intent is true. Its button opens updateUrl and finishes this activity.
     */
    public final void showUpdateDialog() {
        AlertDialog.Builder builderX = new AlertDialog.Builder(this);
        builderX.b(StringTable.decode(-40986110176074L));
        builderX.a(StringTable.decode(-41016174947146L));
        builderX.a(R.drawable.ic_system_update_alt_black_24dp);
        builderX.a(false);
        builderX.c(StringTable.decode(-41522981088074L), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(StringTable.decode(-33083370351434L), Uri.parse(MainActivity.this.updateUrl));
                startActivity(intent);
                finish();
            }
        });
        if (showUpdateDialog)
            builderX.c();
    }

    /**
     * A successful response stores the ads table, shows the popup unless the table contains the
     * marker string, and dismisses the loading dialog. A non-success response or a network failure
     * shows an error toast, dismisses the dialog and finishes the activity.
     */
    public void fetchAdsTable() {
        agentCall = ApiClient.getApi().getUserAgent();
        agentCall.enqueue(new Callback<CallBackUserAgent>() {
            @Override
            public void onResponse(Call<CallBackUserAgent> call, Response<CallBackUserAgent> response) {
                if (response.isSuccessful()) {
                    // response.body() is read without a null check, so a successful response is
                    // expected to carry a body with tabela_ads set.
                    adsTable = response.body().tabela_ads;
                    Log.d(StringTable.decode(-36300300856138L), response.body().tabela_ads);
                    if (!adsTable.contains(StringTable.decode(-36321775692618L)))
                        showPopup();
                    loadingDialog.dismiss();
                } else {
                    ToastHelper.error(MainActivity.this, StringTable.decode(-36330365627210L), Toast.LENGTH_LONG).show();
                    loadingDialog.dismiss();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<CallBackUserAgent> call, Throwable t) {
                ToastHelper.error(MainActivity.this, StringTable.decode(-36356135430986L), Toast.LENGTH_LONG).show();
                loadingDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Sends only the stored token and the device id to a StringTable URL through HttpTask; nothing
     * is sent when no token is stored.
     */
    public final void sendUserData() {
        Log.d(StringTable.decode(-44074191661898L), StringTable.decode(-44117141334858L));
        String token = prefs.getString(StringTable.decode(-44224515517258L), null);
        if (token != null) {
            List<NameValuePair> params = new ArrayList<>(1);
            params.add(new BasicNameValuePair(StringTable.decode(-44267465190218L), token));
            params.add(new BasicNameValuePair(StringTable.decode(-44349069568842L), androidId));
            String url = StringTable.decode(-44413494078282L);
            HttpTask asyncTask = new HttpTask(null, this, url, params, false);
            asyncTask.execute();

            Log.d(StringTable.decode(-44654012246858L), token + StringTable.decode(-44722731723594L) + androidId);
        }
    }
}
