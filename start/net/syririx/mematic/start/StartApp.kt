/*
 * Renders the main menu without a device: the launcher intent must name MainMenuActivity, which is
 * then built, made visible and drawn into an ARGB bitmap that is saved as a PNG. The qualifiers
 * give a 360 by 640 dp screen at xhdpi, two pixels per dp, and native graphics mode draws real
 * pixels.
 */
package net.syririx.mematic.start

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import net.syririx.mematic.mainmenu.MainMenuActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The start: does the host's part. It starts the app from its launcher intent under Robolectric,
 * lets it draw, and writes its screen to a PNG whose path it prints (mvn -Pstart test).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val launch: Intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val component = launch.component!!.className
        check(component == MainMenuActivity::class.java.name) { "the launcher opens $component" }
        val activity = Robolectric.buildActivity(MainMenuActivity::class.java, launch).setup().visible().get()
        // Lets the posted layout pass run so the decor view has a size; createBitmap throws on a
        // zero width.
        ShadowLooper.idleMainLooper()
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The system property start.png overrides this path.
        val file = File(System.getProperty("start.png", "target/start/main-menu.png")).absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Main menu screen: $file")
    }
}
