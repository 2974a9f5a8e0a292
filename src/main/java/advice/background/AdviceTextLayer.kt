/*
 * Holds two captions over an advice background and keeps a TextLayout with their frames inside the
 * background bounds. Setting either text trims it and runs updateTextFrames. That step drops the
 * frame of an empty text, creates a default frame for newly non-empty text, and then moves or
 * shrinks one frame so that it ends where the other begins. Replacing the background calls
 * updateLayer, which rescales the frames to the new bounds with resizeLayout from TextLayoutKt.
 * The item and style fields only back the overridden CollageItem accessors.
 */
package advice.background

import android.graphics.PointF
import android.util.SizeF
import app.collage.Background
import app.collage.CollageItem
import app.collage.Font
import app.collage.HSBColor
import app.collage.ItemUpdater
import app.collage.Layer
import app.collage.MemeItem
import app.collage.MemeType
import app.collage.RenderSize
import app.collage.Shadow
import app.collage.TextAttributes
import app.media.VideoAsset
import app.util.MRect

class AdviceTextLayer(private var adviceBackground: AdviceAnimalBackground) : Layer, CollageItem {
    /**
     * An empty text means that caption has no frame.
     */
    private var firstText = ""
    private var secondText = ""
    var textAttributes: TextAttributes = TextAttributes(font = Font("anton"), color = HSBColor.defaultTextColor(), allCaps = true, hasOutline = true, shadow = Shadow.createDefault())
    /**
     * borderItem backs focusedItem, fillItem backs activeItem, and preset backs borderStyle.
     */
    private var borderItem: MemeItem? = null
    private var fillItem: MemeItem? = null
    private var preset = ItemUpdater.BorderStyle.leftWhite

    /**
     * The bounds and both frames share the background's coordinates, and a null frame means its
     * text is empty. copy duplicates each rect, so edits to a copy do not reach the original.
     */
    class TextLayout(var bounds: MRect, var firstTextFrame: MRect?, var secondTextFrame: MRect?) {
        fun copy(): TextLayout {
            return TextLayout(bounds.copy(), firstTextFrame?.copy(), secondTextFrame?.copy())
        }

        fun getTextBounds(): MRect {
            // Frames are placed within this inset rectangle, not within the raw bounds.
            return bounds.insetBy(20f, 6.4f)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TextLayout) return false
            return bounds == other.bounds &&
                    firstTextFrame == other.firstTextFrame &&
                    secondTextFrame == other.secondTextFrame
        }

        override fun hashCode(): Int {
            var result = bounds.hashCode()
            result = 31 * result + (firstTextFrame?.hashCode() ?: 0)
            result = 31 * result + (secondTextFrame?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "TextLayout(bounds=$bounds, firstTextFrame=$firstTextFrame, secondTextFrame=$secondTextFrame)"
        }
    }
    /**
     * Starts as a zero rect until the constructor copies the background bounds into it.
     */
    private var captionLayout: TextLayout = TextLayout(MRect.zero(), null, null)

    fun getFirstText(): String = firstText
    fun getSecondText(): String = secondText
    fun getTextStyle(): TextAttributes = textAttributes
    fun getTextLayoutData(): TextLayout = captionLayout

    fun setFirstText(value: String) {
        // Trimming first means text made only of spaces counts as empty and removes its frame.
        firstText = value.trim()
        updateTextFrames()
    }

    fun setSecondText(value: String) {
        secondText = value.trim()
        updateTextFrames()
    }

    fun setTextStyle(value: TextAttributes) {
        textAttributes = value
    }

    fun setTextLayout(value: TextLayout) {
        captionLayout = value
    }

    private fun trimBottomFrame(frame: MRect, bottomLimit: Float): MRect {
        /* Moves the first frame up, shrinking it when needed, so that it ends above the given limit
         * while staying inside the text bounds.
         */
        val trimDistance = (frame.bottom - bottomLimit)
        val trimmedBottomFrame = frame.copy()
        if (trimDistance <= 0) {
            return trimmedBottomFrame
        }
        val offset = frame.top - captionLayout.getTextBounds().top
        // Example: with the text top at 6.4, a frame from 100 to 300 and limit 250, the trim is 50
        // and the offset is 93.6, so the frame moves up to 50..250. A frame from 20 to 220 with
        // limit 180 has an offset of only 13.6, so it starts at 6.4 and shrinks to height 173.6,
        // ending at 180.
        if (offset > trimDistance) {
            trimmedBottomFrame.origin.y -= trimDistance
        } else {
            trimmedBottomFrame.origin.y = captionLayout.getTextBounds().top
            trimmedBottomFrame.size = SizeF(trimmedBottomFrame.size.width, trimmedBottomFrame.size.height - (trimDistance - offset))
        }

        return trimmedBottomFrame
    }

    private fun trimTopFrame(frame: MRect, scanLimit: Float): MRect {
        /* Moves the second frame down below the given limit, shrinking it when it would leave the text bounds. */
        val trimDistance = (scanLimit - frame.top);
        val trimmedTopFrame = frame.copy()
        if (trimDistance <= 0) {
            return trimmedTopFrame
        }

        val offset = (captionLayout.getTextBounds().bottom - frame.bottom)
        trimmedTopFrame.origin.y += trimDistance
        // Example: with the text bottom at 593.6, a frame from 400 to 550 and limit 450, the trim
        // is 50 and the room below is 43.6. The frame starts at 450 and shrinks to 143.6, so it
        // ends at the text bottom.
        if (offset < trimDistance) {
            trimmedTopFrame.size = SizeF(trimmedTopFrame.size.width, trimmedTopFrame.size.height - (trimDistance - offset))
        }

        return trimmedTopFrame
    }

