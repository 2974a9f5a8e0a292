/*
 * Stand-in for com.yalantis:ucrop, which is not served here. Holds only what the app calls: a crop
 * request from a source to a destination URI, started as UCropActivity, and its result.
 */
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class UCrop {
    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_FREE_STYLE_CROP = "com.yalantis.ucrop.FreeStyleCrop";

    private final Uri source;
    private final Uri destination;
    private Options options = new Options();

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(context, UCropActivity.class)
                .putExtra(EXTRA_INPUT_URI, source)
                .putExtra(EXTRA_OUTPUT_URI, destination)
                .putExtra(EXTRA_FREE_STYLE_CROP, options.freeStyleCrop);
    }

    /** The cropped image's URI from a crop's result, or null. */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static final class Options {
        boolean freeStyleCrop;

        /** Free style lets the user drag any rectangle; otherwise the crop is a square. */
        public void setFreeStyleCropEnabled(boolean enabled) {
            // Unlike uCrop, which without free style keeps its crop frame at a set aspect ratio
            // (by default the image's own), this stub always forces a square.
            freeStyleCrop = enabled;
        }
    }
}
