/*
 * Exercises the background editor under Robolectric with native graphics. Collage cells take
 * pictures through the picker and the crop screen, and are then turned, flipped, panned, swapped,
 * resized, pinched, recoloured and reshaped. start builds the activity and finds
 * BackgroundFragment. The helpers share the editor and background fields, so start must run first,
 * and background must be fetched again if the fragment is replaced. Touches are given in meme
 * units and mapped to view pixels by onScreen. Results are read from the model or from the newest
 * saved picture, which Bitmap.at samples back in meme units.
 */
package net.syririx.mematic.editor.background

import actionbar.ActionBarView
import actionbar.ActionType
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.util.SizeF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.collage.BackgroundElement
import app.collage.BackgroundElement.BackgroundContent
import app.collage.Collage
import app.collage.CollageItem
import app.collage.CollageType
import app.collage.EditMode
import app.collage.HSBColor
import app.collage.ItemUpdater
import app.collage.Layout
import app.collage.MemeType
import app.collage2.CollageCanvas
import app.media.ContentItem
import app.media.ContentItemState
import app.media.ImageAsset
import app.media.Orientation
import app.meme.MemeTemplate
import app.meme.render.differing
import app.meme.ui.AlignmentView
import app.meme.billboard.BillboardMeme
import app.meme.dialog.ContentSelectionDialog2
import app.meme.dialog.LayoutSelectionDialog
import app.meme.editor3.all
import app.meme.editor3.clickBlue
import app.meme.editor3.slideToEnd
import com.google.android.material.slider.Slider
import com.yalantis.ucrop.UCropActivity
import net.syririx.mematic.R
import net.syririx.mematic.editor.MemeEditorActivity
import net.syririx.mematic.editor.captions.ColorPalette.ColorOption.PresetOption
import net.syririx.mematic.editor.captions.ColorSwatchButton
import net.syririx.mematic.helpers.App
import net.syririx.mematic.meme.rendering.MemeDisplayView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import quote.QuoteMeme
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BackgroundEditorTest {
    /**
     * Set by start and read by every helper; a test that changes the layout looks background up
     * again.
     */
    private lateinit var editor: MemeEditorActivity
    private lateinit var background: BackgroundFragment

    /**
     * Moves the looper clock on by one second and runs every task that comes due, so callbacks
     * posted with a delay up to a second fire too.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Opens the editor on a new meme of the layout, as the main menu does, and its background editor. */
    private fun start(layout: Layout) {
        editor = Robolectric.buildActivity(MemeEditorActivity::class.java, MemeEditorActivity.intentFor(App.appContext, layout)).setup().get()
        // Clicking the background button and idling must leave a BackgroundFragment in the editor
        // container, or the cast below throws.
        editor.findViewById<View>(R.id.background_button).performClick()
        idle()
        background = editor.supportFragmentManager.findFragmentById(R.id.editor_container) as BackgroundFragment
    }

    private fun tap(action: ActionType) {
        // Exactly one action bar may be shown; single throws on none or several, and the !! fails
        // the test if that bar lacks the button.
        background.requireView().all(ActionBarView::class.java).single { it.isShown }.findButton(action)!!.performClick()
        idle()
    }

    private fun backgroundView() = background.requireView().findViewById<BackgroundView>(R.id.background_view)

    /** Where a point of the meme (meme units) lies in the background view, in pixels. */
    private fun onScreen(point: PointF): PointF {
        val view = backgroundView()
        // containerBounds is the meme's size in meme units, and fittedFrame is where that size is
        // drawn in the view, so one scale serves both axes. For bounds 1000 wide in a frame 500
        // wide at left 20, x 300 maps to 20 + 300 * 0.5 = 170.
        val bounds = editor.meme.containerBounds
        val frame = MemeDisplayView.fittedFrame(bounds, view.width, view.height)
        val scale = frame.width / bounds.width
        return PointF(frame.left + point.x * scale, frame.top + point.y * scale)
    }

    private fun touch(action: Int, point: PointF) {
        val at = onScreen(point)
        // A one-pointer event with down time 0 and the current uptime, sent straight to the view,
        // so this helper serves one-finger gestures.
        backgroundView().dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, at.x, at.y, 0))
    }

    /**
     * Read fresh on each call, so it follows the cells after a resize, a swap or a layout change.
     */
    private fun cellCentre(index: Int) = editor.meme.background.elements[index].rect.center()

    /** Taps a cell; a pause first, so that two taps on one cell are no double tap. */
    private fun tapCell(index: Int) {
        Thread.sleep(400)
        touch(MotionEvent.ACTION_DOWN, cellCentre(index))
        touch(MotionEvent.ACTION_UP, cellCentre(index))
        idle()
    }

    /** Picks a bundled picture in the open picker and takes it through the crop. */
    private fun pickPicture(position: Int, cropHeight: Float = 1f) {
        // Found by tag; the cast throws if the tap opened some other dialog or none.
        val grid = editor.supportFragmentManager.findFragmentByTag("ContentSelectionDialog2") as ContentSelectionDialog2
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // position must be on screen or the !! fails.
        grid.requireView().findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
        crop(cropHeight)
    }

    /** Crops the picture on its way to the meme: the whole of it, or its top part of that height. */
    private fun crop(height: Float = 1f) {
        // Robolectric records the crop request instead of starting it, so the test builds the crop
        // activity itself from that request's intent.
        val request = shadowOf(editor).nextStartedActivityForResult
        val crop = Robolectric.buildActivity(UCropActivity::class.java, request.intent).setup().get()
        // This relies on the crop layout's first child being the crop area and its second the
        // confirming control.
        val layout = crop.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        if (height < 1f) {
            val area = layout.getChildAt(0)
            // Drags from the top left corner to the right edge at that fraction of the height. For
            // height 0.4 on an area 1000 pixels tall, the finger ends at y 400.
            area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
            area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, area.width.toFloat(), area.height * height, 0))
        }
        layout.getChildAt(1).performClick()
        // Hands the crop's result intent back to the editor with RESULT_OK, as the system would on
        // return.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(crop).resultIntent)
        idle()
    }

    /** Gives the two cells of the collage two different pictures, each through the picker. */
    private fun fillBothCells() {
        tapCell(0)
        // Picker positions 1 and 3 must hold different pictures, since the first test checks that
        // the two cell centres differ in colour.
        pickPicture(1)
        tapCell(1)
        pickPicture(3)
    }

    private fun saved(): Bitmap {
        // walk also enters subfolders. The newest file by modification time is taken as the save
        // just made, and maxBy throws if there is none.
        editor.findViewById<View>(R.id.save_button).performClick()
        val file = editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.walk().filter { it.isFile }.maxBy { it.lastModified() }
        return BitmapFactory.decodeFile(file.path)
    }

    /** The saved meme's colour at a point of the meme. */
    private fun Bitmap.at(point: PointF): Int {
        val bounds = editor.meme.containerBounds
        // Scales meme units to bitmap pixels on each axis. With bounds 1000 by 500 saved as 2000
        // by 1000, point (250, 100) reads pixel (500, 200).
        return getPixel((point.x * width / bounds.width).toInt(), (point.y * height / bounds.height).toInt())
    }

    /** A finger down at a point, moved to the others in turn and lifted at the last, in meme units. */
    private fun drag(vararg points: PointF, hold: Boolean = false) {
        // With hold, the finger rests 700 ms and the looper runs before any move, so a long press
        // can fire; the swap in the first test depends on this.
        touch(MotionEvent.ACTION_DOWN, points.first())
        if (hold) {
            Thread.sleep(700)
            idle()
        }
        // Each later point is a move, and the lift comes at the last point, so the finger ends
        // where the last move put it.
        for (point in points.drop(1)) touch(MotionEvent.ACTION_MOVE, point)
        touch(MotionEvent.ACTION_UP, points.last())
        idle()
    }

    /** Two fingers about a point of the meme, one above the other, spread from one distance (pixels) to another in ten moves. */
    private fun pinch(centre: PointF, from: Float, to: Float) {
        val at = onScreen(centre)
        // Pointer ids are 0 and 1, and pointer n sits (n - 0.5) * spread from the centre. With
        // spread 120 the fingers are 60 pixels above and below it, 120 apart. The count of 1 sends
        // only the first finger.
        fun event(action: Int, spread: Float, count: Int = 2) = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, count,
            Array(count) { MotionEvent.PointerProperties().apply { id = it } },
            Array(count) { MotionEvent.PointerCoords().apply { x = at.x; y = at.y + (it - 0.5f) * spread } }, 0, 0, 1f, 1f, 0, 0, 0, 0)
        // The second pointer's index shifted into the action bits, marking it as the finger going
        // down or up.
        val second = 1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT
        // The gesture opens with one finger and adds the second, in the order the framework
        // delivers them.
        backgroundView().dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, from, 1))
        backgroundView().dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or second, from))
        // Spread grows linearly. From 120 to 240, the moves carry 132, 144 and so on up to 240.
        for (i in 1..10) backgroundView().dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, from + (to - from) * i / 10))
        backgroundView().dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or second, to))
        backgroundView().dispatchTouchEvent(event(MotionEvent.ACTION_UP, to, 1))
        idle()
    }

    @Test
    fun cellsTakePicturesThenTurnPanSwapAndResize() {
        start(Layout.ofSchema(CollageType.grid_2x1))
        val meme = editor.meme as CollageCanvas
        fillBothCells()
        assertTrue(meme.collage.elements.all { it.content is BackgroundContent.MediaContent })
        val pictures = saved()
        val (left, right) = pictures.at(cellCentre(0)) to pictures.at(cellCentre(1))
        assertTrue(left != right)

        // Tapping a filled cell selects it, and the rotate and flip actions below act on that
        // cell.
        tapCell(0)
        tap(ActionType.rotate)
        assertEquals(Orientation.right, meme.collage.elements[0].orientation)
        tap(ActionType.flip)
        assertEquals(Orientation.leftMirrored, meme.collage.elements[0].orientation)
        assertTrue(differing(pictures, saved()) > 100)

        val origin = meme.collage.elements[1].transform.origin
        val centre = cellCentre(1)
        // The pan is made of two moves of 20 by 10 meme units. The origin must follow the total of
        // 40 by 20 to within 2.
        drag(centre, PointF(centre.x + 20f, centre.y + 10f), PointF(centre.x + 40f, centre.y + 20f))
        assertEquals(origin.x + 40f, meme.collage.elements[1].transform.origin.x, 2f)
        assertEquals(origin.y + 20f, meme.collage.elements[1].transform.origin.y, 2f)

        val turned = saved()
        // A held drag from cell 0 to cell 1 swaps their pictures, so the colour that was at cell 0
        // must now be at cell 1.
        drag(cellCentre(0), cellCentre(1), hold = true)
        val swapped = saved()
        assertEquals(turned.at(cellCentre(0)), swapped.at(cellCentre(1)))

        // With a cell selected, a 2x1 grid must show exactly one divider for it; single throws
        // otherwise.
        tapCell(0)
        val width = meme.collage.elements[0].rect.width
        val divider = meme.collage.dividers(0).single()
        val moved = PointF(divider.position.x + 100f, divider.position.y)
        // Dragging the divider 100 units right widens cell 0 by about 100, with a middle point so
        // the drag moves in steps.
        drag(divider.position, PointF(divider.position.x + 50f, divider.position.y), moved)
        assertEquals(width + 100f, meme.collage.elements[0].rect.width, 10f)
        // A point 50 units right of the old divider belonged to cell 1 before and to cell 0 after,
        // so its saved colour must change.
        val beyond = PointF(divider.position.x + 50f, divider.position.y)
        assertTrue(swapped.at(beyond) != saved().at(beyond))
    }

    @Test
    fun aPinchZoomsAboutThePointBetweenTheFingers() {
        start(Layout.ofSchema(CollageType.grid_2x1))
        fillBothCells()
        val rect = editor.meme.background.elements[1].rect
        val before = editor.meme.background.elements[1].transform
        // A point of the cell a quarter of its width right of the picture's centre.
        val point = PointF(rect.width * 3 / 4, rect.height / 2)
        // Both fingers are centred on that point of cell 1 and spread from 120 to 240 pixels,
        // which doubles the distance.
        pinch(PointF(rect.left + point.x, rect.top + point.y), 120f, 240f)
        val after = editor.meme.background.elements[1].transform
        // The scale must double. Then, with a before origin of 100 and point x 300, the next check
        // wants an after origin of 300 - (300 - 100) * 2 = -100. This keeps that picture point
        // under the fingers.
        assertEquals(2f, after.scale / before.scale, 0.01f)
        // The picture's point that was under the fingers is under them still.
        assertEquals(point.x, after.origin.x + (point.x - before.origin.x) * after.scale / before.scale, 1f)
    }

    @Test
    fun aCancelledEdgeDragEndsSoTheNextTouchPansAPicture() {
        start(Layout.ofSchema(CollageType.grid_2x1))
        val meme = editor.meme as CollageCanvas
        fillBothCells()
        tapCell(0)
        val divider = meme.collage.dividers(0).single().position
        // A down on the divider and a move begin an edge drag that the cancel below must end
        // without leaving it live.
        touch(MotionEvent.ACTION_DOWN, divider)
        touch(MotionEvent.ACTION_MOVE, PointF(divider.x + 50f, divider.y))
        // A parent takes the gesture over.
        touch(MotionEvent.ACTION_CANCEL, PointF(divider.x + 50f, divider.y))
        // Read after the cancel: the pan that follows must leave this width as it is, so no edge
        // drag is still running.
        val width = meme.collage.elements[0].rect.width
        val origin = meme.collage.elements[1].transform.origin
        val centre = cellCentre(1)
        drag(centre, PointF(centre.x + 20f, centre.y), PointF(centre.x + 40f, centre.y))
        assertEquals(width, meme.collage.elements[0].rect.width, 1f)
        assertEquals(origin.x + 40f, meme.collage.elements[1].transform.origin.x, 2f)
    }

    @Test
    fun aCancelledPanPutsThePictureBackAndStartsNoDragLater() {
        start(Layout.ofSchema(CollageType.grid_2x1))
        fillBothCells()
        val origin = editor.meme.background.elements[1].transform.origin
        val centre = cellCentre(1)
        // A pan begun and cancelled: the origin must return to its starting value, and no long
        // press may start a drag later.
        touch(MotionEvent.ACTION_DOWN, centre)
        touch(MotionEvent.ACTION_MOVE, PointF(centre.x + 20f, centre.y))
        touch(MotionEvent.ACTION_CANCEL, PointF(centre.x + 20f, centre.y))
        // Past the long press, with no finger down.
        Thread.sleep(700)
        idle()
        assertEquals(origin.x, editor.meme.background.elements[1].transform.origin.x, 0.01f)
        // A fresh drag afterwards still pans the picture by the full 40 units.
        drag(centre, PointF(centre.x + 20f, centre.y), PointF(centre.x + 40f, centre.y))
        assertEquals(origin.x + 40f, editor.meme.background.elements[1].transform.origin.x, 2f)
    }

    @Test
    fun anEditorRestoredOnTheBackgroundEditorAndClosedUnseenEndsQuietly() {
        val first = Robolectric.buildActivity(MemeEditorActivity::class.java,
            MemeEditorActivity.intentFor(App.appContext, Layout.ofSchema(CollageType.grid_2x1))).setup()
        // The background editor is open when state is saved, so the restored activity is rebuilt
        // on it.
        first.get().findViewById<View>(R.id.background_button).performClick()
        idle()
        // Pause and stop come before saving, as the system does; the bundle then feeds create
        // below.
        val state = Bundle().also { first.pause().stop().saveInstanceState(it) }
        // The system makes the editor again from its state and closes it before it is shown.
        Robolectric.buildActivity(MemeEditorActivity::class.java, first.intent).create(state).destroy()
    }

    /**
     * The drawer must hold exactly one fragment; single throws otherwise.
     */
    private fun drawer() = editor.fragments().single().requireView()

    @Test
    fun aCellIsFilledWithAColourTheCanvasResizedAndTheBordersSet() {
        start(Layout.ofSchema(CollageType.grid_2x1))
        val meme = editor.meme as CollageCanvas
        tapCell(0)
        val grid = editor.supportFragmentManager.findFragmentByTag("ContentSelectionDialog2") as ContentSelectionDialog2
        // From the picker of an empty cell, the colour button leads to a colour panel in the
        // drawer.
        grid.requireView().findViewById<View>(R.id.color_button).performClick()
        idle()
        clickBlue(drawer())
        // The saved pixel at the cell centre must be exactly the picked blue.
        assertEquals(HSBColor.blue().getColor(), saved().at(cellCentre(0)))
        // The drawer is closed before the cell is tapped again, so the next action opens the
        // canvas panel on its own.
        editor.close()
        idle()
        tapCell(0)

        tap(ActionType.canvas)
        // Rows are looked up by the EditMode ordinal, so the list must be in enum order.
        val sizes = drawer().findViewById<RecyclerView>(R.id.recycler_view)
        // A size that is not picked shows its tile on the drawer, as the screen draws it.
        val tile = sizes.findViewHolderForAdapterPosition(EditMode.ratio_1_1.ordinal)!!.itemView
        // The whole window is drawn into a bitmap, as the screen would show it.
        val screen = editor.window.decorView
        val shot = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888).also { screen.draw(Canvas(it)) }
        val at = IntArray(2).also { tile.getLocationInWindow(it) }
        // intersect clips the tile's window rect to the shot, so a tile partly off screen is still
        // checked inside the shot.
        val area = Rect(at[0], at[1], at[0] + tile.width, at[1] + tile.height).apply { intersect(0, 0, shot.width, shot.height) }
        // A bitmap flooded with the tile's top-left pixel stands for a blank tile; a differing
        // score above 10 in that area means the tile draws something.
        val bare = Bitmap.createBitmap(shot.width, shot.height, Bitmap.Config.ARGB_8888).apply { eraseColor(shot.getPixel(area.left, area.top)) }
        assertTrue(differing(shot, bare, area) > 10)
        sizes.findViewHolderForAdapterPosition(EditMode.ratio_1_1.ordinal)!!.itemView.performClick()
        idle()
        saved().let { assertEquals(it.width, it.height) }
        sizes.findViewHolderForAdapterPosition(EditMode.ratio_2_1.ordinal)!!.itemView.performClick()
        idle()
        saved().let { assertEquals(it.width, 2 * it.height) }
        // After a reshape, the selected item must sit where a fresh fill of the new canvas puts
        // it.
        assertEquals(ItemUpdater.createFill(meme.canvasBounds, meme.borderStyle).position, meme.activeItem!!.position)
        // Swap turns 2:1 into 1:2, so the height becomes twice the width, and the item must be
        // refitted again.
        drawer().findViewById<View>(R.id.swap_button).performClick()
        idle()
        saved().let { assertEquals(2 * it.width, it.height) }
        assertEquals(ItemUpdater.createFill(meme.canvasBounds, meme.borderStyle).position, meme.activeItem!!.position)

        val plain = saved()
        tap(ActionType.collageBorder)
        // The visible sliders are taken in view order as inner and outer. Destructuring throws if
        // fewer than two are shown.
        val (inner, outer) = drawer().all(Slider::class.java).filter { it.isShown }
        slideToEnd(inner)
        idle()
        slideToEnd(outer)
        idle()
        // With both sliders at their ends, the collage's fixed width and height must equal the
        // last preset size.
        assertEquals(Collage.presetSizes.last(), meme.collage.fixedWidth)
        assertEquals(Collage.presetSizes.last(), meme.collage.fixedHeight)
        val bordered = saved()
        // The pixel at x 1, a quarter of the way down, must change once the borders are set.
        assertTrue(plain.getPixel(1, bordered.height / 4) != bordered.getPixel(1, bordered.height / 4))
        // The inner border must leave a gap over 10 meme units between the two cells.
        assertTrue(meme.collage.elements[0].rect.right < meme.collage.elements[1].rect.left - 10f)
    }

    @Test
    fun theProColoursShowTheirBadgeWhileUnpaid() {
        start(Layout(MemeType.billboard))
        tap(ActionType.color)
        // Matched by equality on the option; single throws unless exactly one swatch is the pro
        // preset.
        val pro = drawer().all(ColorSwatchButton::class.java).single { it.option == PresetOption(true) }
        // The swatch alone is drawn into a bitmap of its own size. The centre check below uses its
        // height for both coordinates, as the swatch is square.
        val shot = Bitmap.createBitmap(pro.width, pro.height, Bitmap.Config.ARGB_8888).also { pro.draw(Canvas(it)) }
        // The badge lies in the middle of the square swatch, on its white backing.
        assertTrue(shot.getPixel(pro.height / 2, pro.height / 2) != Color.WHITE)
    }

    @Test
    fun aBillboardKeepsTheChosenCanvasSize() {
        start(Layout(MemeType.billboard))
        tap(ActionType.canvas)
        // Row by ordinal, as in the collage test; the click applies with no extra confirmation.
        drawer().findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(EditMode.ratio_1_1.ordinal)!!.itemView.performClick()
        idle()
        // The subtitle must name the chosen size, and the save must be square.
        assertEquals("Square", drawer().findViewById<TextView>(R.id.subtitle_view).text)
        saved().let { assertEquals(it.width, it.height) }
    }

    @Test
    fun aCollagesOwnSizeSwapsItsOrientation() {
        start(Layout.ofSchema(CollageType.grid_1x2))
        tap(ActionType.canvas)
        // Swap with no size picked acts on the collage's own shape, and the save must come out
        // wider than tall.
        drawer().findViewById<View>(R.id.swap_button).performClick()
        idle()
        saved().let { assertTrue(it.width > it.height) }
    }

    @Test
    fun aSizeTappedRightAfterTheSwapIsIgnored() {
        start(Layout.ofSchema(CollageType.grid_1x2))
        tap(ActionType.canvas)
        val sizes = drawer().findViewById<RecyclerView>(R.id.recycler_view)
        sizes.findViewHolderForAdapterPosition(EditMode.ratio_2_1.ordinal)!!.itemView.performClick()
        idle()
        // Fetched before the swap, so this is the view holder from the layout before it.
        val tile = sizes.findViewHolderForAdapterPosition(EditMode.ratio_3_1.ordinal)!!.itemView
        drawer().findViewById<View>(R.id.swap_button).performClick()
        // The list is not laid out again yet, so the tile has no position.
        tile.performClick()
        idle()
        // Only the swapped 2:1 counts: a height of twice the width shows that the 3:1 tap did
        // nothing.
        saved().let { assertEquals(2 * it.width, it.height) }
    }

    @Test
    fun aBillboardsCaptionIsCentredInItsAreaAfterAnotherPicture() {
        start(Layout(MemeType.billboard))
        val meme = editor.meme as BillboardMeme
        // A three-line caption, so its centre depends on its full height.
        meme.text.text = "ONE\nTWO\nTHREE"
        tapCell(0)
        pickPicture(1)
        // After the new picture, the caption's position must equal the centre of the inner rect
        // the meme computes.
        assertEquals(meme.computeInnerRect().center(), meme.text.position)
    }

    @Test
    fun theWatermarkIsPlacedAgainForAPictureOfAnotherShape() {
        // A 400 by 300 template, wider than tall, handed in as if the picker had loaded it.
        val template = ContentItemState(ContentItemState.MediaSource.meme,
            ContentItemState.MediaType.ImageContent(ImageAsset(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888))),
            ContentItemState.ItemContent.LoadedContent(MemeTemplate("t", "t", MemeTemplate.MediaType.jpg, SizeF(400f, 300f))))
        // start rebuilds the editor for each style, so the fields point at the current one.
        for (style in listOf(MemeType.adviceAnimal, MemeType.demotivational)) {
            start(Layout(style))
            tapCell(0)
            // This picker is found by the tag ContentSelectionDialog, and the result is passed to
            // onMediaSelected directly.
            background.onMediaSelected(editor.supportFragmentManager.findFragmentByTag("ContentSelectionDialog") as DialogFragment, template)
            // Only the demotivational case takes the picture through the crop here.
            if (style == MemeType.demotivational) crop()
            val meme = editor.meme as CollageItem
            // In each style, the selected item must end where a fresh fill of the canvas puts it.
            assertEquals(ItemUpdater.createFill(meme.canvasBounds, meme.borderStyle).position, meme.activeItem!!.position)
        }
    }

    @Test
    fun anotherLayoutKeepsThePictures() {
        start(Layout.ofSchema(CollageType.grid_2x1))
        fillBothCells()
        // Each cell's content state, in order, before the layout changes.
        val pictures = editor.meme.background.elements.map { it.content.state }
        tap(ActionType.layout)
        val picker = editor.supportFragmentManager.findFragmentByTag("LayoutSelectionDialog") as LayoutSelectionDialog
        // A collage layout is for subscribers; the test goes on as the paid choice does.
        editor.onLayoutSelected(picker, Layout.ofSchema(CollageType.rows_1_2))
        // The new layout has a cell at index 2. Its empty cells give null states, which
        // filterNotNull drops, so the two pictures must lead in their old order.
        idle()
        assertEquals(CollageType.rows_1_2, (editor.meme as CollageCanvas).collage.layout.type)
        assertEquals(pictures, editor.meme.background.elements.map { it.content.state }.filterNotNull())
        saved().let { assertTrue(it.at(cellCentre(0)) != it.at(cellCentre(2))) }
        // Looked up again after the layout change, so later taps go to the fragment now in the
        // container.
        background = editor.supportFragmentManager.findFragmentById(R.id.editor_container) as BackgroundFragment
        // Cell 2 has no picture, so tapping it must open the picker.
        tapCell(2)
        assertTrue(editor.supportFragmentManager.findFragmentByTag("ContentSelectionDialog2") != null)
    }

    @Test
    fun aSinglePictureIsFittedOrFilled() {
        start(Layout.ofSchema(CollageType.single))
        tapCell(0)
        // Crops to the top 40 percent of the picture, so it no longer has the square shape chosen
        // next.
        pickPicture(3, cropHeight = 0.4f)
        tap(ActionType.canvas)
        drawer().findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(EditMode.ratio_1_1.ordinal)!!.itemView.performClick()
        editor.close()
        idle()
        val filled = saved()
        tapCell(0)
        val alignment = backgroundView().all(AlignmentView::class.java).single()
        assertTrue(alignment.isShown)
        // The view shows the alignment a tap applies. It reads fit while the picture fills, and
        // after the tap the element is fit while the view reads fill.
        assertEquals(BackgroundElement.Alignment.fit, alignment.alignment)
        alignment.performClick()
        idle()
        assertEquals(BackgroundElement.Alignment.fit, editor.meme.background.elements[0].alignment)
        assertEquals(BackgroundElement.Alignment.fill, alignment.alignment)
        val fitted = saved()
        // Near the top middle, the pixel of the filled save must differ from the fitted save.
        assertTrue(filled.getPixel(filled.width / 2, 2) != fitted.getPixel(fitted.width / 2, 2))
    }

    @Test
    fun aFamousPersonGoesBesideTheQuoteWithItsAuthorAfterTheDash() {
        start(Layout(MemeType.quote))
        val meme = editor.meme as QuoteMeme
        meme.caption = "Be yourself; everyone else is already taken."
        // A save before the person and author are added, compared with the right half later.
        val unsigned = saved()
        tapCell(0)
        val picker = editor.supportFragmentManager.findFragmentByTag("ContentSelectionDialog") as DialogFragment
        // The bundled pictures hold no famous people: this one comes as the catalog's would.
        val person = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 60, 30)) }
        // A ContentItemState built from the bitmap and the famousPeople source, passed in as the
        // picker's result.
        background.onMediaSelected(picker, ContentItemState(ContentItem(person, ContentItemState.MediaSource.famousPeople)))
        crop()
        assertEquals(ContentItemState.MediaSource.famousPeople, meme.quoteMedia!!.source)
        meme.author = "Someone"
        val signed = saved()
        // The saved colour at cell 0 must stay within 8 of the bitmap's on each channel.
        val shown = signed.at(cellCentre(0))
        // The crop takes the picture as a JPEG, which may shift a colour a little.
        assertTrue(listOf(Color.red(shown) - 200, Color.green(shown) - 60, Color.blue(shown) - 30).all { abs(it) < 8 })
        // The right half of the save must change by over 50 once the person and the author are
        // there.
        assertTrue(differing(unsigned, signed, Rect(signed.width / 2, 0, signed.width, signed.height)) > 50)

        tap(ActionType.color)
        clickBlue(drawer())
        // After the colour action, the pixel two in from the bottom right corner must be exactly
        // the picked blue.
        assertEquals(HSBColor.blue().getColor(), saved().let { it.getPixel(it.width - 2, it.height - 2) })
    }
}
