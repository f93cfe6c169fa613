/*
 * Answers getPackageGids by first looking the package up with getPackageInfo, so unknown packages
 * throw and known ones get an empty gid array.
 */
package com.briritia.tvshqip;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Robolectric answers getPackageGids for any package; a device throws NameNotFoundException for
 * one that is not installed. This shadow restores the device's answer.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowPackageGids extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected int[] getPackageGids(String packageName) throws PackageManager.NameNotFoundException {
        // Called only for its NameNotFoundException; the returned info is dropped.
        getPackageInfo(packageName, 0);
        return new int[0];
    }
}
