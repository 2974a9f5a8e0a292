/*
 * Models a placed bitmap sticker whose displayed size comes from a single scale factor over the
 * bitmap's pixel size, plus flip, border, shadow and frame settings that copy carries over.
 */
package app.collage

import android.graphics.Bitmap
import android.graphics.PointF
import android.util.SizeF
import app.media.ContentItem
import app.util.MRect
import app.util.copyPoint

class StickerItem(val media: ContentItem) : MemeItem {
    val bitmap: Bitmap = media.bitmap
    private val size: SizeF = SizeF(bitmap.width.toFloat(), bitmap.height.toFloat())
    private var scale = 1f
    override var angle = 0f
    override var width: Float
        get() = size.width * scale
        set(value) {
            // A zero-width bitmap gives scale 0; otherwise a 200x100 bitmap set to width 50 gets
            // scale 0.25 and height 25.
            scale = if (size.width > 0.0f) value / size.width else 0.0f
        }
    val height: Float
        get() = size.height * scale
    override val bounds: MRect
        get() = MRect((-width) / 2, (-height) / 2, width, height)
    override var position: PointF = PointF()
    override var opacity: Float = 1f
    override var blendMode: MemeItem.BlendMode2 = MemeItem.BlendMode2.normal
    var flipped = false
    var hasBorder = false
    var border: ItemBorder = ItemBorder.default
    var hasShadow = false
    var shadow: Shadow = Shadow.createDefault()
    /**
     * The copy shares the media and recomputes size from its bitmap, then takes scale directly so
     * width and height match.
     */
    override fun copy(): MemeItem = StickerItem(this.media).also {
        it.scale = scale
        it.opacity = opacity
        it.blendMode = blendMode
        it.position = position.copyPoint()
        it.angle = angle
        it.flipped = flipped
        it.hasBorder = hasBorder
        it.border = border.copy()
        it.hasShadow = hasShadow
        it.shadow = shadow.copy()
        it.itemFrame = itemFrame.copy()
    }

    var itemFrame: ItemFrame = ItemFrame.default

    companion object
}
