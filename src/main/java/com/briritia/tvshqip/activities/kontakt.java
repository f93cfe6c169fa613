/*
 * Declares no members; the kontakto menu item starts this screen.
 */
package com.briritia.tvshqip.activities;

import androidx.appcompat.app.AppCompatActivity;

public class kontakt extends AppCompatActivity {
}
