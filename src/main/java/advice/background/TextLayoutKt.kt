/*
 * Editing helpers that take a TextLayout and return a changed copy, so the input layout is left
 * unchanged. The move and resize functions clamp the edited frame between the other frame and the
 * edges of the text bounds, falling back to a text-bounds edge when the other frame is null. When
 * the frame being edited is null, they return a plain copy. resizeLayout instead maps every frame
 * into new bounds by scaling its vertical position and height.
 */
package advice.background

import advice.background.AdviceTextLayer.TextLayout
import android.graphics.PointF
import android.util.SizeF
import androidx.core.math.MathUtils
import app.util.MRect

fun minFrameHeight(layout: TextLayout): Float {
    // Example: bounds height 600 gives a minimum of 48.
    return layout.bounds.height * 0.08f
}

fun moveSecondFrame(layout: TextLayout, delta: Float): TextLayout {
    val secondFrame = layout.secondTextFrame
    if (secondFrame == null) {
        return layout.copy()
    }
    val firstFrame = layout.firstTextFrame
    val topLimit =
        firstFrame?.bottom
            ?: layout.getTextBounds().origin.y
    // Example: with the text bottom at 593.6 and a frame height of 150, the highest allowed y is
    // 443.6. A frame at 400 moved by 100 stops at 443.6.
    val maxPositionY = (layout.getTextBounds().bottom - secondFrame.height)
    val copy = layout.copy()
    copy.secondTextFrame?.origin = PointF(
        secondFrame.origin.x,
        MathUtils.clamp(secondFrame.origin.y + delta, topLimit, maxPositionY)
    )
    return copy
}

fun resizeLayout(layout: TextLayout, bounds: MRect): TextLayout {
    if (bounds == layout.bounds) {
        // Unchanged bounds still return a copy, so callers always get a separate object.
        return layout.copy()
    }
    val copy = layout.copy()
    copy.bounds = bounds
    // Only y and height scale, by the ratio of the new text height to the old one. Example: if
    // that height doubles, a frame 50 below the text top ends up 100 below it and twice as tall,
    // with x and width kept.
    val scale = copy.getTextBounds().height / layout.getTextBounds().height
    val firstFrame = copy.firstTextFrame
    if (firstFrame != null) {
        copy.firstTextFrame =
            MRect(
                firstFrame.origin.x,
                ((firstFrame.origin.y - layout.getTextBounds().origin.y) * scale) + copy.getTextBounds().origin.y,
                firstFrame.width,
                firstFrame.height * scale
            )
    }
    val secondFrame = copy.secondTextFrame
    if (secondFrame != null) {
        copy.secondTextFrame =
            MRect(
                secondFrame.origin.x,
                ((secondFrame.origin.y - layout.getTextBounds().origin.y) * scale) + copy.getTextBounds().origin.y,
                secondFrame.width,
                secondFrame.height * scale
            )
    }
    return copy
}

fun resizeFirstFrame(layout: TextLayout, newBottom: Float): TextLayout {
    val textFrame = layout.firstTextFrame ?: return layout.copy()
    // Here newBottom is the new bottom y, not an offset. The height is newBottom minus the frame top,
    // clamped between the padding and the second frame's top.
    val height = newBottom - textFrame.origin.y
    val lowerTextFrame = layout.secondTextFrame
    val frameBottom = lowerTextFrame?.origin?.y ?: layout.getTextBounds().bottom
    val maxHeight = frameBottom - textFrame.origin.y
    val copy = layout.copy()
    copy.firstTextFrame?.size =
        SizeF(
            textFrame.width,
            MathUtils.clamp(height, minFrameHeight(layout), maxHeight)
        )
    return copy
}

fun resizeSecondFrame(layout: TextLayout, newTop: Float): TextLayout {
    val lowerTextFrame = layout.secondTextFrame ?: return layout.copy()
    // Here newTop is the new top y. The bottom edge stays fixed, and the height is clamped between
    // the padding and the distance up to the first frame.
    val height = lowerTextFrame.bottom - newTop
    val textFrame = layout.firstTextFrame
    val maxHeight =
        lowerTextFrame.bottom - (textFrame?.bottom ?: layout.getTextBounds().origin.y)
    val clampedHeight = MathUtils.clamp(height, minFrameHeight(layout), maxHeight)
    val copy = layout.copy()
    copy.secondTextFrame?.size = SizeF(lowerTextFrame.width, clampedHeight)
    // Moving the origin by the height change keeps the bottom edge fixed. Example: bottom 593.6
    // and newTop 400 give height 193.6 and top 400.
    copy.secondTextFrame?.origin =
        PointF(
            lowerTextFrame.origin.x,
            lowerTextFrame.origin.y + lowerTextFrame.height - clampedHeight
        )
    return copy
}

fun moveFirstFrame(layout: TextLayout, delta: Float): TextLayout {
    val firstFrame = layout.firstTextFrame ?: return layout.copy()
    val secondFrame = layout.secondTextFrame
    // Example: a second frame at 443.6 and a first frame 150 tall give a lowest allowed top of
    // 293.6, so the first frame cannot run into the second.
    val bottomLimit =
        (secondFrame?.origin?.y
            ?: layout.getTextBounds().bottom) - firstFrame.height
    val copy = layout.copy()
    copy.firstTextFrame?.origin =
        PointF(
            firstFrame.origin.x,
            MathUtils.clamp(
                firstFrame.origin.y + delta,
                layout.getTextBounds().origin.y,
                bottomLimit
            )
        )
    return copy
}
