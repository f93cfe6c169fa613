/*
 * Forwards the launch intent's extras to MainActivity and closes itself, so push and update extras
 * reach MainActivity whatever way the app was opened.
 */
package com.briritia.tvshqip.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The launcher: opens MainActivity with this launch's extras, always with an extras bundle. */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtras(extras != null ? extras : new Bundle());
        startActivity(intent);
        // Finishing removes the splash from the back stack, so back from MainActivity does not
        // return here.
        finish();
    }
}
