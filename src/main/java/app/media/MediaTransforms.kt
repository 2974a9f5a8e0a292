/*
 * Builds a MediaTransform that centres an image in a frame and scales it uniformly. Alignment
 * picks the axis that sets the scale, and orientations that turn the image swap its width and
 * height first.
 */
package app.media

import android.graphics.PointF
import android.util.SizeF
import app.collage.BackgroundElement

fun MediaTransform.Companion.computeTransform(imageSize: SizeF, orientation: Orientation,
                                              frameSize: SizeF, alignment: BackgroundElement.Alignment): MediaTransform {

    // Any dimension at or below zero gives the zero transform, which also keeps the divisions
    // below from using zero.
    if (frameSize.width <= 0 || frameSize.height <= 0 || imageSize.width <= 0 || imageSize.height <= 0) return MediaTransform.zero()

    val frameAspectRatio = frameSize.width / frameSize.height

    // swap width and height when the orientation does not keep the image's dimensions
    val insetSize = if (orientation.keepsDimensions) {
        imageSize
    } else {
        SizeF(imageSize.height, imageSize.width)
    }


    val imageAspectRatio = insetSize.width / insetSize.height

    // Fill scales by the axis that covers the frame; fit scales by the axis that keeps the image
    // inside it. For example, a 200x100 image in a 100x100 frame has ratio 2, which is above 1.
    // Fit then uses width, 100/200 = 0.5, and fill uses height, 100/100 = 1. Other alignments use
    // the height.
    val scale = if (imageAspectRatio < frameAspectRatio && alignment == BackgroundElement.Alignment.fill ||
            imageAspectRatio > frameAspectRatio && alignment == BackgroundElement.Alignment.fit) {
        frameSize.width / insetSize.width
    } else {
        frameSize.height / insetSize.height
    }

    // The translation is the frame centre.
    val origin = PointF(frameSize.width / 2, frameSize.height / 2)


    return MediaTransform(origin, scale, orientation)
}
