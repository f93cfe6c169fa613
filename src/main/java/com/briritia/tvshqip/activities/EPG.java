/*
 * Declares no members; the epg menu item starts this screen.
 */
package com.briritia.tvshqip.activities;

import androidx.appcompat.app.AppCompatActivity;

public class EPG extends AppCompatActivity {
}
