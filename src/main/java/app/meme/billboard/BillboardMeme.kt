/*
 * A meme layer that puts one text caption in a band above an image, on a BillboardMemeBackground
 * that holds the band and side margins as fractions of its bounds. Any change to the background,
 * or to renderSize, goes through updateTextLayout. That method sizes the text to the inner rect of
 * the band and centres it there. In original edit mode the render size is not stored but computed
 * from the image content width and the text height.
 */
package app.meme.billboard

import android.graphics.Paint
import android.util.SizeF
import app.collage.Background
import app.collage.CollageItem
import app.collage.EditMode
import app.collage.Font
import app.collage.HSBColor
import app.collage.ItemUpdater
import app.collage.Layer
import app.collage.MemeItem
import app.collage.MemeType
import app.collage.RenderSize
import app.collage.TextAttributes
import app.collage.TextItem
import app.util.MRect
import net.syririx.mematic.R
import net.syririx.mematic.helpers.App

class BillboardMeme : Layer, CollageItem {

    /**
     * An initialiser does not run the custom setter, so only later assignments (setter via
     * background, copyLayer) trigger updateLayer and re-lay out the text.
     */
    var billboardBackground: BillboardMemeBackground = BillboardMemeBackground()
        private set(value) {
            field = value
            updateLayer()
        }

    /**
     * Built before init runs, because property initialisers and init blocks execute in declaration
     * order, and updateTextLayout reads text.
     */
    var text: TextItem = run {
        val textItem = TextItem()
        val attributes = textItem.attributes
        attributes.style = TextAttributes.TextStyle.plain
        attributes.font = Font("opensans_light", 40f)
        attributes.color = HSBColor.defaultColor()
        attributes.textOutline.width = 0.0f
        attributes.alignment = Paint.Align.LEFT
        textItem.text = App.appContext.resources.getString(R.string.blank_text)
        textItem.placeholder = textItem.text
        textItem
    }

    override var background: Background
        get() = billboardBackground
        set(value) {
            // Any other Background type is ignored, so the layer always keeps a
            // BillboardMemeBackground.
            if (value is BillboardMemeBackground) {
                billboardBackground = value
            }
        }

    // region Billboard specific
    private var preset = ItemUpdater.BorderStyle.leftWhite

    /**
     * Runs after billboardBackground and text are initialised, so the first layout sees both.
     * Moving it above them would read them before they are set.
     */
    init {
        updateTextLayout()
    }

    private val computedRendererSize: RenderSize
        get() {
            // Width follows the content, and height is the billboard rect scaled by content width
            // over container width. Example: content width 1600 and container width 800 give a
            // ratio of 2, so a 530-high billboard rect renders 1060 high.
            val elemRect = billboardBackground.element.content.contentSize
            val imageRatio = elemRect.width / containerBounds.width
            return RenderSize(SizeF(elemRect.width, imageRatio * computeBillboardRect().height))
        }

    override var renderSize: RenderSize
        get() = if (billboardBackground.renderSize.type == EditMode.original) computedRendererSize else billboardBackground.renderSize
        set(value) {
            // Content is captured before resizing. In original mode it is written back after the
            // inset is fitted to the text, and the text is centred again in its new area.
            val content = billboardBackground.element.content
            billboardBackground.renderSize = value
            // Sets the text width for the new size before fitBackgroundToText reads
            // text.getTextHeight() and the new background bounds height.
            updateTextLayout()
            if (value.type == EditMode.original) {
                fitBackgroundToText()
                updateTextLayout()
                billboardBackground.element.content = content
            }
        }

    override val canvasBounds: MRect get() {
        // Example: an inset of 0.1 on a container 800 wide gives x = 80 and width = 640.
        val horizontalSpacing = billboardBackground.horizontalInset * containerBounds.width
        return MRect(horizontalSpacing,
                            0f,
                            containerBounds.width - (2 * horizontalSpacing),
                            containerBounds.height)
    }

    private fun computeBillboardRect(): MRect {
        // The image is scaled to the container width, and the text band is added on top. Example:
        // an oriented image of 1000×500 in a container 800 wide is 400 high, plus a minimum text
        // height of 130, giving 530.
        val imgRect = billboardBackground.element.content.contentSize.orientedSize
        val imgHeight = containerBounds.width / imgRect.width * imgRect.height
        val whiteSpaceHeight = computeMinTextHeight() + imgHeight

        return MRect(0f, 0f, containerBounds.width, whiteSpaceHeight)
    }

    private fun computeMinTextHeight(): Float {
        // Never below 130. Text 60 high gives max(130, 95) = 130, while text 120 high gives 155.
        return kotlin.math.max(130f, text.getTextHeight() + 35f)
    }

    private fun fitBackgroundToText() {
        val backgroundHeight = billboardBackground.bounds.height
        // The band takes the fraction of the background height that the text needs, capped at
        // half. Example: 130 / 600 ≈ 0.217, but 130 / 200 = 0.65 is capped to 0.5.
        billboardBackground.verticalInset = kotlin.math.min(0.5f, computeMinTextHeight() / backgroundHeight)
    }

    fun computeInnerRect(): MRect {
        val backgroundInset = 20f
        // Removes both side insets plus a fixed 20 on each side. Example: a container 800 wide
        // with an inset of 0.1 gives 800 - 160 - 40 = 600, so the origin x is 100.
        val innerWidth = containerBounds.width  - 2 * billboardBackground.horizontalInset * containerBounds.width - 2 * backgroundInset
        val innerOriginX = (containerBounds.width - (innerWidth)) / 2
        val innerOriginY = 0f
        val innerHeight = billboardBackground.verticalInset * containerBounds.height

        return MRect(innerOriginX, innerOriginY, innerWidth, innerHeight)
    }

    fun updateTextLayout() {
        text.width = computeInnerRect().width
        // Items are deselected only when the centre actually moves.
        if (text.position != computeInnerRect().center()) {
            text.position = computeInnerRect().center()
            deselectAll()
        }
    }

    fun setPreset(preset: ItemUpdater.BorderStyle) {
        this.preset = preset
    }

    // endregion

    private var borderItem: MemeItem? = null
    private var fillItem: MemeItem? = null

    override fun copyLayer(): Layer {
        // The text is set before the background, because the background setter calls updateLayer,
        // which lays out the copied text against the copied background.
        val layer = BillboardMeme()
        layer.text = text.copy() as TextItem
        layer.billboardBackground = billboardBackground.copy()
        layer.redrawLayer()

        return layer
    }

    override val layerStyle get() = MemeType.billboard
    override val borderStyle get() = preset
    override val activeItem get() = fillItem
    override val focusedItem get() = borderItem

    override fun setStyle(style: ItemUpdater.BorderStyle) = setPreset(style)
    override fun setBorderItem(item: MemeItem?) {  borderItem = item }
    override fun setFillItem(item: MemeItem?) {  fillItem = item }

    override fun updateLayer() { updateTextLayout(); deselectAll() }

}
