/*
 * Runs the meme editor around one MemeController. onCreate builds the meme from the layout in the
 * intent's extras and binds it to the activity's display and a video view. It then shows a caption
 * editor or the background editor in the container. Panels open in the drawer through DrawerHost,
 * and any memeDidChange post redraws the display. A layout pick or a template makes the controller
 * build a new meme, and switchTo rebinds the display, the video and the background editor to it.
 * placeVideo keeps the video view over whichever display is visible each time the container lays
 * out.
 */
package net.syririx.mematic.editor

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.collage.ColorCollection
import app.collage.ColorCollectionProtocol
import app.collage.BackgroundElement.BackgroundContent
import app.collage.CollageType
import app.collage.Layer
import app.collage.Layout
import app.collage.MemeType
import app.collage.getLayoutFor
import app.editor.selection.FreeMemeEditorFragment
import app.media.ContentItemState
import app.media2.ColorGroup
import app.meme.MemeTemplate
import app.meme.caption.AdviceCaptionFragment
import app.meme.caption.BillboardCaptionFragment
import app.meme.dialog.LayoutSelectionDialog
import app.meme.dialog.LayoutSelectionListener
import app.meme.editor.DrawerHost
import app.meme.editor.EditorContext
import app.meme.editor.MemeController
import app.meme.editor2.DemotivationalEditorFragment
import app.meme.editor3.MemeItemDelegate
import app.meme.render.MemeView
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.setDebouncedClickListener
import export.ExportMode
import export.ExportPresenter
import net.syririx.mematic.R
import net.syririx.mematic.editor.background.BackgroundFragment
import net.syririx.mematic.editor.background.BackgroundFragmentDelegate
import net.syririx.mematic.editor.share.AnimatedMemeExporter
import net.syririx.mematic.editor.share.ExportDialogFragment
import net.syririx.mematic.editor.share.MemeExporter
import net.syririx.mematic.meme.rendering.MemeDisplayView

/**
 * The editor. The main menu opens it for a new meme of the layout in its extras; it shows the meme
 * and saves or shares it, and either tells the main menu that a meme was made. Its bar switches
 * between the style's caption editor and the background editor, which may switch the meme to
 * another layout. Its drawer below the meme shows one panel at a time, and the meme redraws
 * whenever a panel changes it.
 */
