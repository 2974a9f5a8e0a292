/*
 * Forwards activity results to MainMenuActivity.handleActivityResult, together with the activity
 * captured at construction.
 */
package app.mainmenu.callbacks;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import net.syririx.mematic.mainmenu.MainMenuActivity;

public final class MainMenuActivityResultCallback implements ActivityResultCallback {
    public final MainMenuActivity activity;

    public MainMenuActivityResultCallback(MainMenuActivity activity) {
        this.activity = activity;
    }

    /**
     * The result arrives untyped and is cast to ActivityResult, so another type would throw
     * ClassCastException.
     */
    @Override
    public final void onActivityResult(Object result) {
        MainMenuActivity.handleActivityResult(this.activity, (ActivityResult) result);
    }
}
