/*
 * A demotivational meme layer: a framed image with an optional top and bottom caption that share
 * one TextAttributes. The caption areas come from the background's captionBounds. When both texts
 * are non-empty they split it into halves, and a single text gets the whole area. Replacing the
 * background deselects items.
 */
package app.meme.demotivational

import app.collage.Background
import app.collage.CollageItem
import app.collage.Font
import app.collage.HSBColor
import app.collage.ItemUpdater
import app.collage.Layer
import app.collage.MemeItem
import app.collage.MemeType
import app.collage.TextAttributes
import app.util.MRect

class DemotivationalMeme : Layer, CollageItem {

    override fun copyLayer(): Layer {
        val layer = DemotivationalMeme()
        // Strings are immutable, so they are shared, while the attributes and background are
        // copied.
        layer.topText = topText
        layer.bottomText = bottomText
        layer.textAttributes = textAttributes.copy()
        layer.demotivationalBackground = demotivationalBackground.copy()
        layer.redrawLayer()

        return layer
    }


    var topText = ""
    var bottomText = ""

    private var preset = ItemUpdater.BorderStyle.leftWhite

    var demotivationalBackground: DemotivationalMemeBackground = DemotivationalMemeBackground()
        set(value) {
            field = value
            deselectAll()
        }

    /**
     * Defaults are the crimson font, the default shade and all caps.
     */
    var textAttributes: TextAttributes = TextAttributes().let { attributes ->
        attributes.font = Font("crimson"); attributes.color = HSBColor.defaultShade(); attributes.allCaps = true
        deselectAll()
        attributes
    }

    override var background: Background
        get() = demotivationalBackground
        set(value) {
            if (value is DemotivationalMemeBackground) {
                demotivationalBackground = value
            }
        }

    /**
     * Null when topText is empty. Example: captionBounds at y 500 and 100 high give the top text y
     * 500, 50 high, and the bottom text y 550.
     */
    val topTextBounds: MRect? get() {
        if (topText.isNotEmpty()) {
            val captionBounds = demotivationalBackground.captionBounds
            return if (bottomText.isNotEmpty()) {
                MRect(captionBounds.origin.x, captionBounds.origin.y, captionBounds.width, captionBounds.height / 2)
            } else captionBounds
        } else return null
    }

    val bottomTextBounds: MRect? get() {
        // Also derived from captionBounds. It takes the lower half when top text exists, otherwise the
        // whole area.
        if (bottomText.isNotEmpty()) {
            val captionBounds = demotivationalBackground.captionBounds

            return if (topText.isNotEmpty()) {
                MRect(captionBounds.origin.x, captionBounds.origin.y + captionBounds.height / 2, captionBounds.width, captionBounds.height / 2)
            } else captionBounds
        } else return null
    }

    private var borderItem: MemeItem? = null
    private var fillItem: MemeItem? = null

    override val layerStyle get() = MemeType.demotivational
    /**
     * After applyLayout this is frameBounds, the image area inside the frame.
     */
    override val canvasBounds: MRect get() = background.elements[0].rect
    override val borderStyle get() = preset
    override val activeItem get() = fillItem
    override val focusedItem get() = borderItem

    override fun setStyle(style: ItemUpdater.BorderStyle) { preset = style }
    override fun setBorderItem(item: MemeItem?) {  borderItem = item }
    override fun setFillItem(item: MemeItem?) {  fillItem = item }
}
