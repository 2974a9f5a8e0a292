package quote

import app.collage.Background
import app.collage.BackgroundElement.BackgroundContent
import app.collage.Collage
import app.collage.CollageItem
import app.collage.CollageType
import app.collage.Font
import app.collage.HSBColor
import app.collage.ItemUpdater
import app.collage.Layer
import app.collage.MemeItem
import app.collage.MemeType
import app.collage.TextAttributes
import app.media.ContentItemState
import app.util.MRect
import net.syririx.mematic.R
import net.syririx.mematic.helpers.App

/** A quote: a picture of the speaker, the quote beside it and the author under it. */
class QuoteMeme : Layer, CollageItem {
    override var background: Background = Collage(CollageType.single)
        set(value) {
            field = value
            updateLayer()
        }

    var caption: String = App.appContext.getString(R.string.quote_placeholder)
    var author: String = ""
    var style: TextAttributes = TextAttributes(font = Font("crimson", 40f), color = HSBColor.white())

    /** The speaker's picture. */
    var quoteMedia: ContentItemState?
        get() = background.elements[0].content.state
        set(value) {
            background.elements[0].content = value?.let { BackgroundContent.MediaContent(it) } ?: BackgroundContent.PlaceholderContent
        }

    fun setContentState(state: ContentItemState) {
        quoteMedia = state
    }

    /** Size of the quote's text against its design size. */
    var scale: Float = 1f

    private var preset = ItemUpdater.BorderStyle.leftWhite
    private var borderItem: MemeItem? = null
    private var fillItem: MemeItem? = null

    override val layerStyle get() = MemeType.quote
    override val canvasBounds: MRect get() = containerBounds
    override val borderStyle get() = preset
    override val activeItem get() = fillItem
    override val focusedItem get() = borderItem

    override fun setStyle(style: ItemUpdater.BorderStyle) { preset = style }
    override fun setBorderItem(item: MemeItem?) { borderItem = item }
    override fun setFillItem(item: MemeItem?) { fillItem = item }

    /** The picture takes the left half, beside the quote that the renderer writes in the right. */
    override fun updateLayer() {
        background.elements[0].rect = containerBounds.run { MRect(left, top, width / 2, height) }
    }

    override fun copyLayer(): Layer {
        val layer = QuoteMeme()
        layer.background = background.copy()
        layer.caption = caption
        layer.author = author
        layer.style = style.copy()
        layer.redrawLayer()
        return layer
    }
}
