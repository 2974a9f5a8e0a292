/*
 * Makes handles sharing one start point and scale per type and applicator.
 */
package app.editor.selection

import android.graphics.PointF

fun Handle.Companion.createHandleFactory(location: PointF, scale: Float): (HandleType, applicator: (PointF) -> Unit) -> Handle =
    { type, applicator -> Handle(location, scale, type, applicator) }
