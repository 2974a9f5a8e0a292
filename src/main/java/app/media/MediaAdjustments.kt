/*
 * Holds brightness, contrast and saturation for media, with defaults of 0, 1 and 1. copy() returns
 * a new equal instance.
 */
package app.media

data class MediaAdjustments(
        val brightness: Float = 0f,
        val contrast: Float = 1f,
        val saturation: Float = 1f
) {

    fun copy() = MediaAdjustments(brightness, contrast, saturation)

    companion object
}
