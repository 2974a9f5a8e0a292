/*
 * Resolves resource drawables and named fonts through the application context and memoizes
 * typefaces by name.
 */
package app.resources

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import net.syririx.mematic.helpers.App
import net.syririx.mematic.helpers.FontRegistry

/** Loads the app's drawables and fonts from its resources, keeping the fonts once loaded. */
object DrawableLoader {
    private val typefaces = HashMap<String, Typeface>()

    /**
     * Throws NullPointerException if the resource yields no drawable.
     */
    fun getDrawable(id: Int): Drawable = ResourcesCompat.getDrawable(App.appContext.resources, id, null)!!

    /** The typeface of the font in res/font with that name, else the system font. */
    fun loadTypeface(name: String): Typeface = typefaces.getOrPut(name) {
        val context = App.appContext
        // getIdentifier returns 0 for an unknown name, which falls back to DEFAULT; the fallback
        // is cached too, so the lookup is not retried.
        val id = context.resources.getIdentifier(FontRegistry.toFileName(name), "font", context.packageName)
        (if (id == 0) null else ResourcesCompat.getFont(context, id)) ?: Typeface.DEFAULT
    }
}
