/*
 * Tests the template catalog against a local stub server. Before each test a Python script is
 * started on a free port and the app's settings are pointed at it; after each test the process is
 * stopped. Most tests open the editor, reach the content picker through the background editor and
 * wait until TemplateRepository holds templates. From there they list, search, preview and
 * download templates and check the meme's background state, its captions and where the video sits.
 * Other tests feed the repository or the parser directly. Download work does not finish within one
 * looper pass, so tests wait with idleUntil on the state they expect.
 */
package app.meme

import actionbar.ActionBarView
import actionbar.ActionType
import android.content.Context
import android.media.MediaPlayer
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.collage.CollageType
import app.collage.Layout
import app.collage.MemeModelTest
import app.collage.MemeType
import app.collage.TextItem
import app.idleUntil
import app.collage2.CollageCanvas
import app.media.ContentItemState
import app.meme.dialog.ContentSelectionDialog2
import app.meme.editor3.all
import app.meme.render.MemeView
import net.syririx.mematic.R
import net.syririx.mematic.editor.MemeEditorActivity
import net.syririx.mematic.helpers.App
import net.syririx.mematic.helpers.NewsLoader
import net.syririx.mematic.meme.rendering.MemeDisplayView
import net.syririx.mematic.meme.rendering.VideoContainer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.net.ServerSocket
import java.text.Normalizer

