/*
 * Builds and fits a meme's watermark items. createFill makes a new corner text item on each call,
 * sized from the bounds. createBorder asks OverlayStore for the user's overlay and fits it in.
 * OverlayStore is state shared across the process: its mode, text and sticker last between calls
 * until replaced, and it creates the text overlay the first time text mode asks for it.
 */
package app.collage

import android.graphics.Paint
import android.graphics.PointF
import app.geometry.GeometryUtils
import app.media.ContentItem
import app.media.ImageAsset
import app.util.MRect
import kotlin.math.min

/**
 * The watermark of a meme. Unpaid memes carry the fixed watermark (the fill item), placed and
 * coloured by the style; a subscriber's meme carries the user's own overlay (the border item), if
 * any.
 */
object ItemUpdater {
    /** Where the fixed watermark sits and which colour it has. */
    enum class BorderStyle { leftWhite, leftBlack, rightWhite, rightBlack }

    /** What the user's own overlay shows. */
    enum class Mode { none, text, sticker }

    /** The user's own overlay for the stored mode, fitted into the bounds. */
    fun createBorder(bounds: MRect): MemeItem? = OverlayStore.item(bounds)?.also { update(it, bounds) }

    /** Fits the overlay into the bounds: no wider than they are, and its centre inside them. */
    fun update(item: MemeItem, bounds: MRect) {
        // Only ever shrinks: an item narrower than the bounds keeps its width.
        item.width = min(item.width, bounds.width)
        // Only the centre is clamped, so the item's edges may still reach past the bounds.
        item.position = GeometryUtils.clampPointToRect(item.position, bounds)
    }

    /** Keeps the user's overlay between edits: its mode, its text and its picture. */
    object OverlayStore {
        private var mode = Mode.none
        private var text: TextItem? = null
        private var sticker: StickerItem? = null

        fun getMode(): Mode = mode

        fun setMode(mode: Mode) {
            this.mode = mode
        }

        /** The picture of the sticker overlay. */
        fun setStickerAsset(asset: ImageAsset) {
            // Replaces any stored sticker, including one stored by updateItem.
            sticker = StickerItem(ContentItem(asset.bitmap))
        }

        /** Keeps the item as the overlay of its kind and fits it into the bounds. */
        fun updateItem(item: MemeItem, bounds: MRect) {
            // Items of other kinds are not stored, but they are still fitted below.
            when (item) {
                is TextItem -> text = item
                is StickerItem -> sticker = item
            }
            update(item, bounds)
        }

        /** The overlay for the mode; text mode starts with an empty text at the bottom. */
        fun item(bounds: MRect): MemeItem? = when (mode) {
            Mode.none -> null
            // The new empty text is stored, so later calls return the same object, and its
            // placement comes from the bounds of that first call.
            Mode.text -> text ?: TextItem().also {
                it.text = ""
                it.width = bounds.width * 0.6f
                it.position = PointF(bounds.centerX, bounds.bottom - bounds.height * 0.1f)
                text = it
            }
            // Null until setStickerAsset or updateItem stores one.
            Mode.sticker -> sticker
        }
    }

    /** The fixed watermark, in the bottom corner of the bounds that the style names. */
    fun createFill(bounds: MRect, style: BorderStyle): MemeItem {
        val left = style == BorderStyle.leftWhite || style == BorderStyle.leftBlack
        val white = style == BorderStyle.leftWhite || style == BorderStyle.rightWhite
        val item = TextItem()
        item.text = "made with mematic"
        item.attributes = TextAttributes(
            font = Font("montserrat_bold", bounds.width * 0.03f),
            color = if (white) HSBColor.white() else HSBColor.black(),
            alignment = if (left) Paint.Align.LEFT else Paint.Align.RIGHT,
        )
        item.width = bounds.width * 0.4f
        val margin = bounds.width * 0.02f
        // The centre sits half a width in from the margin. For bounds 0 to 800, the margin is 16
        // and the width 320, so x is 176 on the left and 624 on the right.
        item.position = PointF(
            if (left) bounds.left + margin + item.width / 2 else bounds.right - margin - item.width / 2,
            bounds.bottom - margin - item.getTextHeight() / 2,
        )
        return item
    }
}
