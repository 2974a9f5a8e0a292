/*
 * Extends FreeMemeCaptionView, with one button placed over the caption area of a billboard,
 * demotivational or quote meme. caption() picks the area and the emptiness test by meme type, and
 * returns null for any other type, which leaves the button untouched. updateFrame sets the hint
 * text and asks for layout, and onLayout maps the area through the handles view's memeViewFrame.
 */
package net.syririx.mematic.editor.captions.billboardmeme

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.Button
import app.meme.billboard.BillboardMeme
import app.meme.demotivational.DemotivationalMeme
import app.util.MRect
import net.syririx.mematic.R
import net.syririx.mematic.editor.captions.freememe.FreeMemeCaptionView
import quote.QuoteMeme

/**
 * Lies over the display of a billboard, a demotivational poster or a quote: a button over the
 * caption area opens the caption dialog, and the item handles show while the meme's own item is
 * selected.
 */
class BillboardCaptionView(context: Context, attrs: AttributeSet? = null) : FreeMemeCaptionView(context, attrs) {
    /**
     * With no background, only the hint text shows. The button is added after the handles view, so
     * it lies on top and receives taps first.
     */
    val editTextButton = Button(context).also {
        it.background = null
        it.setTextColor(Color.GRAY)
        it.contentDescription = context.getString(R.string.tap_to_add)
        addView(it)
    }

    var showItemLayoutView = false
        set(value) {
            field = value
            // INVISIBLE hides the handles but keeps them laid out, so memeViewFrame stays up to
            // date.
            itemLayoutView.visibility = if (value) VISIBLE else INVISIBLE
        }

    init {
        itemLayoutView.visibility = INVISIBLE
    }

    /** The meme's caption area, and whether its caption is empty. */
    private fun caption() = when (val meme = meme) {
        is BillboardMeme -> meme.computeInnerRect() to meme.text.text.isEmpty()
        is DemotivationalMeme -> meme.demotivationalBackground.captionBounds to (meme.topText + meme.bottomText).isEmpty()
        is QuoteMeme -> meme.containerBounds.run { MRect(left + width / 2, top, width / 2, height) } to (meme.caption + meme.author).isEmpty()
        else -> null
    }

    /** The caption area may grow with the text, so the button follows it. */
    override fun updateFrame() {
        super.updateFrame()
        val (_, empty) = caption() ?: return
        // With a caption present the text is blank, but the button still covers the area and
        // answers taps.
        editTextButton.text = if (empty) context.getString(R.string.tap_to_add) else ""
        // Asking for layout lets onLayout fit the button to the caption area's new size.
        requestLayout()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val (area, _) = caption() ?: return
        // The frame comes from updateFrame, which has already run for this size.
        val frame = itemLayoutView.memeViewFrame
        // For example, a frame 1000 px wide over a meme 500 wide gives scale 2, so an area left of
        // 50 puts the button 100 px right of frame.left.
        val scale = frame.width / meme!!.containerBounds.width
        val x = (frame.left + area.left * scale).toInt()
        val y = (frame.top + area.top * scale).toInt()
        val width = (area.width * scale).toInt()
        val height = (area.height * scale).toInt()
        // Measuring EXACTLY makes the button fill the caption area, however short its text is.
        editTextButton.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        editTextButton.layout(x, y, x + width, y + height)
    }
}
