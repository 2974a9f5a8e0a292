package app.meme.render

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.withMatrix
import app.util.MRect
import app.util.toRectF
import net.syririx.mematic.R
import net.syririx.mematic.helpers.App
import net.syririx.mematic.meme.BackgroundElement
import app.collage.HSBColor
import app.collage.Layer

/**
 * Renders the meme onto a canvas.
 */
interface MemeElementRenderer {
    val meme: Layer
    var isPlaceholderMode: Boolean
    var highlighted: Boolean
    fun drawOn(canvas: Canvas)
    fun drawBackgroundElementToCanvas(
        element: BackgroundElement,
        canvas: Canvas,
        placeholderMode: Boolean = false
    )

    abstract class ElementRendering {

        companion object {

            fun drawBackgroundElementToCanvas(
                renderer: MemeElementRenderer,
                element: BackgroundElement,
                canvas: Canvas,
                placeholderMode: Boolean
            ) {
                // Clip to the element frame and move the origin to its top-left, so everything
                // below draws in element-local coordinates. The restore at the end undoes both.
                canvas.save()
                canvas.clipRect(element.frame.toRectF())
                canvas.translate(element.frame.left, element.frame.top)
                if (placeholderMode) {
                    // Placeholder mode paints flat gray whatever the content is.
                    canvas.drawColor(HSBColor.gray(0.333f).toColor())
                } else {
                    when (element.content) {
                        is BackgroundElement.Content.fillContent -> {
                            (element.content as BackgroundElement.Content.fillContent)
                                .fill.color
                                ?.let { canvas.drawColor(it.toColor()) }
                        }
                        is BackgroundElement.Content.mediaContent -> {
                            val mediaContent = element.content as BackgroundElement.Content.mediaContent
                            // The media transform applies on top of the element origin. The bitmap
                            // is centered on the transformed origin: a 400x300 source is drawn at
                            // (-200, -150).
                            val transform = mediaContent.transform.matrix
                            canvas.withMatrix(transform) {
                                if (mediaContent.source.video != null) {
                                    // A video source is not drawn as a bitmap here; only
                                    // VideoPaint is painted.
                                    canvas.drawPaint(VideoPaint.create())
                                } else {
                                    canvas.drawBitmap(
                                        mediaContent.source.bitmap,
                                        -mediaContent.source.size.width / 2f,
                                        -mediaContent.source.size.height / 2f,
                                        Paint().apply { isFilterBitmap = true }
                                    )
                                }
                            }
                        }
                        is BackgroundElement.Content.PlaceholderContent -> {
                            canvas.drawColor(HSBColor.gray(0.333f).toColor())
                            // This checks the renderer's own flag, not the placeholderMode
                            // argument, which is false on this branch.
                            if (renderer.isPlaceholderMode) {
                                val drawable = ResourcesCompat.getDrawable(
                                    App.appContext.resources,
                                    R.drawable.ic_meme_placeholder_logo,
                                    null /* theme */
                                )
                                drawable?.let {
                                    // 128 of 255 draws the logo at about half opacity.
                                    it.alpha = 128

                                    val drawableRect = MRect(
                                        0f,
                                        0f,
                                        it.intrinsicWidth.toFloat(),
                                        it.intrinsicHeight.toFloat()
                                    ).centeredAt(
                                        PointF(
                                            element.frame.width / 2f,
                                            element.frame.height / 2f
                                        )
                                    )
                                        .toRectF()

                                    // Bounds are truncated to whole pixels.
                                    it.setBounds(
                                        drawableRect.left.toInt(),
                                        drawableRect.top.toInt(),
                                        drawableRect.right.toInt(),
                                        drawableRect.bottom.toInt()
                                    )
                                    it.draw(canvas)
                                }
                            }
                        }
                    }
                }
                canvas.restore()
            }

            fun fillLineBackground(renderer: MemeElementRenderer, line: MRect, canvas: Canvas) {
                // Only the line rectangle is filled with the meme background color, or black when
                // that fill has no color.
                canvas.save()
                canvas.clipRect(line.toRectF())
                canvas.drawColor(
                    renderer.meme.background.fill.color?.toColor() ?: Color.BLACK
                )
                canvas.restore()
            }
        }
    }
}
