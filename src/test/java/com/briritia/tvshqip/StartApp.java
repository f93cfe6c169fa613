/*
 * Launches MainActivity with App.launch, waits on App.idleUntil, then prints the activity's class
 * and title, each fragment with its container's entry name and tag, whether the banner ad is
 * visible, the texts of dialogs still showing and every toast's text. JUnit runs close after start
 * even if start throws, so App.close still follows a failed launch.
 */
package com.briritia.tvshqip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.briritia.tvshqip.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start here (not a test; run with mvn test -Dtest=StartApp): launches it as the
 * launcher does, lets its network calls finish and prints what a person would see.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @After
    public void close() {
        App.close();
    }

    @Test
    public void start() {
        MainActivity main = App.launch(null);
        // The condition never holds, so this waits as long as idleUntil allows, letting posted
        // work finish before anything is printed.
        App.idleUntil(() -> false);
        System.out.println("Activity: " + main.getClass().getSimpleName() + " \"" + main.getTitle() + "\"");
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            System.out.println("Fragment: " + fragment.getClass().getSimpleName() + " in "
                    + main.getResources().getResourceEntryName(fragment.getId()) + ", tag " + fragment.getTag());
        }
        System.out.println("Banner ad: " + (main.adView.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        // getShownDialogs also keeps dialogs that were dismissed, so isShowing limits the output
        // to those still open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView(), new ArrayList<>()));
            }
        }
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Toast has no getter for its text, so the text comes from the field named text on the
            // toast's Robolectric shadow.
            System.out.println("Toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        }
    }

    /**
     * Walks the tree depth first, parent before children, collecting into found the text of every
     * shown, non-empty TextView; a title A laid out above message B yields A then B.
     */
    private static List<CharSequence> texts(View view, List<CharSequence> found) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            found.add(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
