package editor.tooltabs

import actionbar.DirectionButton
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.collage.Collage
import app.collage.CollageType
import app.collage.ColorCollection2
import app.collage.HSBColor
import app.collage.Layer
import app.collage.Shadow
import app.collage.TextAttributes
import app.collage.TextOutline
import app.collage2.CollageCanvas
import app.meme.editor.DrawerHost
import app.meme.editor.EditorContext
import app.meme.editor3.ColorSwatchFragment
import app.meme.editor3.MemeItemDelegate
import app.paywall.SubscriptionDialog
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.asSetter
import com.google.android.material.slider.Slider
import editor.overlay.ColorMixerDelegate
import editor.overlay.ColorPaletteCallbacks
import net.syririx.mematic.R
import net.syririx.mematic.editor.captions.ColorMixer
import net.syririx.mematic.editor.captions.ColorPalette
import net.syririx.mematic.editor.captions.ColorPickerFragment
import net.syririx.mematic.editor.captions.ColorSwatchButton
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
/**
 * The tool tabs, the colour palette and mixer, and the direction pad, driven as the user does.
 */
class ToolTabsTest {
    class HostActivity : FragmentActivity(), DrawerHost {
        val drawers = mutableListOf<Fragment>()
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }
        override fun openDrawer(fragment: Fragment, controller: MemeItemDelegate?) { drawers += fragment }
        override fun close() {}
        override fun closeUnmatched() {}
        override fun fragments(): List<Fragment> = drawers
    }

    class Model {
        var opacity: Float = 0.5f
        var color: HSBColor = HSBColor.black()
        var hasColor: Boolean = true
        var shadow: Shadow = Shadow.createDefault()
        var attributes: TextAttributes = TextAttributes()
    }

    class Colors(vararg initial: HSBColor) : ColorCollection2 {
        override val colors: MutableList<HSBColor> = initial.toMutableList()
        override fun addColor(hsbColor: HSBColor) { colors += hsbColor }
        override fun removeColor(index: Int) { colors.removeAt(index) }
        override fun setColor(index: Int, hsbColor: HSBColor) { colors[index] = hsbColor }
        override fun get(index: Int): HSBColor = colors[index]
    }

    class Ctx(override val colorCollection: ColorCollection2?) : EditorContext {
        override val meme: Layer get() = error("unused")
    }

    class Host(private val locked: Set<ToolTabFragment>) : ToolTabHost {
        override fun canOpenFragment(toolTabBarFragment: ToolTabsFragment, fragment: ToolTabFragment) = fragment in locked
        override fun onToolChanged(toolTabBarFragment: ToolTabsFragment, index: Int) {
            toolTabBarFragment.selectedIndex = index
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start(bar: Fragment): HostActivity {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(CONTAINER, bar).commitNow()
        idle()
        layout(activity)
        return activity
    }

    private fun layout(activity: HostActivity) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        idle()
    }

    private fun tabBar(bar: ToolTabsFragment) = bar.requireView().findViewById<LinearLayout>(R.id.tooltab_tab_bar)

    private fun all(root: View): List<View> {
        val out = mutableListOf<View>()
        fun walk(v: View) {
            out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    private inline fun <reified T : View> find(root: View): List<T> = all(root).filterIsInstance<T>()

    private fun touch(view: View, x: Float, action: Int) {
        val now = SystemClock.uptimeMillis()
        val e = MotionEvent.obtain(now, now, action, x, view.height / 2f, 0)
        view.dispatchTouchEvent(e)
        e.recycle()
    }

    private fun drag(slider: Slider, fraction: Float) {
        val x = slider.trackSidePadding + fraction * slider.trackWidth
        touch(slider, x, MotionEvent.ACTION_DOWN)
        touch(slider, x, MotionEvent.ACTION_UP)
        idle()
    }

    @Test
    fun tabBarShowsButtonsSwapsTabsAndLocksProTabs() {
        val model = Model()
        val slider = SliderToolTab("Opacity", R.drawable.action_opacity, model, Model::opacity.asSetter(),
            (1..20).map { it / 20f }.toTypedArray())
        val outline = OutlineToolTab(model, Model::attributes.asSetter())
        val text = TextTabFragment("Shadow is off")
        val bar = ToolTabsFragment(arrayOf(text, slider, outline))
        bar.setListener(Host(setOf(outline)))
        val activity = start(bar)

        val tabs = tabBar(bar)
        assertEquals(3, tabs.childCount)
        val buttons = (0 until 3).map { tabs.getChildAt(it) as ToolTabButton }
        assertEquals(listOf("Off", "Opacity", "Outline"), buttons.map { it.title })
        assertNotNull(buttons[1].icon)
        assertFalse(buttons[0].showProLabel)
        assertFalse(buttons[1].showProLabel)
        assertTrue(buttons[2].showProLabel)
        assertSame(text, bar.currentFragment)
        assertTrue(buttons[0].isSelected)
        assertEquals("Shadow is off", find<TextView>(text.requireView()).first().text.toString())

        buttons[1].performClick(); idle(); layout(activity)
        assertSame(slider, bar.currentFragment)
        assertTrue(slider.isAdded && !text.isAdded)
        assertTrue(buttons[1].isSelected && !buttons[0].isSelected)
        // Slider shows 0.5 at index 9 of 0.05..1.0, and a drag writes a value.
        val s = slider.binding.slider
        assertEquals(9f, s.value)
        assertEquals(19f, s.valueTo)
        drag(s, 1f)
        assertEquals(1.0f, model.opacity)
        assertEquals(19f, s.value)

        buttons[2].performClick(); idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("SubscriptionDialog") as SubscriptionDialog
        assertEquals("ToolTab", dialog.feature)
        assertSame(slider, bar.currentFragment)
    }

    @Test
    fun outlineTabCyclesTheCorner() {
        val model = Model()
        val outline = OutlineToolTab(model, Model::attributes.asSetter())
        val bar = ToolTabsFragment(arrayOf(outline))
        start(bar)
        assertEquals(TextOutline.Corner.round, model.attributes.textOutline.corner)
        assertEquals("Round", outline.binding.cornerLabel.text.toString())
        outline.binding.cornerButton.performClick(); idle()
        assertEquals(TextOutline.Corner.bevel, model.attributes.textOutline.corner)
        assertEquals("Bevel", outline.binding.cornerLabel.text.toString())
        val json = model.attributes.textOutline.toJson()
        assertEquals("bevel", json.getString("corner"))
        assertEquals(TextOutline.Corner.bevel, TextOutline(JSONObject(json.toString())).corner)
        assertEquals(TextOutline.Corner.round, TextOutline(JSONObject("{\"width\":2}")).corner)
    }

    @Test
    fun colorTabWritesPickedOptionsAndPostsChanges() {
        val model = Model()
        val ctx = Ctx(Colors(HSBColor(0f, 1f, 1f)))
        val colorTab = ColorTabFragment("Color", R.drawable.action_color, model, Model::color.asSetter(), false,
            Model::hasColor.asSetter(), ctx)
        var ready = 0
        colorTab.listener = object : ColorTabListener { override fun onColorTabReady(colorTabFragment: ColorTabFragment) { ready++ } }
        val bar = ToolTabsFragment(arrayOf(colorTab))
        val activity = start(bar)
        assertEquals(1, ready)
        assertNotNull(colorTab.expandedButton)

        var changes = 0
        NotificationBus.observe(MemeEvent.memeDidChange, activity) { changes++ }
        idle()
        val before = changes

        val palette = find<ColorPalette>(colorTab.requireView()).single()
        // Unpaid: off, black, blue, the locked add button.
        assertEquals(4, palette.buttonCount)
        assertEquals(ColorPalette.ColorOption.DefaultColorOption, palette.options[0])
        assertTrue(palette.options[3] is ColorPalette.ColorOption.PresetOption)
        assertTrue(palette.buttonAt(3)!!.showProLabel)
        assertEquals(1, palette.selectedIndex)
        assertTrue(palette.buttonAt(1)!!.isSelected)

        palette.buttonAt(2)!!.performClick(); idle()
        assertEquals(HSBColor.blue(), model.color)
        assertTrue(model.hasColor)
        assertEquals(2, palette.selectedIndex)
        assertTrue(changes > before)

        palette.buttonAt(0)!!.performClick(); idle()
        assertFalse(model.hasColor)
        assertEquals(0, palette.selectedIndex)

        palette.buttonAt(3)!!.performClick(); idle()
        val dialog = colorTab.childFragmentManager.fragments.filterIsInstance<ColorPickerFragment>().single()
            .parentFragmentManager.findFragmentByTag("SubscriptionDialog") as SubscriptionDialog
        assertEquals("Colors", dialog.feature)

        // A long-pressed saved colour opens its drawer, and a colour tuned there is written.
        colorTab.onColorLongPressed(colorTab.childFragmentManager.fragments.filterIsInstance<ColorPickerFragment>().single(), 0)
        val drawer = activity.drawers.single() as ColorSwatchFragment
        colorTab.onColorChanged(drawer, HSBColor(0.5f, 0.5f, 0.5f))
        assertEquals(HSBColor(0.5f, 0.5f, 0.5f), model.color)

        // updateMeme reselects.
        val other = Model().apply { color = HSBColor.blue() }
        colorTab.updateMeme(other)
        assertEquals(2, palette.selectedIndex)
    }

    @Test
    fun pickerLongPressOnSavedColourOnly() {
        val colors = Colors(HSBColor(0f, 1f, 1f), HSBColor(0.3f, 1f, 1f))
        val picker = ColorPickerFragment(false, false, Ctx(colors), false)
        val longPressed = mutableListOf<Int>()
        val selections = mutableListOf<Int?>()
        picker.listener = object : ColorPaletteCallbacks {
            override fun onColorLongPressed(picker: ColorPickerFragment, collectionIndex: Int) { longPressed += collectionIndex }
            override fun requestCurrentColor(picker: ColorPickerFragment): HSBColor? = HSBColor(0.7f, 1f, 1f)
            override fun onSelectionChanged(picker: ColorPickerFragment, index: Int?) { selections += index }
        }
        start(picker)
        val palette = picker.binding.palette
        assertEquals(5, palette.buttonCount) // black, blue, 2 saved, add
        assertTrue(palette.buttonAt(0) is ColorSwatchButton)
        assertFalse(palette.buttonAt(0)!!.performLongClick())
        assertTrue(palette.buttonAt(3)!!.performLongClick())
        assertEquals(listOf(1), longPressed)
        palette.buttonAt(4)!!.performClick(); idle()
        assertEquals(HSBColor(0.7f, 1f, 1f), colors.colors.last())
        assertEquals(6, palette.buttonCount)
        assertEquals(4, palette.selectedIndex)
        assertEquals(listOf<Int?>(4), selections)
        assertTrue(palette.deleteOption(2))
        assertEquals(2, colors.colors.size)
        assertEquals(3, palette.selectedIndex)
    }

    @Test
    fun mixerReportsUserColours() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val mixer = ColorMixer(activity)
        val reported = mutableListOf<HSBColor>()
        mixer.delegate = object : ColorMixerDelegate {
            override fun onColorChanged(mixer: ColorMixer, color: HSBColor) { reported += color }
        }
        mixer.color = HSBColor(0.5f, 0.25f, 0.75f)
        assertTrue(reported.isEmpty())
        val seekBars = find<SeekBar>(mixer)
        assertEquals(3, seekBars.size)
        assertEquals(180, seekBars[0].progress)
        assertEquals(90, seekBars[1].progress)
        assertEquals(270, seekBars[2].progress)
        val m = ProgressBar::class.java.getDeclaredMethod("setProgressInternal", Int::class.java, Boolean::class.java, Boolean::class.java)
        m.isAccessible = true
        m.invoke(seekBars[0], 90, true, false)
        assertEquals(listOf(HSBColor(0.25f, 0.25f, 0.75f)), reported)
        m.invoke(seekBars[2], 360, true, false)
        assertEquals(HSBColor(0.25f, 0.25f, 1f), reported.last())
        assertEquals(HSBColor(0.25f, 0.25f, 1f), mixer.color)
        mixer.state = ColorMixer.State.disabled
        assertFalse(seekBars[1].isEnabled)
        assertEquals(ColorMixer.State.disabled, mixer.state)
    }

    @Test
    fun nudgeMovesTheShadow() {
        val model = Model()
        val nudge = NudgeTabFragment(model, Model::shadow.asSetter(), null)
        val bar = ToolTabsFragment(arrayOf(nudge))
        start(bar)
        val pad = find<DirectionButton>(nudge.requireView())
        assertEquals(4, pad.size)
        assertTrue(pad.all { it.isEnabled })
        val right = pad.first { it.direction == actionbar.ButtonDirection.right }
        touch(right, 1f, MotionEvent.ACTION_DOWN)
        touch(right, 1f, MotionEvent.ACTION_UP)
        idle()
        assertEquals(PointF(1f, 5f), model.shadow.offset)
        assertEquals(PointF(0f, 5f), Shadow.offsetDefault)
        model.shadow.offset = PointF(30f, 0f)
        NotificationBus.post(MemeEvent.memeDidChange); idle()
        assertFalse(right.isEnabled)
    }

    @Test
    fun borderTabChangesTheBorders() {
        val canvas = CollageCanvas(Collage(CollageType.grid_2x2))
        val border = BorderTabFragment(canvas)
        val bar = ToolTabsFragment(arrayOf(border))
        start(bar)
        val inner = border.binding.firstSlider
        val outer = border.binding.secondSlider
        assertEquals(View.VISIBLE, inner.visibility)
        assertEquals(9f, outer.valueTo)
        assertEquals(1f, inner.value) // default inner 2 -> index 1
        drag(outer, 1f)
        assertEquals(50f, canvas.collage.fixedHeight)
        drag(inner, 0f)
        assertEquals(0f, canvas.collage.fixedWidth)

        val single = BorderTabFragment(CollageCanvas(Collage(CollageType.single)))
        start(ToolTabsFragment(arrayOf(single)))
        assertEquals(View.GONE, single.binding.firstSlider.visibility)
    }

    @Test
    fun buttonDrawsTheCrown() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val button = ToolTabButton(activity.getDrawable(R.drawable.action_opacity), "Opacity", true, activity)
        button.showProLabel = true
        button.isSelected = true
        button.measure(0, 0)
        button.layout(0, 0, button.measuredWidth, button.measuredHeight)
        val bitmap = Bitmap.createBitmap(button.width, button.height, Bitmap.Config.ARGB_8888)
        button.draw(Canvas(bitmap))
        val d = activity.resources.displayMetrics.density
        // A pixel just inside the crown badge's top-left corner shows the accent.
        val x = (button.width - 5 * d - 12 * d + 1 * d).toInt()
        val y = (button.height - 35 * d - 12 * d + 1 * d).toInt()
        assertEquals(HSBColor.ACCENT.getColor(), bitmap.getPixel(x, y))
        // Somewhere the crown, the icon or the title is white.
        var white = 0
        for (i in 0 until bitmap.width) for (j in 0 until bitmap.height) if (bitmap.getPixel(i, j) == Color.WHITE) white++
        assertTrue(white > 10)
    }

    companion object {
        const val CONTAINER = 4242
    }
}
