/*
 * Picks the pixel size to render a meme at, returned together with the scale from container bounds
 * to that size.
 */
package app.meme.render

import android.util.SizeF
import app.util.floorToMultiple
import app.util.swapped
import net.syririx.mematic.helpers.DisplayScale
import app.collage.Layer

fun Layer.fitMemeSize(
    target: DisplayScale.Target?,
    expandSize: SizeF,
    multiple: Int
): Pair<SizeF, Float> {
    // A landscape meme uses the target as given, and a portrait or square meme uses it swapped;
    // with no target, renderSize.orientedSize is used.
    val targetSize = target?.let {
        if (renderSize.width > renderSize.height) {
            it.size
        } else {
            it.size.swapped()
        }
    } ?: renderSize.orientedSize

    var displayScale = minOf(
        targetSize.width / renderSize.width,
        targetSize.height / renderSize.height
    )
    val expandScale = minOf(
        expandSize.width / renderSize.width,
        expandSize.height / renderSize.height
    )

    // Shrinking to the target wins; otherwise the meme is enlarged to expandSize if that is
    // larger, else kept at 1. For example, 0.5 stays 0.5, and 2 with an expand scale of 1.5 gives
    // 1.5.
    displayScale = when {
        displayScale < 1f -> displayScale
        expandScale > 1f -> expandScale
        else -> 1f
    }

    val fitSize = SizeF(
        (renderSize.width * displayScale).floorToMultiple(multiple),
        (renderSize.height * displayScale).floorToMultiple(multiple)
    )

    val memeScale = displayScale * renderSize.width / containerBounds.width

    return Pair(fitSize, memeScale)
}

fun Exception.isExceptionOfType(type: ErrorCode.ErrorKind) =
    this is ErrorCode && this.kind == type
