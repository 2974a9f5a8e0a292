/*
 * A Runnable that, when run, calls MainMenuActivity.DelayedAction.perform on the activity captured
 * at construction and does nothing else.
 */
package app.mainmenu.callbacks;

import net.syririx.mematic.mainmenu.MainMenuActivity;

public final class MainMenuDeferredTask implements Runnable {
    public final MainMenuActivity activity;

    public MainMenuDeferredTask(MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainMenuActivity.DelayedAction.perform(this.activity);
    }
}
