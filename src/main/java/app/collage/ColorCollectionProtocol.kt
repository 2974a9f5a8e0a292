/*
 * Contract for a palette of user HSB colours, addressed by index.
 */
package app.collage

/** The user's own colours. */
interface ColorCollectionProtocol {
    val colors: MutableList<HSBColor>
    fun addColor(hsbColor: HSBColor)
    fun removeColor(index: Int)
    fun setColor(index: Int, hsbColor: HSBColor)
    operator fun get(index: Int): HSBColor
}
