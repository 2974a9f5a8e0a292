/*
 * Holds a shadow's blur, color, opacity and offset, all mutable, and compares them by value. copy
 * builds a separate instance, and getAlphaInt turns color and opacity into one color int. The
 * companion exposes fixed defaults that createDefault assembles.
 */
package app.collage

import android.graphics.PointF
import app.util.copyPoint
import kotlin.math.min

/**
 * Shadow settings: blur, color, opacity and offset.
 */
class Shadow(
    /** Blur of the shadow.  */
    var blur: Float,
    /** The color of the shadow.  */
    var color: HSBColor,
    /** Opacity of the shadow.  */
    var opacity: Float,
    /** Offset the shadow.  */
    var offset: PointF
) {
    fun copy(): Shadow {
        // Passes color.copy() and offset.copyPoint() rather than this shadow's own color and
        // offset objects.
        return Shadow(blur, color.copy(), opacity, offset.copyPoint())
    }

    fun getAlphaInt(): Int {
        // Caps opacity at 0.99 before asking the color for its int, e.g. an opacity of 1.0 is
        // passed as 0.99 while 0.75 passes unchanged.
        return color.getColor(min(opacity, 0.99f))
    }

    override fun toString(): String {
        return "Shadow(blur=${blur}, color=${color}, opacity=${opacity}, offset=${offset})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Shadow) return false
        // Float.compareTo treats NaN as equal to itself and 0.0 as different from -0.0, matching
        // the Float hash codes used below.
        if (blur.compareTo(other.blur) != 0) return false
        if (color != other.color) return false
        if (opacity.compareTo(other.opacity) != 0) return false
        if (offset != other.offset) return false
        return true
    }

    override fun hashCode(): Int {
        var result = blur.hashCode()
        result = result * 31 + color.hashCode()
        result = result * 31 + opacity.hashCode()
        result = result * 31 + offset.hashCode()
        return result
    }

    companion object {
        val blurDefault: Float
            get() = DEFAULT_BLUR
        val colorDefault: HSBColor
            get() = DEFAULT_COLOR
        val opacityDefault: Float
            get() = DEFAULT_OPACITY
        val offsetDefault: PointF
            get() = DEFAULT_OFFSET

        fun createDefault(): Shadow {
            return Shadow(blurDefault, colorDefault, opacityDefault, offsetDefault)
        }

        // region Defaults
        private val DEFAULT_BLUR = 10f
        private val DEFAULT_COLOR = HSBColor.defaultColor()
        private val DEFAULT_OPACITY = 0.75f
        private val DEFAULT_OFFSET = PointF(0f, 5f)
    }
}
