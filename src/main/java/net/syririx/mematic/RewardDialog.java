/*
 * Dialog fragment that asks whether to watch a rewarded ad. Confirming calls playRewardedAd on the
 * host activity. Cancelling only closes the dialog.
 */
package net.syririx.mematic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;

public class RewardDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        // The layout is inflated with a null parent because the AlertDialog supplies its own
        // container.
        builder.setView(inflater.inflate(R.layout.dialog_reward, null));

        builder.setMessage(R.string.c_reward_dialog_title)
                .setPositiveButton(R.string.c_reward_dialog_confirm, new DialogInterface.OnClickListener() {
                    // The cast needs the host activity to be a NewMeme; any other host throws
                    // ClassCastException here.
                    public void onClick(DialogInterface dialog, int id) {
                        ((NewMeme)getActivity()).playRewardedAd();
                    }
                })
                .setNegativeButton(R.string.c_reward_dialog_cancel, new DialogInterface.OnClickListener() {
                    // The button still dismisses the dialog even though this listener does
                    // nothing.
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });

        return builder.create();
    }
}
