/*
 * Checks the main menu's settings dialog and the subscription paywall under Robolectric, where no
 * store is present. Each test instance builds its own menu activity, and the helpers click a
 * control, idle the main looper, and then read the dialog or fragment that appeared. Expert mode
 * is checked to survive recreating the activity, a restore finds no subscription, the licences
 * screen shows the asset texts, and the paywall lists its features while reporting the store as
 * unavailable.
 */
package app.paywall

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import app.util2.ExpertModeSettings
import net.syririx.mematic.R
import net.syririx.mematic.mainmenu.MainMenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SettingsAndPaywallTest {
    /**
     * JUnit makes a new instance per test, so each test starts with a fresh menu.
     */
    private val controller = Robolectric.buildActivity(MainMenuActivity::class.java).setup()
    /**
     * Read through the controller on every use, since recreate replaces the activity.
     */
    private val menu get() = controller.get()

    private fun openSettings(): View {
        menu.findViewById<View>(R.id.settings_button).performClick()
        ShadowLooper.idleMainLooper()
        // Idling first lets the settings dialog attach, so the tag lookup finds it.
        return (menu.supportFragmentManager.findFragmentByTag("SettingsDialog") as DialogFragment).requireView()
    }

    private fun clickLatestDialog(button: Int): AlertDialog {
        // The dialog returned is the one clicked, not any dialog it opens next.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(button).performClick()
        ShadowLooper.idleMainLooper()
        return dialog
    }

    @Test
    fun expertModeSetInSettingsIsKept() {
        // Expert mode starts off, so the switch click below turns it on.
        assertFalse(ExpertModeSettings.isExpertModeActive)
        openSettings().findViewById<SwitchCompat>(R.id.toggle).performClick()
        assertTrue(ExpertModeSettings.isExpertModeActive)
        // The switch must read checked in the new activity's dialog, so the setting is kept
        // outside the activity.
        controller.recreate()
        assertTrue(openSettings().findViewById<SwitchCompat>(R.id.toggle).isChecked)
    }

    @Test
    fun restoringWithoutAStoreFindsNoSubscription() {
        openSettings().findViewById<View>(R.id.restore_button).performClick()
        ShadowLooper.idleMainLooper()
        // Confirms the restore prompt; the not-subscribed result then becomes the latest dialog.
        clickLatestDialog(AlertDialog.BUTTON_POSITIVE)
        val result = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(menu.getString(R.string.wallpaper_restore_not_subscribed_message),
            result.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(UpgradeManager.hasActiveSubscription())
    }

    @Test
    fun licencesListTheAssetTexts() {
        val settings = menu.supportFragmentManager
        openSettings().findViewById<View>(R.id.licenses_button).performClick()
        ShadowLooper.idleMainLooper()
        // The licences screen is the last fragment added to the menu's manager.
        val licences = settings.fragments.last().requireView().findViewById<TextView>(R.id.licenses_text).text
        assertTrue(licences.contains("okhttp\n") && licences.contains("OkHttp. Apache License"))
        assertTrue(licences.contains("Fonts") && licences.contains("DejaVu"))
    }

    @Test
    fun paywallShowsItsFeaturesAndThatTheStoreIsUnavailable() {
        SubscriptionDialog().show(menu.supportFragmentManager, "SubscriptionDialog")
        ShadowLooper.idleMainLooper()
        val view = (menu.supportFragmentManager.findFragmentByTag("SubscriptionDialog") as DialogFragment).requireView()
        val left = view.findViewById<android.view.ViewGroup>(R.id.left_feature_container)
        val right = view.findViewById<android.view.ViewGroup>(R.id.right_feature_container)
        // Three features on the left and two on the right, the first titled with the font feature
        // string.
        assertEquals(3, left.childCount)
        assertEquals(2, right.childCount)
        assertEquals(menu.getString(R.string.purchase_feature_font), left.getChildAt(0).findViewById<TextView>(R.id.title).text)
        val error = view.findViewById<TextView>(R.id.error_label)
        assertTrue(error.isShown)
        assertEquals(menu.getString(R.string.store_unavailable), error.text)
        // With the store unavailable, the error label is shown and the buttons are hidden.
        assertFalse(view.findViewById<View>(R.id.subscription_buttons).isShown)
    }
}
