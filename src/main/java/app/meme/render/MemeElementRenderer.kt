/*
 * Defines what a meme renderer exposes and the shared drawing helpers that renderers call. The
 * default drawBackgroundElementToCanvas forwards to the static helper in ElementRendering. That
 * helper clips to the element's rect, moves the origin to the element's corner and then draws a
 * fill, media or a placeholder. fillLineBackground paints a strip in the meme's background colour.
 * captionIn shrinks a caption's font until the caption fits a frame. drawItems hands each caption
 * or sticker to its layer renderer. Both background helpers save and restore the canvas, so the
 * caller's clip and transform survive.
 */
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
import app.collage.BackgroundElement
import app.collage.HSBColor
import app.collage.Layer
import app.collage.MemeItem
import app.collage.StickerItem
import app.collage.TextAttributes
import app.collage.TextItem
import render.ImageLayerRenderer
import render.TextLayerRenderer

/**
 * Renders the meme onto a canvas.
 */
interface MemeElementRenderer {
    val meme: Layer
    /**
     * Read only in the placeholder-content branch: when true, a placeholder element also gets the
     * faded logo.
     */
    var isPlaceholderMode: Boolean
    /**
     * Passed by drawItems to the text and sticker renderers.
     */
    var highlighted: Boolean
    fun drawOn(canvas: Canvas)
    /**
     * Implementers inherit this default and get the shared behaviour; placeholderMode is false
     * unless the caller asks for it.
     */
    fun drawBackgroundElementToCanvas(
        element: BackgroundElement,
        canvas: Canvas,
        placeholderMode: Boolean = false
    ) = ElementRendering.drawBackgroundElementToCanvas(this, element, canvas, placeholderMode)

    abstract class ElementRendering {

        companion object {

            fun drawBackgroundElementToCanvas(
                renderer: MemeElementRenderer,
                element: BackgroundElement,
                canvas: Canvas,
                placeholderMode: Boolean
            ) {
                // Saved so that the restore at the end undoes both the clip and the translation
                // below.
                canvas.save()
                canvas.clipRect(element.rect.toRectF())
                // After this translation, (0,0) is the element's top-left corner, so the media
                // matrix and the logo centre are in element-local space.
                canvas.translate(element.rect.left, element.rect.top)
                // Placeholder mode paints every element flat gray, whatever its content kind.
                if (placeholderMode) {
                    canvas.drawColor(HSBColor.gray(0.333f).getColor())
                } else {
                    // A fill whose optionalColor is null draws nothing and leaves the area as it
                    // was.
                    when (element.content) {
                        is BackgroundElement.BackgroundContent.FillContent -> {
                            (element.content as BackgroundElement.BackgroundContent.FillContent)
                                .fill.optionalColor()
                                ?.let { canvas.drawColor(it.getColor()) }
                        }
                        is BackgroundElement.BackgroundContent.MediaContent -> {
                            val mediaContent = (element.content as BackgroundElement.BackgroundContent.MediaContent).item
                            // The bitmap is drawn with its centre on the matrix origin; a 200×100
                            // bitmap is drawn at (-100,-50). The element's transform therefore
                            // decides where that centre lands.
                            val transform = element.transform.matrix
                            canvas.withMatrix(transform) {
                                if (mediaContent.video != null) {
                                    // drawPaint covers the whole current clip, that is the
                                    // element's rect, rather than only the bitmap's area.
                                    canvas.drawPaint(VideoPaint.create())
                                } else {
                                    // isFilterBitmap smooths the bitmap when the matrix scales or
                                    // rotates it.
                                    canvas.drawBitmap(
                                        mediaContent.bitmap,
                                        -mediaContent.size.width / 2f,
                                        -mediaContent.size.height / 2f,
                                        Paint().apply { isFilterBitmap = true }
                                    )
                                }
                            }
                        }
                        is BackgroundElement.BackgroundContent.PlaceholderContent -> {
                            canvas.drawColor(HSBColor.gray(0.333f).getColor())
                            // This checks the renderer's own flag, not the placeholderMode
                            // argument; that argument is always false here, because the true case
                            // returned gray earlier.
                            if (renderer.isPlaceholderMode) {
                                val drawable = ResourcesCompat.getDrawable(
                                    App.appContext.resources,
                                    R.drawable.ic_meme_placeholder_logo,
                                    null /* theme */
                                )
                                drawable?.let {
                                    // An alpha of 128 out of 255 draws the logo at about half
                                    // opacity.
                                    it.alpha = 128

                                    // The logo keeps its intrinsic size. centeredAt is given the
                                    // element's midpoint in local coordinates, because the canvas
                                    // already starts at the element's corner.
                                    val drawableRect = MRect(
                                        0f,
                                        0f,
                                        it.intrinsicWidth.toFloat(),
                                        it.intrinsicHeight.toFloat()
                                    ).centeredAt(
                                        PointF(
                                            element.rect.width / 2f,
                                            element.rect.height / 2f
                                        )
                                    )
                                        .toRectF()

                                    // Drawable bounds are integers, so the float edges are
                                    // truncated.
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

            /**
             * Paints the strip in the meme's background colour, or black if backgroundOrDefault
             * has none. The clip keeps the fill inside the strip.
             */
            fun fillLineBackground(renderer: MemeElementRenderer, line: MRect, canvas: Canvas) {
                canvas.save()
                canvas.clipRect(line.toRectF())
                canvas.drawColor(
                    renderer.meme.background.backgroundOrDefault.optionalColor()?.getColor() ?: Color.BLACK
                )
                canvas.restore()
            }

            /**
             * A caption filling the frame: the text at the largest size whose lines fit in the
             * frame's height, centred in it.
             */
            fun captionIn(frame: MRect, text: String, attributes: TextAttributes): TextItem {
                val caption = TextItem()
                caption.text = text
                caption.width = frame.width
                caption.position = frame.center()
                // Each pass applies the current size and then shrinks it by 10%. A 100-high frame
                // tries 100, 90, 81 and so on. The first try always uses the full frame height.
                var size = frame.height
                do {
                    // copy() leaves the caller's attributes untouched; only the copy gets the new
                    // font size.
                    caption.attributes = attributes.copy().apply { font = font.withSize(size) }
                    size *= 0.9f
                } while (caption.getTextHeight() > frame.height && size > 8f)
                return caption
            }

            /** Draws the items over the meme: captions and stickers. */
            fun drawItems(renderer: MemeElementRenderer, items: List<MemeItem>, canvas: Canvas) {
                // Items are drawn in list order, so later items paint over earlier ones. Items
                // that are neither text nor sticker are skipped.
                items.forEach { item ->
                    when (item) {
                        is TextItem -> TextLayerRenderer.draw(item, canvas, renderer.highlighted)
                        is StickerItem -> ImageLayerRenderer.draw(item, canvas, renderer.highlighted)
                    }
                }
            }
        }
    }
}
