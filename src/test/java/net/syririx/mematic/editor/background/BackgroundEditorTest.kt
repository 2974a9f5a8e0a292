package net.syririx.mematic.editor.background

import actionbar.ActionBarView
import actionbar.ActionType
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.collage.BackgroundElement.BackgroundContent
import app.collage.CollageType
import app.collage.Layout
import app.collage2.CollageCanvas
import app.media.Orientation
import app.meme.render.differing
import app.meme.dialog.ContentSelectionDialog2
import app.meme.editor3.all
import com.yalantis.ucrop.UCropActivity
import net.syririx.mematic.R
import net.syririx.mematic.editor.MemeEditorActivity
import net.syririx.mematic.helpers.App
import net.syririx.mematic.meme.rendering.MemeDisplayView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BackgroundEditorTest {
    private lateinit var editor: MemeEditorActivity
    private lateinit var background: BackgroundFragment

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Opens the editor on a new meme of the layout, as the main menu does, and its background editor. */
    private fun start(layout: Layout) {
        editor = Robolectric.buildActivity(MemeEditorActivity::class.java, MemeEditorActivity.intentFor(App.appContext, layout)).setup().get()
        editor.findViewById<View>(R.id.background_button).performClick()
        idle()
        background = editor.supportFragmentManager.findFragmentById(R.id.editor_container) as BackgroundFragment
    }

    private fun tap(action: ActionType) {
        background.requireView().all(ActionBarView::class.java).single { it.isShown }.findButton(action)!!.performClick()
        idle()
    }

    private fun backgroundView() = background.requireView().findViewById<BackgroundView>(R.id.background_view)

    /** Where a point of the meme (meme units) lies in the background view, in pixels. */
    private fun onScreen(point: PointF): PointF {
        val view = backgroundView()
        val bounds = editor.meme.containerBounds
        val frame = MemeDisplayView.fittedFrame(bounds, view.width, view.height)
        val scale = frame.width / bounds.width
        return PointF(frame.left + point.x * scale, frame.top + point.y * scale)
    }

    private fun touch(action: Int, point: PointF) {
        val at = onScreen(point)
        backgroundView().dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, at.x, at.y, 0))
    }

    private fun cellCentre(index: Int) = editor.meme.background.elements[index].rect.center()

    /** Taps a cell; a pause first, so that two taps on one cell are no double tap. */
    private fun tapCell(index: Int) {
        Thread.sleep(400)
        touch(MotionEvent.ACTION_DOWN, cellCentre(index))
        touch(MotionEvent.ACTION_UP, cellCentre(index))
        idle()
    }

    /** Picks a bundled picture in the open picker and takes it through the crop as it is. */
    private fun pickPicture(position: Int) {
        val grid = editor.supportFragmentManager.findFragmentByTag("ContentSelectionDialog2") as ContentSelectionDialog2
        grid.requireView().findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
        val request = shadowOf(editor).nextStartedActivityForResult
        val crop = Robolectric.buildActivity(UCropActivity::class.java, request.intent).setup().get()
        (crop.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(crop).resultIntent)
        idle()
    }

    private fun saved(): Bitmap {
        editor.findViewById<View>(R.id.save_button).performClick()
        val file = editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.walk().filter { it.isFile }.maxBy { it.lastModified() }
        return BitmapFactory.decodeFile(file.path)
    }

    /** The saved meme's colour at a point of the meme. */
    private fun Bitmap.at(point: PointF): Int {
        val bounds = editor.meme.containerBounds
        return getPixel((point.x * width / bounds.width).toInt(), (point.y * height / bounds.height).toInt())
    }

    /** A finger down at a point, moved to the others in turn and lifted at the last, in meme units. */
    private fun drag(vararg points: PointF, hold: Boolean = false) {
        touch(MotionEvent.ACTION_DOWN, points.first())
        if (hold) {
            Thread.sleep(700)
            idle()
        }
        for (point in points.drop(1)) touch(MotionEvent.ACTION_MOVE, point)
        touch(MotionEvent.ACTION_UP, points.last())
        idle()
    }

    @Test
    fun cellsTakePicturesThenTurnPanSwapAndResize() {
        start(Layout.ofSchema(CollageType.grid_2x1))
        val meme = editor.meme as CollageCanvas
        tapCell(0)
        pickPicture(1)
        tapCell(1)
        pickPicture(3)
        assertTrue(meme.collage.elements.all { it.content is BackgroundContent.MediaContent })
        val pictures = saved()
        val (left, right) = pictures.at(cellCentre(0)) to pictures.at(cellCentre(1))
        assertTrue(left != right)

        tapCell(0)
        tap(ActionType.rotate)
        assertEquals(Orientation.right, meme.collage.elements[0].orientation)
        tap(ActionType.flip)
        assertEquals(Orientation.leftMirrored, meme.collage.elements[0].orientation)
        assertTrue(differing(pictures, saved()) > 100)

        val origin = meme.collage.elements[1].transform.origin
        val centre = cellCentre(1)
        drag(centre, PointF(centre.x + 20f, centre.y + 10f), PointF(centre.x + 40f, centre.y + 20f))
        assertEquals(origin.x + 40f, meme.collage.elements[1].transform.origin.x, 2f)
        assertEquals(origin.y + 20f, meme.collage.elements[1].transform.origin.y, 2f)

        val turned = saved()
        drag(cellCentre(0), cellCentre(1), hold = true)
        val swapped = saved()
        assertEquals(turned.at(cellCentre(0)), swapped.at(cellCentre(1)))

        tapCell(0)
        val width = meme.collage.elements[0].rect.width
        val divider = meme.collage.dividers(0).single()
        drag(divider.position, PointF(divider.position.x + 50f, divider.position.y), PointF(divider.position.x + 100f, divider.position.y))
        assertEquals(width + 100f, meme.collage.elements[0].rect.width, 10f)
    }

}
