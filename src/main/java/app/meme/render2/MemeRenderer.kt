/*
 * Draws a QuoteMeme onto a Canvas in a fixed order: a background colour and the first background
 * element, then the caption with an optional author line, then each text or sticker item on top.
 * The caption's size depends on its font and length and is multiplied by meme.scale. The author
 * line uses a font resolved for the "quote" role, and a dash is chosen for that font. When
 * highlighted, the caption and author are drawn into an offscreen layer that is composited at 40%
 * opacity, and the flag is also passed on to each item renderer.
 */
package app.meme.render2

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import androidx.core.graphics.withTranslation
import app.collage.Font
import app.collage.HSBColor
import app.collage.StickerItem
import app.collage.TextItem
import app.resources.DrawableLoader
import app.geometry.AlphaConverter
import app.meme.render.MemeElementRenderer
import app.meme.render.TextLayouts
import app.util.MRect
import net.syririx.mematic.helpers.FontRegistry
import render.ImageLayerRenderer
import render.TextLayerRenderer
import quote.QuoteMeme
import java.util.Locale

class MemeRenderer(override val meme: QuoteMeme) :
    MemeElementRenderer {
    ////////////////////////////////////////////////////////////////////////////
    //// PROPERTIES ///////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    override var highlighted: Boolean = false
    override var isPlaceholderMode: Boolean = false

    ////////////////////////////////////////////////////////////////////////////
    //// DRAWING //////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    private fun drawBackground(canvas: Canvas) {
        // A missing background source or colour falls back to the default colour.
        val color = meme.background.backgroundSource?.optionalColor() ?: HSBColor.defaultColor()
        canvas.drawColor(color.getColor())
        // Requires at least one background element, otherwise indexing throws.
        drawBackgroundElementToCanvas(meme.background.elements[0], canvas)
    }

    private fun drawCaption(canvas: Canvas) {
        // Save layer if highlighted
        if (highlighted) {
            // A null bounds argument makes the layer cover the whole canvas, and the paint's alpha
            // is applied to everything drawn into the layer once restore() composites it.
            canvas.saveLayer(
                null,
                Paint().apply {
                    isAntiAlias = true
                    alpha = AlphaConverter.toAlpha(0.4f)
                },
            )
        }

        val bounds = canvas.clipBounds
        // Caption width is half the canvas minus two 40px margins; for example, a 1080px canvas
        // gives 540 - 80 = 460.
        val w = bounds.width() / 2 - 40f * 2
        val textPaint =
            TextPaint().apply {
                isAntiAlias = true
                style = Paint.Style.FILL
                // letterSpacing is in ems, so a style value of 50 becomes 0.05em.
                letterSpacing = meme.style.letterSpacing / 1000
                // Centre alignment draws each line around x = 0, which is why the canvas is later
                // translated to the caption's centre x.
                textAlign = Paint.Align.CENTER
                color = meme.style.color.getColor()
                // set font
                typeface = DrawableLoader.loadTypeface(meme.style.font.name)
                // Relative text size
                textSize = captionTextSize(meme.style.font, meme.caption) * meme.scale
            }
        val layout =
            TextLayouts.createLayout(
                meme.caption.run { if (meme.style.allCaps) uppercase(Locale.ROOT) else this },
                textPaint,
                w.toInt(),
                Font.getBaselineOffset(meme.style.font),
            )

        val h = layout.height.toFloat() + 2f

        // Puts the caption's top a third of the way into the leftover height; for example, a
        // 1080px canvas with a 300px layout gives y = 260.
        val y = (bounds.height() - h) / 3
        val captionBounds = MRect(bounds.width() / 2 + 40f, y, w, h)
        canvas.withTranslation(captionBounds.center().x, captionBounds.top) {
            layout.draw(this)
        }

        // Draw author string if it exists
        if (meme.author.isNotEmpty()) {
            val w = bounds.width() / 2 - 60f * 2
            // The resolved quote font sets both the author's typeface and the dash that DashHelper
            // returns.
            val quoteFont = FontRegistry.instance.resolveFont(meme.style.font.name, "quote")
            val quoteTypeface = DrawableLoader.loadTypeface(quoteFont.name)
            val authorPaint =
                TextPaint().apply {
                    isAntiAlias = true
                    style = Paint.Style.FILL
                    letterSpacing = meme.style.letterSpacing / 1000
                    textAlign = Paint.Align.RIGHT
                    color = meme.style.color.getColor()
                    typeface = quoteTypeface
                    // The author size is fixed at 26 times meme.scale and does not depend on
                    // caption length.
                    textSize = 26 * meme.scale
                }
            val author = meme.author.run { if (meme.style.allCaps) uppercase(Locale.ROOT) else this }
            val layout =
                TextLayouts.createLayout(
                    DashHelper.dashFor(quoteFont) + " " + author,
                    authorPaint,
                    w.toInt(),
                    Font.getBaselineOffset(meme.style.font),
                )
            val h = layout.height.toFloat() + 2f
            // The author line starts 20px below the caption's bottom edge.
            val authorBounds = MRect(bounds.width() / 2 + 60f, captionBounds.bottom + 20, w, h)
            // Right alignment draws text ending at x = 0, so the origin is moved to the author
            // box's right edge.
            canvas.withTranslation(authorBounds.right, authorBounds.top) {
                layout.draw(this)
            }
        }
        if (highlighted) {
            // This restore pairs with the saveLayer above; both run only when highlighted is true.
            canvas.restore()
        }
    }

    private fun captionTextSize(
        font: Font,
        text: String,
    ): Float {
        val fontSizeBig: Float
        val fontSizeSmall: Float
        // amatic_bold uses a larger size range than every other font.
        if (font.name == "amatic_bold") {
            fontSizeBig = 65f
            fontSizeSmall = 45f
        } else {
            fontSizeBig = 40f
            fontSizeSmall = 28f
        }

        val stringLengthMin = 15.0f
        val stringLengthMax = 60.0f
        if (text.length.toFloat() <= stringLengthMin) {
            return fontSizeBig // Maximum size for short strings
        }
        if (text.length.toFloat() >= stringLengthMax) {
            return fontSizeSmall // Minimum size for long strings
        }

        // Calculate the proportionate size based on the string length
        val ratio = (text.length.toFloat() - stringLengthMin) / (stringLengthMax - stringLengthMin)
        // Sizes shrink linearly between lengths 15 and 60; for example, a 30-character caption in
        // a default font gives ratio 15/45 ≈ 0.333 and a size of 40 - 12 × 0.333 = 36.
        return fontSizeBig + ratio * (fontSizeSmall - fontSizeBig)
    }

    private fun drawImages(canvas: Canvas) {
        // Items are drawn in list order, so later items cover earlier ones; types other than
        // TextItem and StickerItem are skipped.
        meme.items.forEach { element ->
            when (element) {
                is TextItem ->
                    TextLayerRenderer.draw(
                        element,
                        canvas,
                        highlighted,
                    )
                is StickerItem ->
                    ImageLayerRenderer.draw(
                        element,
                        canvas,
                        highlighted,
                    )
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    //// PLACEHOLDER MODE /////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    fun setInteractive(value: Boolean) {
        isPlaceholderMode = value
    }

    /**
     * The order of these calls sets the stacking: background at the bottom, caption in the middle,
     * items on top.
     */
    override fun drawOn(canvas: Canvas) {
        drawBackground(canvas)
        drawCaption(canvas)
        drawImages(canvas)
    }

}
