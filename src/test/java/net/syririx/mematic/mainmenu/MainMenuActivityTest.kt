package net.syririx.mematic.mainmenu

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import net.syririx.mematic.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainMenuActivityTest {
    @Test
    fun launcherIntentOpensMainMenu() {
        val context = RuntimeEnvironment.getApplication()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val activity = Robolectric.buildActivity(MainMenuActivity::class.java, intent).setup().get()
        assertTrue(activity.findViewById<View>(R.id.title_view).isShown)
    }

    @Test
    fun madeMemeBringsTheReviewPromptAfterItsDelay() {
        val activity = Robolectric.buildActivity(MainMenuActivity::class.java).setup().get()
        activity.launcher.launch(Intent(Intent.ACTION_VIEW))
        val shadow = shadowOf(activity)
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        assertNull(ShadowDialog.getLatestDialog())
        ShadowLooper.idleMainLooper(MainMenuActivity.PROMPT_DELAY_MILLIS, java.util.concurrent.TimeUnit.MILLISECONDS)
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(prompt.isShowing)
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(!prompt.isShowing)
    }
}