/** The template catalog, from the background editor of a single picture, served by stubs/catalog. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [MemeModelTest.AnyVideo::class])
class TemplateCatalogTest {
    /**
     * Kept so stopServer can end the process; one test calls stopServer itself partway through.
     */
    private lateinit var server: Process
    private lateinit var editor: MemeEditorActivity

    /** Starts the catalog's server with the README's command, on a free port that the setting names. */
    @Before
    fun startServer() {
        // Port 0 asks the system for a free port; the socket is closed again by use so the script
        // can bind that port.
        val port = ServerSocket(0).use { it.localPort }
        server = ProcessBuilder("python3", "stubs/catalog/serve.py", "$port")
            .redirectError(ProcessBuilder.Redirect.DISCARD).start()
        // Blocks until the script writes its first line of output, so no test starts before the
        // server has begun.
        server.inputStream.bufferedReader().readLine()
        // commit() writes at once, so the value is stored before the editor is built and reads it.
        App.appContext.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
            .putString("templateServer", "http://127.0.0.1:$port/memes/").commit()
    }

    @After
    fun stopServer() {
        server.destroy()
        // Waits until the process has exited, so a stopped server refuses connections right away.
        server.waitFor()
    }

    /** Opens the picker of an empty single picture's cell, once the catalog has arrived. */
    private fun openCatalog(layout: Layout = Layout.ofSchema(CollageType.single)): ContentSelectionDialog2 {
        editor = Robolectric.buildActivity(MemeEditorActivity::class.java,
            MemeEditorActivity.intentFor(App.appContext, layout)).setup().get()
        // The background button opens the background editor; tapping the centre of its view
        // selects the empty cell and opens the picker.
        editor.findViewById<View>(R.id.background_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val view = editor.findViewById<View>(R.id.background_view)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, view.width / 2f, view.height / 2f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The catalog loads off the main thread, so the test waits until the repository is no
        // longer empty.
        idleUntil { !TemplateRepository.isEmpty() }
        return editor.supportFragmentManager.findFragmentByTag("ContentSelectionDialog2") as ContentSelectionDialog2
    }

    private fun ContentSelectionDialog2.click(id: Int) {
        requireView().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun ContentSelectionDialog2.listed(): List<String> {
        val list = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Expects every adapter position to have a bound holder, which means the whole list must
        // be laid out.
        return (0 until list.adapter!!.itemCount).map {
            (list.findViewHolderForAdapterPosition(it) as TemplateViewHolder).template!!.identifier
        }
    }

    /** Opens the newest templates, taps one and waits for its preview. */
    private fun preview(identifier: String, layout: Layout = Layout.ofSchema(CollageType.single)): PreviewDialogFragment {
        val catalog = openCatalog(layout)
        catalog.click(R.id.newest_button)
        val list = catalog.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The position is found in the newest listing, then that row is clicked.
        list.findViewHolderForAdapterPosition(catalog.listed().indexOf(identifier))!!.itemView.performClick()
        // Waits until the preview dialog's view exists, not only the fragment.
        idleUntil { editor.supportFragmentManager.findFragmentByTag("PreviewDialogFragment")?.view != null }
        return editor.supportFragmentManager.findFragmentByTag("PreviewDialogFragment") as PreviewDialogFragment
    }

    private fun PreviewDialogFragment.continueWithIt() {
        requireView().findViewById<View>(R.id.continue_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun catalogListsNewestAndPopularAndSearchesAccentsAway() {
        val catalog = openCatalog()
        catalog.click(R.id.newest_button)
        // Newest and popular give the three templates in different orders.
        assertEquals(listOf("dancing_dots", "sunny_day", "senor_gato"), catalog.listed())
        catalog.click(R.id.popular_button)
        assertEquals(listOf("sunny_day", "dancing_dots", "senor_gato"), catalog.listed())

        // A search with an accented word finds a template whose identifier has no accent.
        catalog.requireView().findViewById<EditText>(R.id.search_field).setText("Señor")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("senor_gato"), catalog.listed())
        // The same word typed with the accent as a mark of its own after the letter.
        catalog.requireView().findViewById<EditText>(R.id.search_field).setText(Normalizer.normalize("Señor", Normalizer.Form.NFD))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("senor_gato"), catalog.listed())
    }

    @Test
    fun catalogOfAnotherFormatKeepsTheTemplatesLoadedBefore() {
        val before = TemplateRepository.getTemplates()
        // Loading a result that carries only a format of "F3" leaves the repository holding the
        // same list object as before.
        TemplateRepository.onFileLoaded(NewsLoader("MemeTemplates", 0), NewsLoader.NewsLoaderResult.Success("""{"format": "F3"}"""))
        assertSame(before, TemplateRepository.getTemplates())
    }

    @Test
    fun templateWithoutAnIdIsSkippedAndTheOthersLoad() {
        val served = File("stubs/catalog/memes/M6/database.json").readText()
        // Removes the id key of one template from the served database before parsing; that entry
        // is skipped and the others keep their order.
        val database = TemplateDatabase.parseJson(JSONObject(served.replace(""""id": "sunny_day", """, "")))
        assertEquals(listOf("dancing_dots", "senor_gato"), database.getTemplates().map { it.identifier })
    }

    @Test
    fun imageTemplateBecomesTheBackgroundWithItsCaptions() {
        val preview = preview("senor_gato")
        assertEquals("Señor Gato", preview.requireView().findViewById<TextView>(R.id.subtitle_text).text)
        preview.continueWithIt()
        idleUntil { editor.meme.background.elements[0].content.state?.source == ContentItemState.MediaSource.meme }

        val picture = editor.meme.background.elements[0].content.state!!.bitmap
        assertEquals(400, picture.width)
        // shr 16 and 0xFF takes the red channel of an ARGB pixel, which must be within 8 of 0xE6.
        assertEquals(0xE6.toFloat(), (picture.getPixel(10, 10) shr 16 and 0xFF).toFloat(), 8f)
        val captions = (editor.meme as CollageCanvas).items.map { it as TextItem }
        assertEquals(listOf("When the cat", "Owns the house"), captions.map { it.placeholder })
        val centre = editor.meme.containerBounds.width / 2
        // Both captions are centred horizontally on the canvas.
        assertEquals(listOf(centre, centre), captions.map { it.position.x })
    }

    @Test
    fun downloadWithTheServerStoppedShowsTheNetworkError() {
        val preview = preview("sunny_day")
        // Stopping the server after the preview makes the download fail; the error dialog shows
        // the network message and the cell keeps no content.
        stopServer()
        preview.continueWithIt()
        idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }

        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text
        assertEquals(editor.getString(R.string.template_download_network_error), message)
        assertEquals(null, editor.meme.background.elements[0].content.state)
    }

    @Test
    fun cancelledDownloadLeavesTheMemeAsItWas() {
        // Continue is clicked without idling, and pending transactions are run by hand so that the
        // download dialog can be found before the download ends.
        preview("sunny_day").requireView().findViewById<View>(R.id.continue_button).performClick()
        editor.supportFragmentManager.executePendingTransactions()
        val download = editor.supportFragmentManager.findFragmentByTag("MemeTemplateDownloadDialog")!!
        download.requireView().findViewById<View>(R.id.cancel_button).performClick()
        // Gives the background work time to notice the cancel before the looper is idled.
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(null, editor.supportFragmentManager.findFragmentByTag("MemeTemplateDownloadDialog"))
        assertEquals(null, editor.meme.background.elements[0].content.state)
    }

    @Test
    fun videoTemplateDownloadsAndTheMemePlaysIt() {
        val preview = preview("dancing_dots")
        val previewVideo = preview.requireView().findViewById<VideoView>(R.id.video_view)
        assertTrue(previewVideo.isShown)
        assertTrue(shadowOf(previewVideo).videoURIString.endsWith("/memes/fullsize/dancing_dots.mp4"))
        preview.continueWithIt()
        idleUntil { editor.meme.background.elements[0].content.state?.video != null }

        val video = editor.meme.background.elements[0].content.state!!.video!!
        val container = editor.findViewById<MemeView>(R.id.meme_video).getChildAt(0) as VideoContainer
        val player = container.getChildAt(0) as VideoView
        assertEquals(video.uri.toString(), shadowOf(player).videoURIString)
        // Registers the downloaded file with the media player shadow, with a duration of 5000 and
        // no preparation delay, so prepare() succeeds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(editor, video.uri), ShadowMediaPlayer.MediaInfo(5000, 0))
        val media = MediaPlayer().apply { setDataSource(editor, video.uri); prepare() }
        // Calls the player's prepared listener with a prepared player; the listener must start
        // playback and set it looping.
        shadowOf(player).onPreparedListener.onPrepared(media)
        assertTrue(media.isPlaying && media.isLooping)
    }

    @Test
    fun videoPutIntoACellPlaysUnderTheEditor() {
        // An adviceAnimal layout puts the video into a cell of that meme.
        preview("dancing_dots", Layout(MemeType.adviceAnimal)).continueWithIt()
        idleUntil { editor.meme.background.elements[0].content.state?.video != null }

        val container = editor.findViewById<MemeView>(R.id.meme_video).getChildAt(0) as VideoContainer
        val uri = editor.meme.background.elements[0].content.state!!.video!!.uri
        assertEquals(uri.toString(), shadowOf(container.getChildAt(0) as VideoView).videoURIString)
        // The video lies under the meme where the shown editor draws it, in either editor, and
        // moves with it when the size drawer below makes the meme's place shorter.
        val bar = { editor.findViewById<View>(R.id.editor_container).all(ActionBarView::class.java).single { it.isShown } }
        for (tap in listOf({ editor.findViewById<View>(R.id.background_button) }, { bar().findButton(ActionType.canvas)!! },
            { editor.findViewById<View>(R.id.captions_button) })) {
            tap().performClick()
            assertVideoUnderTheShownMeme()
        }
        // The single picture's captions are edited on the free canvas, which draws the meme too.
        preview("dancing_dots").continueWithIt()
        idleUntil { editor.meme.background.elements[0].content.state?.video != null }
        editor.findViewById<View>(R.id.captions_button).performClick()
        assertVideoUnderTheShownMeme()
    }

    /** The video's top lies where the shown editor's display draws the video's cell. */
    private fun assertVideoUnderTheShownMeme() {
        shadowOf(Looper.getMainLooper()).idle()
        val container = editor.findViewById<MemeView>(R.id.meme_video).getChildAt(0) as VideoContainer
        val shown = editor.supportFragmentManager.findFragmentById(R.id.editor_container)!!
            .requireView().all(MemeDisplayView::class.java).single()
        // Fits the meme into the shown display view, scales the cell's rectangle by the fitted
        // frame's ratio, and adds both to the display's window y; with the display at y 100,
        // frame.top 20 and cell top 0, the container must start at y 120, within 1 px.
        val frame = MemeDisplayView.fittedFrame(editor.meme.containerBounds, shown.width, shown.height)
        val place = editor.meme.background.elements[0].rect.scaled(frame.width / editor.meme.containerBounds.width)
        val expected = IntArray(2).also { shown.getLocationInWindow(it) }[1] + frame.top + place.top
        assertEquals(expected, IntArray(2).also { container.getLocationInWindow(it) }[1].toFloat(), 1f)
    }
}
