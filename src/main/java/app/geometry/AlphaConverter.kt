/*
 * Maps an opacity to a paint alpha, clamping out-of-range input to 0 or 255.
 */
package app.geometry

/** Converts an opacity from 0 to 1 into an alpha from 0 to 255. */
object AlphaConverter {
    /**
     * Example: 0.5 gives round(127.5) = 128.
     */
    fun toAlpha(opacity: Float): Int = Math.round(GeometryUtils.clampFloat(opacity, 0f, 1f) * 255f)
}
