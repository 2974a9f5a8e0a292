package net.syririx.mematic.mainmenu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.collage.Layout;
import app.licenses.SettingsDialog;
import app.mainmenu.callbacks.MainMenuActivityResultCallback;
import app.mainmenu.callbacks.MainMenuDeferredTask;
import app.mainmenu.callbacks.MainMenuDialogClickListener;
import app.meme.dialog.LayoutSelectionDialog;
import app.meme.dialog.LayoutSelectionListener;
import app.paywall.ProFeature;
import app.paywall.UpgradeManager;
import app.ui.dialog.PromptDialogFragment;
import app.util2.ReviewFlow;
import app.util2.ViewExtensionsKt;
import net.syririx.mematic.R;
import net.syririx.mematic.editor.MemeEditorActivity;
import kotlin.Unit;
import net.syririx.mematic.helpers.PreferenceStore;

/**
 * The main menu, which the launcher opens. A new meme starts with the choice of its layout, and the
 * editor opens with it. Screens that it opens report back through
 * handleActivityResult; after a meme is made there, a prompt follows a moment later: the review
 * prompt while it is due and the review page was not shown, else, once and while unpaid, the
 * pro-feature prompt.
 */
public class MainMenuActivity extends AppCompatActivity implements LayoutSelectionListener {
    static final long PROMPT_DELAY_MILLIS = 1000;

    final Handler handler = new Handler(Looper.getMainLooper());
    ActivityResultLauncher<Intent> launcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new MainMenuActivityResultCallback(this));
        ViewExtensionsKt.setDebouncedClickListener(findViewById(R.id.new_meme_button), 500, view -> {
            LayoutSelectionDialog dialog = new LayoutSelectionDialog();
            dialog.setListener(this);
            dialog.show(getSupportFragmentManager(), "LayoutSelectionDialog");
            return Unit.INSTANCE;
        });
        ViewExtensionsKt.setDebouncedClickListener(findViewById(R.id.settings_button), 500, view -> {
            new SettingsDialog().show(getSupportFragmentManager(), "SettingsDialog");
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onLayoutSelected(LayoutSelectionDialog dialog, Layout layout) {
        dialog.dismiss();
        launcher.launch(MemeEditorActivity.intentFor(this, layout));
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public static void handleActivityResult(MainMenuActivity activity, ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            activity.handler.postDelayed(new MainMenuDeferredTask(activity), PROMPT_DELAY_MILLIS);
        }
    }

    public static void handleDialogClick(MainMenuActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ReviewFlow.INSTANCE.requestReview(activity);
        }
    }

    public static final class DelayedAction {
        private DelayedAction() {
        }

        public static void perform(MainMenuActivity activity) {
            if (activity.isFinishing()) {
                return;
            }
            if (!ReviewFlow.INSTANCE.shouldRequestReview()
                    || PreferenceStore.INSTANCE.contains("ShowReviewPageDate")) {
                if (!UpgradeManager.INSTANCE.hasActiveSubscription() && !ProFeature.Companion.wasShown()) {
                    new PromptDialogFragment().show(activity.getSupportFragmentManager(), "PromptDialogFragment");
                }
                return;
            }
            MainMenuDialogClickListener listener = new MainMenuDialogClickListener(activity);
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.review_prompt_title)
                    .setMessage(R.string.review_prompt_message)
                    .setPositiveButton(R.string.review_prompt_rate, listener)
                    .setNegativeButton(R.string.review_prompt_later, listener)
                    .show();
        }
    }
}
