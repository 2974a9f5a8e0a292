package net.syririx.mematic.mainmenu

import android.view.View
import net.syririx.mematic.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainMenuActivityTest {
    @Test
    fun launcherIntentOpensMainMenu() {
        val context = RuntimeEnvironment.getApplication()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val activity = Robolectric.buildActivity(MainMenuActivity::class.java, intent).setup().get()
        assertTrue(activity.findViewById<View>(R.id.title_view).isShown)
    }
}
