/*
 * Robolectric tests that work the main menu through clicks and check what opens next: the title,
 * one settings dialog, the editor with its saved picture, the paywall and the prompts after a
 * saved meme. makeMeme is the shared path from the picker through the editor's save back to the
 * menu, and it stops the looper exactly at the prompt delay.
 */
package net.syririx.mematic.mainmenu

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.collage.TextItem
import app.licenses.SettingsDialog
import app.meme.billboard.BillboardMeme
import app.paywall.SubscriptionDialog
import net.syririx.mematic.R
import net.syririx.mematic.editor.MemeEditorActivity
import net.syririx.mematic.helpers.PreferenceStore
import org.junit.Assert.assertEquals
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
    /** Makes a meme as the user does: new meme, the first style, saved in the editor. */
    private fun makeMeme(activity: MainMenuActivity) {
        clickLayout(activity, R.id.first_recycler, 0)
        val intent = editorIntent(activity)
        val editor = Robolectric.buildActivity(MemeEditorActivity::class.java, intent).setup().get()
        editor.findViewById<View>(R.id.save_button).performClick()
        // The editor was built on its own, not launched by the menu, so its result code is handed
        // back by hand for the intent the menu started.
        shadowOf(activity).receiveResult(intent, shadowOf(editor).resultCode, null)
        ShadowDialog.reset()
        // Idles to one millisecond short of PROMPT_DELAY_MILLIS and requires that no dialog has
        // appeared yet. The last millisecond then reaches the delay, so a prompt shown early fails
        // here, and the callers look for it right after.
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
    fun aQuickDoubleTapOnSettingsOpensOneDialog() {
        val activity = Robolectric.buildActivity(MainMenuActivity::class.java).setup().get()
        // Both clicks run in one looper turn, before the first dialog is added, as a quick double
        // tap would.
        repeat(2) { activity.findViewById<View>(R.id.settings_button).performClick() }
        ShadowLooper.idleMainLooper()
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is SettingsDialog })
    }

    @Test
    fun newMemeOpensTheEditorWithTheChosenStyle() {
        val activity = Robolectric.buildActivity(MainMenuActivity::class.java).setup().get()
        clickLayout(activity, R.id.first_recycler, 1)
        val editor = Robolectric.buildActivity(MemeEditorActivity::class.java, editorIntent(activity)).setup().get()
        assertTrue(editor.meme is BillboardMeme)
        // single() fails unless the style holds exactly one item, and that item must be a TextItem
        // with this caption.
        assertEquals("made with mematic", ((editor.meme as BillboardMeme).items.single() as TextItem).text)
        editor.findViewById<View>(R.id.save_button).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        // Walks the external pictures folder recursively; single() needs exactly one file there,
        // and that file must not be empty.
        val saved = editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.walk().filter { it.isFile }
        assertTrue(saved.single().length() > 0)
    }

    @Test
    fun lockedLayoutOpensThePaywallWhileUnpaid() {
        val activity = Robolectric.buildActivity(MainMenuActivity::class.java).setup().get()
        clickLayout(activity, R.id.second_recycler, 0)
        ShadowLooper.idleMainLooper()
        val paywall = activity.supportFragmentManager.findFragmentByTag("SubscriptionDialog") as SubscriptionDialog
        assertEquals("Layout Selection", paywall.feature)
        // Waits 50 ms of real time and idles again, so an editor start that came late would still
        // be seen.
        Thread.sleep(50)
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(activity).nextStartedActivityForResult)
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
        // Stored before the activity is built; with this value set, a made meme is expected to
        // bring the PromptDialogFragment instead of the review dialog.
        PreferenceStore.set(1L, "ShowReviewPageDate")
        val activity = Robolectric.buildActivity(MainMenuActivity::class.java).setup().get()
        makeMeme(activity)
        val prompt = activity.supportFragmentManager.findFragmentByTag("PromptDialogFragment") as DialogFragment
        val description = prompt.requireView().findViewById<TextView>(R.id.description_label).text
        assertTrue(description.contains(activity.getString(R.string.purchase_feature_font)))
        // dismissNow removes the fragment at once, so anything the lookup below finds must come
        // from the second meme.
        prompt.dismissNow()
        ShadowDialog.reset()
        makeMeme(activity)
        assertNull(activity.supportFragmentManager.findFragmentByTag("PromptDialogFragment"))
    }
}
