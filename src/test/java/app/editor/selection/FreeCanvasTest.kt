/*
 * Drives the free-canvas meme editor end to end under Robolectric with native graphics. Each test
 * builds the editor activity for a single free layout and takes the fragment shown in the editor
 * container. It then works that fragment only as a user would: taps on the visible action bar,
 * touches on the item handles view, and the dialogs and drawers those open. Helpers turn canvas
 * coordinates into touches so that drags land on the handles. Results are checked on the canvas
 * model's items and attributes, or by rendering the meme before and after a step and comparing the
 * two with differing. The main looper is idled after clicks so that posted work has run before
 * anything is asserted.
 */
package app.editor.selection

import actionbar.ActionBarView
import actionbar.ActionType
import actionbar.TextStyleView
import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.collage.CollageType
import app.collage.Layout
import app.collage.MemeType
import app.collage.StickerItem
import app.collage.TextAttributes
import app.collage.TextItem
import app.collage2.CollageCanvas
import app.meme.dialog.ContentSelectionDialog2
import actionbar.DirectionButton
import app.meme.editor3.FontListFragment
import app.meme.editor3.TextStyleEditorFragment
import app.collage.MemeItem
import editor.tooltabs.ToolTabsFragment
import app.meme.editor3.all
import app.meme.editor3.clickBlue
import app.meme.editor3.clickFont
import app.meme.editor3.slideToEnd
import app.paywall.SubscriptionDialog
import app.util2.ExpertModeSettings
import editor.overlay.TextOverlayDialog
import app.collage.Font
import net.syririx.mematic.helpers.FontRegistry
import app.meme.render.MemeRenderer
import app.meme.render.differing
import com.google.android.material.slider.Slider
import com.yalantis.ucrop.UCropActivity
import net.syririx.mematic.R
import net.syririx.mematic.editor.MemeEditorActivity
import net.syririx.mematic.helpers.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FreeCanvasTest {
    private lateinit var editor: MemeEditorActivity
    private lateinit var canvas: FreeMemeEditorFragment
    /**
     * Kept so the rotation test can call configurationChange and read back the recreated activity.
     */
    private lateinit var turn: ActivityController<MemeEditorActivity>
    /**
     * A getter, not a stored value, so it reads the current activity's meme even after recreation;
     * the cast requires the free layout to produce a CollageCanvas.
     */
    private val meme get() = editor.meme as CollageCanvas

    /**
     * Fragment transactions and dialog work are posted rather than run at once, so helpers call
     * this after every click before reading state.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Must run first in every test, since the lateinit fields are set only here; setup() takes the
     * activity through create, start and resume so the fragment exists.
     */
    private fun start() {
        turn = Robolectric.buildActivity(MemeEditorActivity::class.java,
            MemeEditorActivity.intentFor(App.appContext, Layout(MemeType.free, CollageType.single))).setup()
        editor = turn.get()
        // The cast holds only for the free layout, whose editor container hosts
        // FreeMemeEditorFragment.
        canvas = editor.supportFragmentManager.findFragmentById(R.id.editor_container) as FreeMemeEditorFragment
    }

    /** The bar at the bottom of the canvas: the item's own bar while one is selected. */
    private fun bar(): ActionBarView {
        // Only direct children of the fragment's root are scanned; with several bars stacked, the
        // last visible child is the one drawn on top, and last throws if none is visible.
        val content = canvas.requireView() as ViewGroup
        return (0 until content.childCount).map { content.getChildAt(it) }
            .last { it is ActionBarView && it.visibility == View.VISIBLE } as ActionBarView
    }

    private fun tap(action: ActionType) {
        // The !! makes a missing action fail the test here instead of as a later, less clear
        // assertion.
        bar().findButton(action)!!.performClick()
        idle()
    }

    /**
     * Expects the handles view to be the first child of caption_view.
     */
    private fun handles() = canvas.requireView().findViewById<ViewGroup>(R.id.caption_view).getChildAt(0) as ItemHandlesView

    /** A tap on the meme's empty top left corner, which leaves no item selected. */
    private fun tapEmpty() {
        // The point is 2 px inside the frame's corner and is given in view pixels, with no density
        // or scale applied, unlike touch; down and up with the same time form a tap.
        val frame = handles().memeViewFrame
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            handles().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, frame.left + 2f, frame.top + 2f, 0))
        }
    }

    private fun addText(text: String): TextItem {
        // Deselects first, because addText is on the canvas bar, which is not shown while an
        // item's own bar is.
        tapEmpty()
        tap(ActionType.addText)
        // The input dialog lives in the canvas fragment's child manager, not the activity's.
        val dialog = canvas.childFragmentManager.findFragmentByTag("FreeCaptionInputDialogFragment") as TextEditDialogFragment
        dialog.binding.inputField.setText(text)
        dialog.binding.confirmButton.performClick()
        idle()
        // Relies on a new text being appended to the end of extraItems.
        return meme.extraItems.last() as TextItem
    }

    private fun pickSticker(index: Int) {
        // As in addText, clears the selection so addImage is on the bar.
        tapEmpty()
        tap(ActionType.addImage)
        val grid = editor.supportFragmentManager.findFragmentByTag("ContentSelectionDialog2") as ContentSelectionDialog2
        val list = grid.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The grid is measured and laid out by hand at 600 by 2000 px; without a layout pass no
        // view holders are bound, findViewHolderForAdapterPosition returns null and the !! fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 600, 2000)
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        idle()
    }

    /** Touches the handles view at a point of the item, given in dp from its position. */
    private fun touch(action: Int, item: TextItem, dx: Float, dy: Float) {
        val view = handles()
        val frame = view.memeViewFrame
        // The item's canvas position is first scaled by frame width over canvas width, then the dp
        // offset is added, and the sum times density is added to the frame's corner; for scale
        // 0.5, density 2, position.x 200 and dx 10, x = frame.left + (100 + 10) * 2 = frame.left +
        // 220.
        val scale = frame.width / meme.containerBounds.width
        val density = view.resources.displayMetrics.density
        val x = frame.left + (item.position.x * scale + dx) * density
        val y = frame.top + (item.position.y * scale + dy) * density
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))
    }

    private fun drag(item: TextItem, fromX: Float, fromY: Float, byX: Float, byY: Float) {
        // A single MOVE covers the whole distance; with both offsets zero the three events make a
        // tap, which the tests use to select an item.
        touch(MotionEvent.ACTION_DOWN, item, fromX, fromY)
        touch(MotionEvent.ACTION_MOVE, item, fromX + byX, fromY + byY)
        touch(MotionEvent.ACTION_UP, item, fromX + byX, fromY + byY)
    }

    @Test
    fun textsAreTypedThenMovedResizedRotatedAndDeletedWithTheHandles() {
        start()
        // Rendered before any text exists, so the two added captions must change the image.
        val blank = MemeRenderer.renderMeme(meme)
        val first = addText("FIRST")
        val second = addText("SECOND")
        assertEquals(listOf("FIRST", "SECOND"), meme.extraItems.map { (it as TextItem).text })
        assertTrue(differing(blank, MemeRenderer.renderMeme(meme)) > 20)

        // Same ratio as in touch, so a drag of d dp is expected to move the item by d / scale
        // canvas units, within 1.
        val scale = handles().memeViewFrame.width / meme.containerBounds.width
        val start = second.position
        drag(second, 0f, 0f, 30f, 20f)
        assertEquals(start.x + 30f / scale, second.position.x, 1f)
        assertEquals(start.y + 20f / scale, second.position.y, 1f)

        val width = second.width
        // Grabs the right-edge handle, half the width to the right of the item's position; a 10 dp
        // drag is expected to widen the item by 20 / scale, twice the drag.
        drag(second, second.width / 2 * scale, 0f, 10f, 0f)
        assertEquals(width + 20f / scale, second.width, 1f)

        // minOf picks the higher of two points: 10 dp above the top bound or 30 dp above the
        // position, whichever lies further up; that is where the rotation handle at the left is
        // grabbed before a 60 dp drag down.
        val rotateY = minOf(second.bounds.top * scale - 10f, -30f)
        drag(second, second.bounds.left * scale + 10f, rotateY, 0f, 60f)
        assertTrue(abs(second.angle) > 6f)

        // A tap on the first text selects it; its deletion handle asks first.
        drag(first, 0f, 0f, 0f, 0f)
        // The same rule places the deletion handle at the top right.
        val deleteY = minOf(first.bounds.top * scale - 10f, -30f)
        drag(first, first.bounds.right * scale - 10f, deleteY, 0f, 0f)
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        // The item remains until the dialog's positive button is clicked.
        assertTrue(meme.extraItems.contains(first))
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf(second), meme.extraItems)
    }

    @Test
    fun aPictureWithAlphaIsAddedAsItIsAndOneWithoutThroughTheCrop() {
        start()
        // The first grid entry is added directly: its bitmap keeps alpha and the asserted width,
        // and the picker is gone.
        pickSticker(0)
        val clear = meme.extraItems.single() as StickerItem
        assertTrue(clear.bitmap.hasAlpha())
        assertEquals(96, clear.bitmap.width)
        assertTrue(editor.supportFragmentManager.findFragmentByTag("ContentSelectionDialog2") == null)

        // The third entry instead makes the editor start a crop activity for a result; the test
        // runs that activity from the very same intent.
        pickSticker(2)
        val request = shadowOf(editor).nextStartedActivityForResult
        val crop = Robolectric.buildActivity(UCropActivity::class.java, request.intent).setup().get()
        val layout = crop.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val area = layout.getChildAt(0)
        // A drag from the crop area's corner to its middle changes the crop before the second
        // child of the crop layout is clicked to confirm.
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, area.width / 2f, area.height / 2f, 0))
        layout.getChildAt(1).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        // The crop result is handed back to the editor by hand, as the framework would deliver it.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(crop).resultIntent)
        idle()
        val cropped = meme.extraItems.last() as StickerItem
        assertEquals(2, meme.extraItems.size)
        // The cropped sticker is smaller than 96 in both directions, and its top-left pixel is not
        // fully transparent black.
        assertTrue(cropped.bitmap.width < 96 && cropped.bitmap.height < 96)
        assertFalse(cropped.bitmap.getPixel(0, 0) == 0)
    }

    @Test
    fun itemActionsDuplicateReorderAndFlip() {
        // Set before start so the bar is built with duplicate and the reorder actions.
        ExpertModeSettings.setExpertModeActive(true)
        start()
        val text = addText("ONE")
        tap(ActionType.duplicate)
        val copy = meme.extraItems.last() as TextItem
        assertEquals("ONE", copy.text)
        // The copy is offset by 20 and 10 canvas units from the original.
        assertEquals(text.position.x + 20f, copy.position.x, 0.01f)
        assertEquals(text.position.y + 10f, copy.position.y, 0.01f)
        // The copy is the item that moves, so the duplicate became the selection.
        tap(ActionType.moveToBack)
        assertEquals(listOf(copy, text), meme.extraItems)
        tap(ActionType.moveToFront)
        assertEquals(listOf(text, copy), meme.extraItems)

        pickSticker(0)
        val sticker = meme.extraItems.last() as StickerItem
        val before = MemeRenderer.renderMeme(meme)
        tap(ActionType.flip)
        assertTrue(sticker.flipped)
        assertTrue(differing(before, MemeRenderer.renderMeme(meme)) > 0)
    }

    /** Opens the item's drawer for the action, picks its tab and then blue in the palette shown. */
    private fun paintBlue(action: ActionType, tab: Int?) {
        tap(action)
        // Expects exactly one fragment, the drawer that the action opened.
        val drawer = editor.fragments().single().requireView()
        // A null tab skips choosing a tab; the colour drawer is used that way.
        tab?.let { drawer.findViewById<ViewGroup>(R.id.tab_bar).getChildAt(it).performClick() }
        idle()
        clickBlue(drawer)
    }

    /**
     * Runs change between two renders and requires differing to exceed 10; editor.close() is then
     * called before the next step opens another drawer.
     */
    private fun changesTheMeme(change: () -> Unit) {
        val before = MemeRenderer.renderMeme(meme)
        change()
        assertTrue(differing(before, MemeRenderer.renderMeme(meme)) > 10)
        editor.close()
    }

    @Test
    fun styleDrawersChangeTheRenderedMeme() {
        ExpertModeSettings.setExpertModeActive(true)
        start()
        val text = addText("STYLE")
        // Only the default font is free for a free meme, so the text starts in another.
        text.attributes.font = Font("anton", text.attributes.font.size)
        changesTheMeme {
            tap(ActionType.font)
            val fonts = editor.fragments().single() as FontListFragment
            // single() also asserts that exactly one fallback font exists for free memes.
            val free = FontRegistry.getFallbackFonts(MemeType.free).single()
            clickFont(fonts, MemeType.free, free)
            assertEquals(free, text.attributes.font.name)
        }
        changesTheMeme { paintBlue(ActionType.color, null) }
        changesTheMeme { paintBlue(ActionType.textOutline, 1) }
        assertTrue(text.attributes.hasOutline)
        changesTheMeme { paintBlue(ActionType.shadow, 1) }
        assertTrue(text.attributes.hasShadow)

        pickSticker(0)
        val sticker = meme.extraItems.last() as StickerItem
        changesTheMeme { paintBlue(ActionType.itemBorder, 1) }
        assertTrue(sticker.hasBorder)
        val x = sticker.position.x
        changesTheMeme {
            tap(ActionType.nudge)
            val pad = editor.fragments().single().requireView().all(DirectionButton::class.java)
            assertTrue(pad.size == 6 && pad.all { it.width > 0 })
            val right = pad.first { it.direction.name == "right" }
            // Five down/up pairs on the right button must move the sticker by exactly 5 units, one
            // per press.
            repeat(5) {
                right.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
                right.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
            }
            idle()
        }
        assertEquals(x + 5f, sticker.position.x, 0.01f)
    }

    /** Picks the style tile of a text, as a finger does: the tiles have their width. */
    private fun pickStyle(index: Int) {
        tap(ActionType.style)
        val tiles = editor.fragments().single().requireView().all(TextStyleView::class.java)
        // Requires three tiles that have been laid out, so the click reaches a tile of real size.
        assertTrue(tiles.size == 3 && tiles.all { it.width > 0 })
        tiles[index].performClick()
        idle()
        // Closes the style drawer so later taps go to the bar.
        editor.close()
    }

    @Test
    fun aStyleTileMakesABoxWhosePaddingAndBorderShowOnlyWhileItIsOne() {
        ExpertModeSettings.setExpertModeActive(true)
        start()
        val text = addText("BOX")
        // Rendered before the box style, padding and border are applied.
        val plain = MemeRenderer.renderMeme(meme)
        pickStyle(1)
        assertEquals(TextAttributes.TextStyle.box, text.attributes.style)
        changesTheMeme { paintBlue(ActionType.itemBorder, 1) }
        assertTrue(text.attributes.hasBorder)
        val width = text.bounds.width
        changesTheMeme {
            tap(ActionType.textFrame)
            val drawer = editor.fragments().single().requireView()
            drawer.findViewById<ViewGroup>(R.id.tab_bar).getChildAt(2).performClick()
            idle()
            // Tab 2 of the frame drawer shows a slider, and moving it to its end must widen the
            // text's bounds.
            slideToEnd(drawer.all(Slider::class.java).single { it.isShown })
        }
        assertTrue(text.bounds.width > width)
        pickStyle(0)
        // After returning to the plain tile the render equals the first plain one exactly, so the
        // box's padding and border no longer draw.
        assertEquals(0, differing(plain, MemeRenderer.renderMeme(meme)))
    }

    /** Two texts of the style tile, apart: the second, moved down, is selected. */
    private fun twoTexts(style: Int): Pair<TextItem, TextItem> {
        val first = addText("FIRST")
        pickStyle(style)
        val second = addText("SECOND")
        pickStyle(style)
        // Moves the second text 80 dp down so the two do not overlap and a tap on the first
        // reaches it.
        drag(second, 0f, 0f, 0f, 80f)
        return first to second
    }

    /**
     * The tab bar is found by tag in the open drawer's child manager.
     */
    private fun selectedTab() = (editor.fragments().single().childFragmentManager
        .findFragmentByTag("ToolTabBarFragment") as ToolTabsFragment).selectedIndex

    @Test
    fun theBorderPanelStaysOpenForAnotherBoxAndShowsItsBorderOff() {
        ExpertModeSettings.setExpertModeActive(true)
        start()
        val (first, second) = twoTexts(1)
        paintBlue(ActionType.itemBorder, 1)
        assertTrue(second.attributes.hasBorder)
        // Tapping the other box selects it while the border drawer stays open; tab 0 is shown
        // because that text has no border.
        drag(first, 0f, 0f, 0f, 0f)
        assertTrue(editor.fragments().single() is TextStyleEditorFragment)
        assertEquals(0, selectedTab())
    }

    @Test
    fun theOutlinePanelShowsTheOffTabForAnotherTextWithoutOutline() {
        ExpertModeSettings.setExpertModeActive(true)
        start()
        val (first, second) = twoTexts(0)
        paintBlue(ActionType.textOutline, 1)
        assertTrue(second.attributes.hasOutline)
        // The outline drawer follows the new selection and shows tab 0 for a text without outline.
        drag(first, 0f, 0f, 0f, 0f)
        assertFalse(first.attributes.hasOutline)
        assertEquals(0, selectedTab())
    }

    @Test
    fun aBlendModeCellTappedRightAfterAnotherIsIgnored() {
        ExpertModeSettings.setExpertModeActive(true)
        start()
        val text = addText("BLEND")
        tap(ActionType.blendMode)
        val list = editor.fragments().single().requireView().findViewById<RecyclerView>(R.id.recycler_list_view)
        // Adapter positions 1 and 2 are clicked back to back; only the first click takes effect,
        // so the blend mode equals entry 1 of values().
        val cells = (1..2).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        cells[0].performClick()
        cells[1].performClick()
        assertEquals(MemeItem.BlendMode2.values()[1], text.blendMode)
    }

    @Test
    fun expertActionsShowOnlyInExpertModeAndProActionsOpenThePaywallWhileUnpaid() {
        start()
        val text = addText("PLAIN")
        // Without expert mode the bar shows basic actions and none of the expert ones.
        val plain = bar().actions.toList()
        assertTrue(plain.containsAll(listOf(ActionType.font, ActionType.color, ActionType.opacity)))
        assertFalse(plain.any { it in listOf(ActionType.textOutline, ActionType.shadow, ActionType.duplicate, ActionType.style) })
        assertTrue(bar().findButton(ActionType.opacity)!!.showProLabel)
        // Opacity carries the pro label, so tapping it opens the paywall named for that action and
        // no drawer.
        tap(ActionType.opacity)
        assertTrue(editor.fragments().isEmpty())
        val paywall = editor.supportFragmentManager.findFragmentByTag("SubscriptionDialog") as SubscriptionDialog
        assertEquals("Action opacity", paywall.feature)

        ExpertModeSettings.setExpertModeActive(true)
        // Deselecting and then selecting again rebuilds the item's bar, which then shows the
        // expert actions.
        tapEmpty()
        drag(text, 0f, 0f, 0f, 0f)
        assertTrue(bar().actions.toList().containsAll(listOf(ActionType.textOutline, ActionType.shadow, ActionType.duplicate)))
    }

    @Test
    fun turningThePhoneWithAPanelOpenKeepsTheMeme() {
        start()
        addText("TURNED")
        tap(ActionType.font)
        // Switching to landscape and calling configurationChange recreates the activity; editor is
        // reassigned, and the meme getter then reads the new instance.
        RuntimeEnvironment.setQualifiers("+land")
        turn.configurationChange()
        idle()
        editor = turn.get()
        assertEquals(listOf("TURNED"), meme.extraItems.map { (it as TextItem).text })
        // The open font drawer is restored along with the text.
        assertTrue(editor.fragments().single() is FontListFragment)
    }

    @Test
    fun theWatermarkDialogWhileUnpaidKeepsTheFixedTextAndOffersTheUpgrade() {
        start()
        // The watermark is looked up in items, not extraItems.
        val mark = meme.items.single { (it as? TextItem)?.text == "made with mematic" } as TextItem
        drag(mark, 0f, 0f, 0f, 0f)
        // Once selected, the watermark's bar offers no reordering.
        assertFalse(bar().actions.any { it == ActionType.moveToFront || it == ActionType.moveToBack })
        tapEmpty()
        tap(ActionType.watermark)
        val overlay = editor.supportFragmentManager.findFragmentByTag("WatermarkOverlay") as TextOverlayDialog
        assertEquals("made with mematic", overlay.binding.textField.text.toString())
        assertFalse(overlay.binding.textField.isEnabled)
        assertFalse(overlay.binding.noneButton.isEnabled)
        assertEquals(View.VISIBLE, overlay.binding.upgradeButton.visibility)
        overlay.binding.upgradeButton.performClick()
        idle()
        val paywall = editor.supportFragmentManager.findFragmentByTag("SubscriptionDialog") as SubscriptionDialog
        assertEquals("Watermark", paywall.feature)
        // The upgrade button dismisses the overlay and opens the paywall, while the watermark text
        // stays in the meme.
        assertTrue(editor.supportFragmentManager.findFragmentByTag("WatermarkOverlay") == null)
        assertTrue(meme.items.any { (it as? TextItem)?.text == "made with mematic" })
    }
}
