/*
 * Builds StaticLayouts for text and reuses cached ones from LayoutCache. createLayoutFromText
 * converts a TextItem into layout inputs. It upper-cases the text when allCaps is set, takes a
 * paint from TextPaintFactory and truncates the width to an int. Line spacing is the attribute's
 * spacing plus the font's extra spacing.
 */
package app.meme.render

import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import java.util.Locale
import app.collage.Font
import app.collage.TextItem
import render.TextPaintFactory

abstract class TextLayouts {

    companion object {
        fun createLayoutFromText(text: TextItem): StaticLayout {
            // Locale.ROOT makes upper-casing independent of the device language.
            return createLayout(
                text = if (text.attributes.allCaps) text.text.uppercase(Locale.ROOT) else text.text,
                textPaint = TextPaintFactory.createPaint(text),
                width = text.width.toInt(),
                spacing = text.attributes.lineSpacing + Font.extraLineSpacing(text.attributes.font),
                alignment = when (text.attributes.alignment) {
                    Paint.Align.LEFT -> Layout.Alignment.ALIGN_NORMAL
                    Paint.Align.CENTER -> Layout.Alignment.ALIGN_CENTER
                    Paint.Align.RIGHT -> Layout.Alignment.ALIGN_OPPOSITE
                }
            )
        }

        fun createLayout(
            text: CharSequence,
            textPaint: TextPaint,
            width: Int,
            spacing: Float = 0f,
            alignment: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL
        ): StaticLayout {
            // The key depends on the string forms of all the inputs, so two paints match only if
            // their toString matches.
            val key = "$text-$textPaint-$width-$spacing-$alignment"
            var layout = LayoutCache.get(key)
            // On a miss the layout is built and stored. Spacing plus 1 becomes the line-spacing
            // multiplier, so 0 keeps normal spacing and 0.2 gives 1.2×.
            if (layout == null) {
                layout = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, width)
                    .setLineSpacing(0f, spacing + 1).setAlignment(alignment).build()
                LayoutCache.put(key, layout)
            }
            return layout
        }
    }
}
