package net.syririx.mematic.mainmenu;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;

import net.syririx.mematic.R;

public class MainMenuActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
    }

    public static void handleActivityResult(MainMenuActivity activity, ActivityResult result) {
    }

    public static void handleDialogClick(MainMenuActivity activity, DialogInterface dialog, int which) {
    }

    public static final class DelayedAction {
        public static void perform(MainMenuActivity activity) {
        }
    }
}
