/*
 * The contract for caption and sticker items: a centre position, width, angle, opacity and blend
 * mode, plus copy. ItemUpdater fits these items into bounds by shrinking the width and clamping
 * the position.
 */
package app.collage

import android.graphics.PointF
import app.util.MRect

/** An item placed on a meme: a caption or a sticker, moved, turned and sized by the user. */
interface MemeItem {
    /** Rotation in degrees. */
    var angle: Float
    var width: Float
    /** Bounds around the item's own centre, before rotation. */
    val bounds: MRect
    /** Centre of the item in the meme's container. */
    var position: PointF
    var opacity: Float
    var blendMode: BlendMode2

    fun copy(): MemeItem

    /** How an item mixes with what lies under it; the label is the name the blend mode list shows. */
    enum class BlendMode2(val label: String) {
        /**
         * label is the display text and can differ from the constant's name, as colorDodge shows
         * "Color Dodge".
         */
        normal("Normal"), multiply("Multiply"), screen("Screen"), overlay("Overlay"), darken("Darken"),
        lighten("Lighten"), colorDodge("Color Dodge"), colorBurn("Color Burn"), hardLight("Hard Light"),
        softLight("Soft Light"), difference("Difference"), exclusion("Exclusion"), hue("Hue"),
        saturation("Saturation"), color("Color"), luminosity("Luminosity"),
    }
}
