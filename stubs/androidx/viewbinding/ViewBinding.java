/*
 * Stand-in for androidx.viewbinding (view binding runtime), which is not served here. Holds only
 * what the app's binding classes call.
 */
package androidx.viewbinding;

import android.view.View;

/** A class that holds the views of one inflated layout. */
public interface ViewBinding {
    View getRoot();
}
