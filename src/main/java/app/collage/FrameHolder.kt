/*
 * Contract giving the container bounds and the render size.
 */
package app.collage

import app.util.MRect

/** Something laid out in a container, at a render size. */
interface FrameHolder {
    val containerBounds: MRect
    val size: RenderSize
}
