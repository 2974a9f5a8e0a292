/*
 * Stand-in for Bugsnag (crash reports), which is not served here: breadcrumbs go to the log.
 * Holds only what the app calls.
 */
package com.bugsnag.android;

import android.util.Log;

public final class Bugsnag {
    private Bugsnag() {
    }

    public static void leaveBreadcrumb(String message) {
        Log.i("Bugsnag", message);
    }
}