class MemeEditorActivity : AppCompatActivity(), DrawerHost, EditorContext, BackgroundFragmentDelegate,
    LayoutSelectionListener {
    /** Holds the meme being edited and the user's own colours. */
    private val colorGroup = ColorGroup(true)
    /**
     * The controller and colorCollection are built on the same ColorGroup, so both work on the
     * same colours.
     */
    private val controller = MemeController().also { it.colorGroup = colorGroup }
    /**
     * Set in onCreate before any view or fragment reads it, and replaced only by switchTo.
     */
    override lateinit var meme: Layer
    override val colorCollection: ColorCollectionProtocol = ColorCollection(colorGroup)
    private lateinit var display: MemeDisplayView
    private lateinit var video: MemeView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meme_editor)
        // On recreation the meme is built afresh from the extras, because nothing here reads it
        // back from savedInstanceState.
        meme = controller.createMeme(layoutOf(intent)).apply { resetLayer() }
        display = findViewById(R.id.meme_display)
        display.setMeme(meme)
        video = findViewById(R.id.meme_video)
        // doOnLayout waits until the video view has a size, so placeVideo reads real widths rather
        // than zero.
        video.doOnLayout { playVideo() }
        // Swapping an editor or opening the drawer changes the container's layout, and each such
        // change moves the video over the display again.
        findViewById<View>(R.id.editor_container).addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> placeVideo() }
        // A panel that changes the meme posts memeDidChange, and that redraws the activity's own
        // display.
        NotificationBus.observe(MemeEvent.memeDidChange, this) { display.invalidate() }
        if (savedInstanceState == null) {
            show(captionEditor())
        } else {
            // After recreation the fragment manager has restored any editor, so only the display's
            // visibility is worked out again. It is hidden while an editor fills the container.
            display.isVisible = supportFragmentManager.findFragmentById(R.id.editor_container) == null
        }
        findViewById<View>(R.id.captions_button).setDebouncedClickListener { show(captionEditor()) }
        findViewById<View>(R.id.background_button).setDebouncedClickListener { show(BackgroundFragment()) }
        // A single exporter serves both the save button and the share button.
        val exporter = MemeExporter(this)
        findViewById<View>(R.id.save_button).setDebouncedClickListener {
            if (meme.hasVideo) {
                export(ExportMode.save)
            } else {
                val file = exporter.saveImage(meme)
                Toast.makeText(this, getString(R.string.meme_saved, file.path), Toast.LENGTH_LONG).show()
            }
            // The main menu receives RESULT_OK when this activity finishes after any save or share
            // tap.
            setResult(RESULT_OK)
        }
        findViewById<View>(R.id.share_button).setDebouncedClickListener {
            // Sharing a still image saves it first and then shares the saved file.
            if (meme.hasVideo) export(ExportMode.share) else startActivity(exporter.shareIntent(exporter.saveImage(meme)))
            setResult(RESULT_OK)
        }
    }

    /** A video meme is exported as a video and a GIF, in the export dialog. */
    private fun export(mode: ExportMode) = ExportDialogFragment().also {
        // mode decides whether the dialog saves or shares. Each call wraps a new
        // AnimatedMemeExporter for the current meme.
        it.mode = mode
        it.setPresenter(ExportPresenter(AnimatedMemeExporter(this, meme)))
    }.show(supportFragmentManager, "ExportDialogFragment")

    /** A style with a caption editor of its own edits there, which shows the meme itself. */
    private fun captionEditor(): Fragment? = when (meme.layerStyle) {
        MemeType.free -> FreeMemeEditorFragment()
        MemeType.demotivational, MemeType.quote -> DemotivationalEditorFragment()
        MemeType.billboard -> BillboardCaptionFragment()
        MemeType.adviceAnimal, MemeType.adviceAnimalBars -> AdviceCaptionFragment()
        else -> null
    }

    /** Shows the editor in place of the one shown, or the meme alone. */
    private fun show(editor: Fragment?) {
        // The drawer is emptied first, so a panel opened for the old editor does not outlive it.
        close()
        // Exactly one of the activity's display and an editor's own display is visible at a time.
        display.isVisible = editor == null
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.findFragmentById(R.id.editor_container)?.let { transaction.remove(it) }
        editor?.let { transaction.add(R.id.editor_container, it) }
        // commitNow applies the swap at once, so placeVideo and fragments() find the new editor
        // straight away.
        transaction.commitNow()
    }

    /** Edits the new meme in the background editor from now on. */
    private fun switchTo(newMeme: Layer) {
        // The meme is replaced before anything is rebound, so setMeme, playVideo and the new
        // BackgroundFragment all read the new meme.
        meme = newMeme
        display.setMeme(meme)
        playVideo()
        show(BackgroundFragment())
    }

    /** A video meme plays under the editor, where the display of the meme leaves its element clear. */
    override fun playVideo() {
        video.bindMeme(meme)
        placeVideo()
    }

    /** The video lies in the frame of the shown display of the meme, wherever the editor and its drawer put it. */
    private fun placeVideo() {
        val editor = supportFragmentManager.findFragmentById(R.id.editor_container)?.view
        val shown = editor?.findViewById<MemeDisplayView>(R.id.meme_display)
            ?: editor?.findViewById<MemeDisplayView>(R.id.display_view) ?: display
        val at = Rect(0, 0, shown.width, shown.height)
        // This turns the display's bounds into the container's coordinates, so at.left and at.top
        // become the display's offset inside the container.
        findViewById<ViewGroup>(R.id.editor_container).offsetDescendantRectToMyCoords(shown, at)
        val frame = MemeDisplayView.fittedFrame(meme.containerBounds, shown.width, shown.height)
        // For example, a meme 1000 units wide fitted into a frame 500 px wide gives scale 0.5. A
        // display at offset (0, 120) then moves that frame 120 px down.
        video.scale = frame.width / meme.containerBounds.width
        video.renderBounds = frame.translated(at.left.toFloat(), at.top.toFloat())
    }

    override fun showLayouts(fragment: BackgroundFragment) {
        LayoutSelectionDialog().apply {
            listener = this@MemeEditorActivity
            // The dialog opens with the meme's current layout already selected.
            setSelectedLayout(meme.getLayoutFor())
        }.show(supportFragmentManager, "LayoutSelectionDialog")
    }

    /** The new layout's meme takes over the content, texts and items of the one edited so far. */
    override fun onLayoutSelected(dialog: LayoutSelectionDialog, layout: Layout) {
        dialog.dismiss()
        val newMeme = controller.createMeme(layout)
        // The new meme carries the controller's state before switchTo binds the display and the
        // background editor to it.
        controller.applyStateTo(newMeme)
        switchTo(newMeme)
    }

    override fun applyTemplate(fragment: BackgroundFragment, template: MemeTemplate?, media: ContentItemState) {
        // The layout stays the same; only the picked media becomes the background content of the
        // new meme.
        val newMeme = controller.createMeme(meme.getLayoutFor(), BackgroundContent.MediaContent(media))
        controller.notifyListener(newMeme)
        switchTo(newMeme)
    }

    override fun openDrawer(fragment: Fragment, controller: MemeItemDelegate?) {
        // replace swaps out any panel already in the drawer, so the drawer holds at most one
        // panel.
        supportFragmentManager.beginTransaction().replace(R.id.drawer, fragment).commitNow()
    }

    /** While the editor is destroyed, its fragment manager removes the panel itself. */
    override fun close() {
        if (supportFragmentManager.isDestroyed) return
        // Each panel is removed in its own immediate transaction. fragments() returns at most the
        // one panel in the drawer.
        fragments().forEach { supportFragmentManager.beginTransaction().remove(it).commitNow() }
    }

    override fun closeUnmatched() = close()

    /**
     * Returns an empty list when the drawer holds nothing.
     */
    override fun fragments(): List<Fragment> = listOfNotNull(supportFragmentManager.findFragmentById(R.id.drawer))

    companion object {
        // intentFor writes these keys and layoutOf reads them, so the two must agree.
        private const val EXTRA_STYLE = "style"
        private const val EXTRA_SCHEMA = "collageSchemaType"

        // A layout without a collage schema stores a null extra, and layoutOf reads that back as
        // null.
        @JvmStatic
        fun intentFor(context: Context, layout: Layout): Intent =
            Intent(context, MemeEditorActivity::class.java)
                .putExtra(EXTRA_STYLE, layout.style.name)
                .putExtra(EXTRA_SCHEMA, layout.collageSchemaType?.name)

        // A missing style extra throws at the !! operator. A name that matches no enum constant
        // throws IllegalArgumentException from valueOf.
        fun layoutOf(intent: Intent): Layout = Layout(
            MemeType.valueOf(intent.getStringExtra(EXTRA_STYLE)!!),
            intent.getStringExtra(EXTRA_SCHEMA)?.let { CollageType.valueOf(it) },
        )
    }
}