    private fun initTextLayout() {
        // A zero-width background leaves the layout as it is.
        if (background.bounds.width == 0f) {
            return
        }
        captionLayout.bounds = background.bounds;
        // Clearing both frames makes updateTextFrames rebuild the defaults from the new bounds.
        captionLayout.firstTextFrame = null; captionLayout.secondTextFrame = null;
        updateTextFrames();
    }

    private fun replaceBackground(value: AdviceAnimalBackground) {
        this.adviceBackground = value
        updateLayer()
    }

    private fun updateTextFrames() {
        val firstTextEnabled = firstText.length > 0
        val secondTextEnabled = secondText.length > 0

        if (!firstTextEnabled) {
            captionLayout.firstTextFrame = null
        }
        if (!secondTextEnabled) {
            captionLayout.secondTextFrame = null
        }

        val textBounds = this.captionLayout.getTextBounds()
        // Example: bounds height 600 gives default frames 150 tall, the first at the top of the
        // text bounds and the second ending at their bottom.
        val defaultFrameHeight = captionLayout.bounds.height * 0.25f
        if (firstTextEnabled && captionLayout.firstTextFrame == null) {
            captionLayout.firstTextFrame = MRect(textBounds.origin.x,
                    textBounds.origin.y,
                    textBounds.width,
                    defaultFrameHeight)
        }
        if (secondTextEnabled && captionLayout.secondTextFrame == null) {
            captionLayout.secondTextFrame = MRect(textBounds.origin.x,
                    (textBounds.bottom - defaultFrameHeight),
                    textBounds.width,
                    defaultFrameHeight);
        }

        if (captionLayout.firstTextFrame != null && captionLayout.secondTextFrame != null) {
            // A first frame that reaches past the vertical centre is the one cut back above the
            // second. Otherwise the second frame is pushed down below the first. Example: with the
            // centre at 300, a first frame ending at 320 is trimmed to end at the second frame's
            // top.
            if (captionLayout.firstTextFrame!!.bottom > textBounds.centerY) {
                captionLayout.firstTextFrame = trimBottomFrame(captionLayout.firstTextFrame!!,
                        captionLayout.secondTextFrame!!.top);
            } else {
                captionLayout.secondTextFrame = trimTopFrame(captionLayout.secondTextFrame!!,
                        captionLayout.firstTextFrame!!.bottom);
            }
        }
    }

    override fun placeItem(point: PointF, memeItem: MemeItem) {
        super<CollageItem>.placeItem(point, memeItem);
    }

    fun hasText(): Boolean = firstText.length > 0 || secondText.length > 0

    override fun setStyle(preset: ItemUpdater.BorderStyle) {
        this.preset = preset
    }

    override val focusedItem: MemeItem? get() = this.borderItem

    override val containerBounds: MRect
        get() = captionLayout.bounds

    override fun deselectAll() {
       super.deselectAll()
    }

    override fun refresh() {
        super.refresh();
    }

    override val borderStyle: ItemUpdater.BorderStyle get() = this.preset

    override val activeItem: MemeItem? get() = this.fillItem

    override fun resizeItem(newWidth: Float, item: MemeItem) {
        super<CollageItem>.resizeItem(newWidth, item);
    }

    override fun setFillItem(item: MemeItem?) {
        this.fillItem = item
    }

    override fun setBorderItem(item: MemeItem?) {
        this.borderItem = item
    }

    override val canvasBounds: MRect
        get() = this.background.elements[0].rect

    override fun rotateItem(rotationDegrees: Float, memeItem: MemeItem) {
        super<CollageItem>.rotateItem(rotationDegrees, memeItem)
    }

    override fun copyLayer(): Layer {
        // The constructor and the text setters build default frames first. setTextLayout then
        // replaces them with a copy of this layout's frames.
        val copy = AdviceTextLayer(adviceBackground.copy())
        copy.setFirstText(firstText)
        copy.setSecondText(secondText)
        copy.setTextLayout(captionLayout.copy())
        copy.setTextStyle(textAttributes.copy())
        copy.redrawLayer()
        return copy
    }

    override fun resetLayer() {
        super<Layer>.resetLayer()
    }

    override fun updateLayer() {
        // Rescales the frames to the current background bounds and then drops or adds frames to
        // match the texts, so updateTextFrames sees the new text bounds.
        captionLayout = resizeLayout(captionLayout, background.bounds)
        updateTextFrames()
        deselectAll()
    }

    override fun redrawLayer() {
        super<Layer>.redrawLayer()
    }

    override var background: Background
        get() = adviceBackground
        set(value) {
            // Backgrounds of any other type are ignored and leave the current one in place.
            if (value is AdviceAnimalBackground) {
                replaceBackground(value)
            }
        }

    override val layerStyle: MemeType
        get() = if (adviceBackground.isBarsEnabled()) MemeType.adviceAnimalBars else MemeType.adviceAnimal

    /**
     * Texts are still empty here, so updateLayer only copies the background bounds into the
     * frameless layout. initTextLayout then reapplies the bounds without creating any frame.
     */
    init {
        updateLayer()
        initTextLayout()
    }
}
