/*
 * Drives the meme editor through its real screens under Robolectric with native graphics. Each
 * test opens a style from the main menu and taps the caption view at meme coordinates to open a
 * caption dialog. It then types text and checks both the meme's fields and the saved image. The
 * touch helpers turn meme units into view pixels through the display view's fitted frame, and
 * savedShowsTextIn compares the saved file with a blank render of the same meme. start must run
 * before any other helper, since it sets editor and editorFragment, and each tap or confirm is
 * followed by idle so posted work settles before the next step.
 */
package app.meme.caption

import actionbar.ActionBarView
import actionbar.ActionType
import advice.background.AdviceTextLayer
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import app.collage.HSBColor
import app.collage.ItemUpdater
import app.collage.MemeType
import app.meme.billboard.BillboardMeme
import app.meme.demotivational.DemotivationalMeme
import app.meme.editor2.DemotivationalEditorFragment
import app.meme.editor3.FontListFragment
import app.meme.editor3.TextEditFragment
import app.meme.editor3.TextStyleFragment3
import app.meme.editor3.all
import app.meme.editor3.clickBlue
import app.meme.editor3.slideToEnd
import app.meme.editor3.clickFont
import app.meme.render.MemeRenderer
import app.meme.render.differing
import app.util.MRect
import com.google.android.material.slider.Slider
import editor.overlay.TextOverlayDialog
import net.syririx.mematic.R
import net.syririx.mematic.editor.MemeEditorActivity
import net.syririx.mematic.editor.captions.adviceanimalmeme.AdviceAnimalCaptionView
import net.syririx.mematic.mainmenu.MainMenuActivity
import net.syririx.mematic.mainmenu.clickLayout
import net.syririx.mematic.mainmenu.editorIntent
import net.syririx.mematic.meme.rendering.MemeDisplayView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import quote.QuoteMeme
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CaptionEditorsTest {
    /**
     * Set by start from the launched activity; the helpers read it for the meme, its views and the
     * save button.
     */
    private lateinit var editor: MemeEditorActivity
    /**
     * The fragment in the editor container; toolbar buttons and caption dialogs are looked up
     * under it.
     */
    private lateinit var editorFragment: Fragment

    /** Runs what is due, a second on, so that a debounced button takes the next click. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Opens the editor as the user does: the launcher's main menu, a new meme, the style's layout. */
    private fun start(position: Int) {
        // setup runs the activity through create, start and resume, so the menu's list is laid out
        // before clickLayout taps the item at position.
        val menu = Robolectric.buildActivity(MainMenuActivity::class.java).setup().get()
        clickLayout(menu, R.id.first_recycler, position)
        // The editor is built from the intent that the menu click left behind, as returned by
        // editorIntent, so it opens the style just chosen.
        editor = Robolectric.buildActivity(MemeEditorActivity::class.java, editorIntent(menu)).setup().get()
        editorFragment = editor.supportFragmentManager.findFragmentById(R.id.editor_container)!!
    }

    private fun tap(action: ActionType) {
        // Several action bars may sit in the tree, and single requires exactly one of them to be
        // shown; findButton must find the action, or the !! throws.
        editorFragment.requireView().all(ActionBarView::class.java).single { it.isShown }.findButton(action)!!.performClick()
        idle()
    }

    /**
     * The cast fails unless a CaptionInputDialogFragment is attached under the tag, so a tap that
     * opened no dialog surfaces here.
     */
    private fun captionDialog(tag: String) = editorFragment.childFragmentManager.findFragmentByTag(tag) as CaptionInputDialogFragment

    private fun typeTwo(dialog: CaptionInputDialogFragment, first: String, second: String) {
        dialog.pairBinding.firstInput.setText(first)
        dialog.pairBinding.secondInput.setText(second)
        // Confirming with the action button, not only setting the text, is what copies both inputs
        // into the meme.
        dialog.pairBinding.actionButton.performClick()
        idle()
    }

    /** Asserts that the saved meme shows something new in each area (meme units) of the blank one. */
    private fun savedShowsTextIn(blank: Bitmap, vararg areas: MRect) {
        editor.findViewById<View>(R.id.save_button).performClick()
        // Takes the file whose name sorts last among the pictures folder's files; maxBy throws if
        // the save wrote none.
        val file = editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.walk().filter { it.isFile }.maxBy { it.name }
        val saved = BitmapFactory.decodeFile(file.path)
        val bounds = editor.meme.containerBounds
        // Saved pixels per meme unit on each axis; for example, a saved width of 1000 over a
        // container width of 500 gives sx 2, so an area left of 10 becomes pixel 20.
        val (sx, sy) = saved.width / bounds.width to saved.height / bounds.height
        for (area in areas) {
            val pixels = Rect((area.left * sx).toInt(), (area.top * sy).toInt(), (area.right * sx).toInt(), (area.bottom * sy).toInt())
            // More than 10 of the sampled pixels must differ; differing reads both bitmaps at the
            // same pixel coordinates, so the blank render and the saved file must share a size.
            assertTrue(differing(blank, saved, pixels) > 10)
        }
    }

    private fun changesTheMeme(change: () -> Unit) {
        // Renders before the change, so the comparison sees only what change did.
        val before = MemeRenderer.renderMeme(editor.meme)
        change()
        assertTrue(differing(before, MemeRenderer.renderMeme(editor.meme)) > 10)
        editor.close()
    }

    private fun drawer() = editor.fragments().single().requireView()

    private fun captionView() = editorFragment.requireView().findViewById<View>(R.id.caption_view)

    /** Touches the caption view at a point of the meme, in meme units; x defaults to its middle. */
    private fun touch(action: Int, y: Float, x: Float = editor.meme.containerBounds.width / 2) {
        val view = captionView()
        val bounds = editor.meme.containerBounds
        // The rectangle the display view fits the meme into; its left and top are the offsets
        // added below.
        val frame = MemeDisplayView.fittedFrame(bounds, view.width, view.height)
        val scale = frame.width / bounds.width
        // Maps meme units to view pixels, e.g. frame top 100 and scale 2 put y 40 at pixel 180;
        // down time 0 and meta state 0 are enough for the view's handler.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, frame.left + x * scale, frame.top + y * scale, 0))
    }

    private fun tapAt(area: MRect) {
        touch(MotionEvent.ACTION_DOWN, area.centerY, area.centerX)
        touch(MotionEvent.ACTION_UP, area.centerY, area.centerX)
        // idle after the up event lets the tap's posted work open the dialog before the caller
        // looks it up.
        idle()
    }

    @Test
    fun demotivationalCaptionsAreTypedThenSetInCapsColourAndFont() {
        // Menu position 4 must open a demotivational meme, or the cast below throws.
        start(4)
        val meme = editor.meme as DemotivationalMeme
        assertTrue(editorFragment is DemotivationalEditorFragment)
        val blank = MemeRenderer.renderMeme(meme)
        // Tapping inside the background's caption area opens the two-field dialog.
        tapAt(meme.demotivationalBackground.captionBounds)
        typeTwo(captionDialog("DemotivationalCaptionInputDialogFragment"), "Top", "and the bottom")
        assertEquals(listOf("Top", "and the bottom"), listOf(meme.topText, meme.bottomText))
        // Both text bounds must exist once text is set, as the !! requires.
        savedShowsTextIn(blank, meme.topTextBounds!!, meme.bottomTextBounds!!)

        // The caps button turns allCaps off here, so it was on before the tap.
        changesTheMeme { tap(ActionType.allCaps) }
        assertFalse(meme.textAttributes.allCaps)
        changesTheMeme {
            tap(ActionType.color)
            clickBlue(drawer())
        }
        assertEquals(HSBColor.blue(), meme.textAttributes.color)
        changesTheMeme {
            tap(ActionType.font)
            // The font panel's list is the style's registry list, so the name is looked up under
            // the demotivational type.
            clickFont(editor.fragments().single(), MemeType.demotivational, "nimbussans_bold")
        }
        assertEquals("nimbussans_bold", meme.textAttributes.font.name)
        tap(ActionType.watermark)
        // The watermark dialog is attached to the activity, not to the editor fragment.
        assertTrue(editor.supportFragmentManager.findFragmentByTag("WatermarkOverlay") is TextOverlayDialog)
    }

    @Test
    fun billboardCaptionIsTypedThenSizedAndSetInAnotherFontAndColour() {
        start(1)
        val meme = editor.meme as BillboardMeme
        assertTrue(editorFragment is BillboardCaptionFragment)
        val blank = MemeRenderer.renderMeme(meme)
        // Two rounds: the first dialog shows the default text, the second shows FIRST, proving the
        // dialog is filled from the meme's current text.
        for ((before, caption) in listOf("Your text here" to "FIRST", "FIRST" to "SECOND")) {
            tapAt(meme.computeInnerRect())
            val dialog = captionDialog("BillboardCaptionInputDialogFragment")
            assertEquals(before, dialog.binding.inputField.text.toString())
            dialog.binding.inputField.setText(caption)
            dialog.binding.confirmButton.performClick()
            idle()
        }
        assertEquals("SECOND", meme.text.text)
        savedShowsTextIn(blank, meme.computeInnerRect())

        val size = meme.text.attributes.font.size
        changesTheMeme {
            tap(ActionType.fontSize)
            // Dragging the size slider to its last value raises the font size above the value
            // saved before.
            slideToEnd(drawer().all(Slider::class.java).single { it.isShown })
        }
        assertTrue(meme.text.attributes.font.size > size)
        changesTheMeme {
            tap(ActionType.font)
            clickFont(editor.fragments().single() as FontListFragment, MemeType.billboard, "nimbussans_bold")
        }
        assertEquals("nimbussans_bold", meme.text.attributes.font.name)
        changesTheMeme {
            tap(ActionType.color)
            clickBlue(drawer())
        }
        // After the colour change the active item sits where ItemUpdater.createFill places a fill
        // for the canvas bounds and border style.
        assertEquals(ItemUpdater.createFill(meme.canvasBounds, meme.borderStyle).position, meme.activeItem!!.position)
        tap(ActionType.watermark)
        assertTrue(editor.supportFragmentManager.findFragmentByTag("WatermarkOverlay") is TextOverlayDialog)
    }

    private fun drag(from: Float, to: Float) {
        // Touches fall at the horizontal middle of the meme, so only y moves the frame.
        touch(MotionEvent.ACTION_DOWN, from)
        touch(MotionEvent.ACTION_MOVE, to)
        touch(MotionEvent.ACTION_UP, to)
    }

    @Test
    fun adviceCaptionsAreTypedByTappingAndTheirFramesDraggedWithinTheirLimits() {
        // Positions 0 and 2 both open advice-style memes with the same caption view; the checks
        // after the loop use the editor from position 2.
        for (position in listOf(0, 2)) {
            start(position)
            val meme = editor.meme as AdviceTextLayer
            val blank = MemeRenderer.renderMeme(meme)
            assertTrue(captionView() is AdviceAnimalCaptionView)
            // A strip at the top of the meme opens the dialog with the first input focused.
            tapAt(MRect(0f, 0f, meme.containerBounds.width, 40f))
            assertTrue(captionDialog("AdviceCaptionInputDialogFragment").pairBinding.firstInput.isFocused)
            typeTwo(captionDialog("AdviceCaptionInputDialogFragment"), "TOP TEXT", "BOTTOM TEXT")
            assertEquals(listOf("TOP TEXT", "BOTTOM TEXT"), listOf(meme.getFirstText(), meme.getSecondText()))
            val layout = meme.getTextLayoutData()
            savedShowsTextIn(blank, layout.firstTextFrame!!, layout.secondTextFrame!!)
        }
        val meme = editor.meme as AdviceTextLayer
        val first = meme.getTextLayoutData().firstTextFrame!!.copy()
        val second = meme.getTextLayoutData().secondTextFrame!!.copy()
        // Dragging the first frame down by a whole meme height moves it until its bottom meets the
        // second frame's top, keeping its height.
        drag(first.centerY, first.centerY + meme.containerBounds.height)
        val moved = meme.getTextLayoutData().firstTextFrame!!
        assertEquals(first.height, moved.height, 0.01f)
        assertEquals(second.top, moved.bottom, 0.01f)

        // Dragging the second frame's top edge down to its bottom shrinks it from the top: its
        // bottom stays and its height stops at 8% of the meme height, e.g. 40 for a height of 500.
        drag(second.top, second.bottom)
        val shrunk = meme.getTextLayoutData().secondTextFrame!!
        assertEquals(second.bottom, shrunk.bottom, 0.01f)
        assertEquals(meme.containerBounds.height * 0.08f, shrunk.height, 0.01f)

        // Taps a strip placed at the second frame's bottom edge, which the shrink left in place,
        // so the second input opens focused with the text typed earlier.
        tapAt(MRect(0f, second.bottom - 2f, meme.containerBounds.width, 2f))
        val bottom = captionDialog("AdviceCaptionInputDialogFragment").pairBinding.secondInput
        assertEquals("BOTTOM TEXT", bottom.text.toString())
        assertTrue(bottom.isFocused)

        changesTheMeme {
            tap(ActionType.style)
            // On this style, the style button opens the combined text style panel.
            assertTrue(editor.fragments().single() is TextStyleFragment3)
            clickBlue(drawer())
        }
        assertEquals(HSBColor.blue(), meme.textAttributes.color)
    }

    @Test
    fun quoteAndAuthorAreTypedThenSizedInTheSavedMeme() {
        start(3)
        val meme = editor.meme as QuoteMeme
        val blank = MemeRenderer.renderMeme(meme)
        val (width, height) = meme.containerBounds.run { width to height }
        tapAt(MRect(width / 2, 0f, width / 2, height))
        // The quote style opens its dialog under the same tag as the demotivational style, and its
        // two inputs hold the caption and the author.
        typeTwo(captionDialog("DemotivationalCaptionInputDialogFragment"), "Be yourself", "Oscar Wilde")
        assertEquals(listOf("Be yourself", "Oscar Wilde"), listOf(meme.caption, meme.author))
        tap(ActionType.fontSize)
        assertTrue(editor.fragments().single() is TextEditFragment)
        slideToEnd(drawer().all(Slider::class.java).single { it.isShown })
        // The slider's last value sets the quote scale to exactly 1.65.
        assertEquals(1.65f, meme.scale, 0f)
        // The larger quote pushes its author, after the dash, into the lower half.
        savedShowsTextIn(blank, MRect(width / 2, height / 4, width / 2, height / 4), MRect(width / 2, height / 2, width / 2, height / 4))
    }
}
