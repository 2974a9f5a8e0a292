/*
 * Checks the meme editor's drawer under Robolectric with native graphics. Opening a panel must
 * replace whatever panel was there, and closing must empty both the fragment list and the drawer
 * view. Each test builds a fresh billboard editor and opens panels with openDrawer. It runs the
 * main looper before reading state. The first test picks a free font and checks that the render
 * changes. The second, while unpaid, checks that a locked font and a pro tool tab each open a
 * SubscriptionDialog naming its feature.
 */
package net.syririx.mematic.editor

import android.os.Looper
import android.view.ViewGroup
import app.collage.Layout
import app.collage.MemeType
import app.collage.TextAttributes
import app.collage.TextItem
import app.meme.billboard.BillboardMeme
import app.meme.editor3.FontListFragment
import app.meme.editor3.SizeSliderFragment
import app.meme.editor3.clickFont
import app.meme.editor3.TextStyleFragment6
import app.meme.render.MemeRenderer
import app.meme.render.differing
import app.paywall.SubscriptionDialog
import app.util2.composeGetterWithSetter
import app.util2.composeSourceWithSetter
import editor.tooltabs.ToolTabButton
import editor.tooltabs.ToolTabsFragment
import net.syririx.mematic.R
import net.syririx.mematic.helpers.App
import net.syririx.mematic.helpers.FontRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorDrawerTest {
    /**
     * setup() takes the activity through create, start and resume, so its views and fragment
     * manager exist before a test touches them.
     */
    private fun billboardEditor(): MemeEditorActivity = Robolectric.buildActivity(MemeEditorActivity::class.java,
        MemeEditorActivity.intentFor(App.appContext, Layout(MemeType.billboard))).setup().get()

    /**
     * Runs the tasks already due on the main looper, such as queued fragment commits, without
     * moving its clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The panel reaches the font through a chain of property references: the meme's text, then its
     * attributes, then their font. A pick is therefore written into meme.text.attributes.font,
     * which the assertions read.
     */
    private fun fontPanel(meme: BillboardMeme) = FontListFragment(MemeType.billboard, meme,
        BillboardMeme::text.composeSourceWithSetter(TextItem::attributes).composeGetterWithSetter(TextAttributes::font))

    @Test
    fun drawerShowsOnePanelAndAPickedFontShowsOnTheMeme() {
        val editor = billboardEditor()
        val meme = editor.meme as BillboardMeme
        meme.text.text = "FONTS"
        val before = MemeRenderer.renderMeme(meme)
        val fonts = fontPanel(meme)
        editor.openDrawer(fonts, null)
        idle()
        assertEquals(listOf(fonts), editor.fragments())

        // Any fallback font other than the current one, so the click is a real change; first
        // throws if the current font is the only fallback.
        val free = FontRegistry.getFallbackFonts(MemeType.billboard).first { it != meme.text.attributes.font.name }
        // Kept to show that a new font changes only the name and leaves the size as it was.
        val size = meme.text.attributes.font.size
        clickFont(fonts, MemeType.billboard, free)
        assertEquals(free, meme.text.attributes.font.name)
        assertEquals(size, meme.text.attributes.font.size)
        // A differing score above 20 between the two renders means the new font visibly changed
        // the drawn text.
        assertTrue(differing(before, MemeRenderer.renderMeme(meme)) > 20)

        // Opened without idling in between, yet only this panel may be listed afterwards.
        val opacity = SizeSliderFragment(meme.text)
        editor.openDrawer(opacity, null)
        assertEquals(listOf(opacity), editor.fragments())
        // Both the fragment list and the drawer view's children are checked, since a fragment
        // could go while its view stays attached.
        editor.close()
        assertTrue(editor.fragments().isEmpty())
        assertEquals(0, editor.findViewById<ViewGroup>(R.id.drawer).childCount)
    }

    @Test
    fun lockedFontsAndProTabsOpenThePaywallWhileUnpaid() {
        val editor = billboardEditor()
        val meme = editor.meme as BillboardMeme
        val fonts = fontPanel(meme)
        editor.openDrawer(fonts, null)
        idle()
        val current = meme.text.attributes.font
        // A locked font is any font of the style that is not a fallback; first throws if every
        // font is free.
        val locked = FontRegistry.getFontsForStyle(MemeType.billboard)
            .first { it.name !in FontRegistry.getFallbackFonts(MemeType.billboard) }
        clickFont(fonts, MemeType.billboard, locked.name)
        // The whole font object is compared, so neither its name nor its size may have been
        // written by the refused pick.
        assertEquals(current, meme.text.attributes.font)
        assertEquals("Fonts", (editor.supportFragmentManager.findFragmentByTag("SubscriptionDialog") as SubscriptionDialog).feature)

        val backdrop = TextStyleFragment6(meme.text, editor)
        editor.openDrawer(backdrop, null)
        idle()
        // The tab bar is a child fragment of the style panel, so it is found in the panel's child
        // fragment manager, not the activity's.
        val bar = backdrop.childFragmentManager.findFragmentByTag("ToolTabBarFragment") as ToolTabsFragment
        val tabs = bar.requireView().findViewById<ViewGroup>(R.id.tab_bar)
        // single asserts that exactly one tab carries the pro label.
        val pro = (0 until tabs.childCount).map { tabs.getChildAt(it) as ToolTabButton }.single { it.showProLabel }
        pro.performClick()
        idle()
        // For a child fragment, the parent manager is the panel's child manager, so the paywall is
        // looked for there.
        val paywall = bar.parentFragmentManager.findFragmentByTag("SubscriptionDialog") as SubscriptionDialog
        assertEquals("ToolTab", paywall.feature)
    }
}
