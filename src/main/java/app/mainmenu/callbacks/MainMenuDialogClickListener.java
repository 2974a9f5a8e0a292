/*
 * Forwards each dialog button click, with the dialog and the which value unchanged, to
 * MainMenuActivity.handleDialogClick for the captured activity.
 */
package app.mainmenu.callbacks;

import android.content.DialogInterface;

import net.syririx.mematic.mainmenu.MainMenuActivity;

public final class MainMenuDialogClickListener implements DialogInterface.OnClickListener {
    public final MainMenuActivity activity;

    public MainMenuDialogClickListener(MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainMenuActivity.handleDialogClick(this.activity, dialog, which);
    }
}
