package net.syririx.mematic.mainmenu

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import net.syririx.mematic.R
import net.syririx.mematic.helpers.PreferenceStore
import org.junit.Assert.assertFalse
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
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainMenuActivityTest {
    private fun makeMeme(activity: MainMenuActivity) {
        activity.launcher.launch(Intent(Intent.ACTION_VIEW))
        val shadow = shadowOf(activity)
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper(MainMenuActivity.PROMPT_DELAY_MILLIS - 1, TimeUnit.MILLISECONDS)
        assertNull(ShadowDialog.getLatestDialog())
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
    }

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
        makeMeme(activity)
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(prompt.isShowing)
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(prompt.isShowing)
    }

    @Test
    fun afterTheReviewPageTheProFeaturePromptComesOnce() {
        PreferenceStore.set(1L, "ShowReviewPageDate")
        val activity = Robolectric.buildActivity(MainMenuActivity::class.java).setup().get()
        makeMeme(activity)
        val prompt = activity.supportFragmentManager.findFragmentByTag("PromptDialogFragment") as DialogFragment
        val description = prompt.requireView().findViewById<TextView>(R.id.description_label).text
        assertTrue(description.contains(activity.getString(R.string.purchase_feature_font)))
        prompt.dismissNow()
        ShadowDialog.reset()
        makeMeme(activity)
        assertNull(activity.supportFragmentManager.findFragmentByTag("PromptDialogFragment"))
    }
}
