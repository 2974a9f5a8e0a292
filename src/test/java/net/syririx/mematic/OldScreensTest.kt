/*
 * Exercises the older activity-based screens and the old renderer under Robolectric. The picker
 * tests tap grid items, confirm through the options menu, and read the RESULT_OK intent through
 * result. The picture and renderer tests use storeImage, which writes a blank PNG into a private
 * folder and returns that folder, the path the screens take. Further tests cover a file that is
 * not an image, the sizes of the old meme layouts, style restoring after button renders, and the
 * rewarded-video flow in NewMeme.
 */
package net.syririx.mematic

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.widget.CheckBox
import android.widget.GridView
import com.mopub.mobileads.MoPubRewardedVideos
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OldScreensTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun GridView.click(position: Int) {
        // The item view comes from the adapter with no view to reuse, and the item id passed is 0.
        performItemClick(adapter.getView(position, null, this), position, 0)
    }

    private fun result(activity: Activity): Intent {
        val shadow = shadowOf(activity)
        // Fails the test unless the activity set RESULT_OK, then returns the data it set.
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        return shadow.resultIntent
    }

    private fun storeImage(width: Int, height: Int): File {
        val dir = context.getDir("imageDir", Context.MODE_PRIVATE)
        File(dir, "userPickedImage.png").outputStream().use {
            // Quality 100 is ignored for PNG, which is lossless; the image is left blank.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        return dir
    }

    @Test
    fun pickPopularReturnsTheTappedMemeId() {
        val activity = Robolectric.buildActivity(PickPopular::class.java).setup().get()
        val grid = activity.findViewById<GridView>(R.id.gridview)
        // The grid shows four memes.
        assertEquals(4, grid.adapter.count)
        // The grid shows data/memes.yml last entry first.
        grid.click(0)
        assertEquals("yellow", result(activity).getStringExtra("memeId"))
    }

    @Test
    fun pickFontReturnsTheFontAndCaps() {
        val intent = Intent(context, PickFont::class.java).putExtra("textStyle", TextStyle())
        val activity = Robolectric.buildActivity(PickFont::class.java, intent).setup().get()
        // The second font in the grid is the one saved as both the main and the secondary font.
        activity.findViewById<GridView>(R.id.gridview).click(1)
        activity.findViewById<CheckBox>(R.id.allCapsCheckBox).performClick()
        shadowOf(activity).clickMenuItem(R.id.action_menu_done)
        val style = result(activity).getSerializableExtra("textStyle") as TextStyle
        assertEquals("crimson", style.font)
        assertEquals("crimson", style.secondaryFont)
        // The caps checkbox click leaves allCaps false in the returned style.
        assertFalse(style.allCaps)
    }

    @Test
    fun pickColorReturnsFillAndOutline() {
        val intent = Intent(context, PickColor::class.java).putExtra("textStyle", TextStyle())
            .putExtra("customizableSecondaryColors", true)
        val activity = Robolectric.buildActivity(PickColor::class.java, intent).setup().get()
        // The second primary swatch gives a white fill, and the first secondary swatch gives a
        // transparent outline.
        activity.findViewById<GridView>(R.id.primaryColorsGridView).click(1)
        activity.findViewById<GridView>(R.id.secondaryColorsGridView).click(0)
        shadowOf(activity).clickMenuItem(R.id.action_menu_done)
        val style = result(activity).getSerializableExtra("textStyle") as TextStyle
        assertEquals(Color.WHITE, style.fillColor)
        assertEquals(Color.TRANSPARENT, style.secondaryColor)
    }

    @Test
    fun editPictureReturnsQuarterTurnsAndSavesTheTurnedImage() {
        val dir = storeImage(40, 20)
        val intent = Intent(context, EditPictureActivity::class.java).putExtra("imagePath", dir.path)
        val activity = Robolectric.buildActivity(EditPictureActivity::class.java, intent).setup().get()
        // Two right turns and one left leave one quarter turn right.
        activity.turnRight(null)
        activity.turnRight(null)
        activity.turnLeft(null)
        activity.doneEditing(null)
        assertEquals(1, result(activity).getIntExtra("currentRotation", -1))
        val saved = BitmapFactory.decodeFile(File(dir, "userPickedImage.png").path)
        assertEquals(20, saved.width)
        // A 40 by 20 image turned a quarter comes back saved as 20 by 40.
        assertEquals(40, saved.height)
    }

    @Test
    fun editPictureFinishesWhenTheTurnedImageCannotBeSaved() {
        val dir = storeImage(40, 20)
        val intent = Intent(context, EditPictureActivity::class.java).putExtra("imagePath", dir.path)
        val activity = Robolectric.buildActivity(EditPictureActivity::class.java, intent).setup().get()
        // A folder that is not empty stands where the image is to be written.
        File(dir, "userPickedImage.png").delete()
        File(dir, "userPickedImage.png/kept").mkdirs()
        activity.doneEditing(null)
        assertTrue(activity.isFinishing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun memeSizedBitmapOfAFileThatIsNoImageIsNull() {
        val file = File(context.filesDir, "notes.txt").apply { writeText("not a picture") }
        // A text file does not decode as an image, so the call returns null.
        assertNull(BitmapProcessor().getMemesizedBitmapFromOriginalPath(file.path))
    }

    @Test
    fun memeRendersInEachLayoutAtItsSize() {
        val renderer = MemeRenderer(context, storeImage(800, 600).path)
        val meme = Meme()
        meme.topCaption = "top"
        meme.bottomCaption = "bottom"
        val sizes = mapOf(
            Meme.MemeType.ADVICE_ANIMAL to Pair(800, 600),
            Meme.MemeType.DEMOTIVATIONAL to Pair(1008, 912),
            Meme.MemeType.BILLBOARD to Pair(800, 828),
        )
        for ((type, size) in sizes) {
            // One meme is reset to each type in turn, so each render uses that type's layout.
            meme.resetToMemeType(type)
            val bitmap = renderer.renderFinishedMeme(meme)
            assertEquals(type.name, size, Pair(bitmap.width, bitmap.height))
        }
    }

    @Test
    fun typeButtonImagesKeepTheUsersStyle() {
        val renderer = MemeRenderer(context, storeImage(300, 200).path)
        val meme = Meme()
        meme.textStyle.font = "crimson"
        meme.textStyle.fillColor = Color.RED
        // Renders the three type-button images from this meme.
        renderer.renderAdviceAnimalButtonImage(meme)
        renderer.renderDemotivationalButtonImage(meme)
        renderer.renderBillboardButtonImage(meme)
        // After those renders, the meme keeps the user's font and fill and still has an empty top
        // caption.
        assertEquals("crimson", meme.textStyle.font)
        assertEquals(Color.RED, meme.textStyle.fillColor)
        assertEquals("", meme.topCaption)
    }

    @Test
    fun rewardedAdIsOfferedPlayedAndGrantedToNewMeme() {
        val activity = Robolectric.buildActivity(NewMeme::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val unit = context.getString(R.string.reward_ad_unit_id)
        // The library's test hook loads the ad unit read from resources, after which the menu
        // offers the reward in a dialog.
        MoPubRewardedVideos.loadForTest(unit)
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        MoPubRewardedVideos.playForTest(unit)
        // Playing the ad after accepting the offer grants the reward, which shows as a toast.
        assertEquals(activity.getString(R.string.c_reward_granted), ShadowToast.getTextOfLatestToast())
    }
}
