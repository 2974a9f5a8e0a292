package net.syririx.mematic.editor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.collage.ColorCollection
import app.collage.ColorCollection2
import app.collage.CollageType
import app.collage.Layer
import app.collage.Layout
import app.collage.MemeType
import app.editor.selection.FreeMemeEditorFragment
import app.media2.ColorGroup
import app.meme.caption.AdviceCaptionFragment
import app.meme.caption.BillboardCaptionFragment
import app.meme.editor.DrawerHost
import app.meme.editor.EditorContext
import app.meme.editor.MemeController
import app.meme.editor2.DemotivationalEditorFragment
import app.meme.editor3.MemeItemDelegate
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.setDebouncedClickListener
import net.syririx.mematic.R
import net.syririx.mematic.editor.share.MemeExporter
import net.syririx.mematic.meme.rendering.MemeDisplayView

/**
 * The editor. The main menu opens it for a new meme of the layout in its extras; it shows the meme
 * and saves or shares it, and either tells the main menu that a meme was made. Its drawer below the
 * meme shows one panel at a time, and the meme redraws whenever a panel changes it.
 */
class MemeEditorActivity : AppCompatActivity(), DrawerHost, EditorContext {
    /** Holds the meme being edited and the user's own colours. */
    private val colorGroup = ColorGroup(true)
    private val controller = MemeController().apply { listener = colorGroup }
    override lateinit var meme: Layer
    override val colorCollection: ColorCollection2 = ColorCollection(colorGroup)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meme_editor)
        meme = controller.createMeme(layoutOf(intent)).apply { resetLayer() }
        val display = findViewById<MemeDisplayView>(R.id.meme_display)
        display.setMeme(meme)
        NotificationBus.observe(MemeEvent.memeDidChange, this) { display.invalidate() }
        // A style with an editor of its own edits there, which shows the meme itself.
        val editor = when (meme.layerStyle) {
            MemeType.free -> FreeMemeEditorFragment()
            MemeType.demotivational -> DemotivationalEditorFragment()
            MemeType.billboard -> BillboardCaptionFragment()
            MemeType.adviceAnimal, MemeType.adviceAnimalBars -> AdviceCaptionFragment()
            else -> null
        }
        if (editor != null) {
            display.visibility = View.GONE
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction().add(R.id.editor_container, editor).commitNow()
            }
        }
        val exporter = MemeExporter(this)
        findViewById<View>(R.id.save_button).setDebouncedClickListener {
            val file = exporter.saveImage(meme)
            Toast.makeText(this, getString(R.string.meme_saved, file.path), Toast.LENGTH_LONG).show()
            setResult(RESULT_OK)
        }
        findViewById<View>(R.id.share_button).setDebouncedClickListener {
            startActivity(exporter.shareIntent(exporter.saveImage(meme)))
            setResult(RESULT_OK)
        }
    }

    override fun openDrawer(fragment: Fragment, controller: MemeItemDelegate?) {
        supportFragmentManager.beginTransaction().replace(R.id.drawer, fragment).commitNow()
    }

    override fun close() {
        fragments().forEach { supportFragmentManager.beginTransaction().remove(it).commitNow() }
    }

    override fun closeUnmatched() = close()

    override fun fragments(): List<Fragment> = listOfNotNull(supportFragmentManager.findFragmentById(R.id.drawer))

    companion object {
        private const val EXTRA_STYLE = "style"
        private const val EXTRA_SCHEMA = "collageSchemaType"

        @JvmStatic
        fun intentFor(context: Context, layout: Layout): Intent =
            Intent(context, MemeEditorActivity::class.java)
                .putExtra(EXTRA_STYLE, layout.style.name)
                .putExtra(EXTRA_SCHEMA, layout.collageSchemaType?.name)

        fun layoutOf(intent: Intent): Layout = Layout(
            MemeType.valueOf(intent.getStringExtra(EXTRA_STYLE)!!),
            intent.getStringExtra(EXTRA_SCHEMA)?.let { CollageType.valueOf(it) },
        )
    }
}
