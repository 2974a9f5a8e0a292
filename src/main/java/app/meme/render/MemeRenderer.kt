/*
 * Draws a meme into a new ARGB bitmap at its render size, using the renderer picked from the
 * meme's layer style. The canvas is scaled on each axis by render size over container bounds, so
 * renderers draw in container coordinates. For example, a 1080-wide render of a 360-wide container
 * is scaled by 3.
 */
package app.meme.render

import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.SizeF
import advice.background.AdviceTextLayer
import app.collage2.CollageCanvas
import app.meme.advice.AdviceRenderer
import app.meme.billboard.BillboardMeme
import app.meme.demotivational.DemotivationalMeme
import app.meme.render.billboard.BillboardRenderer
import app.meme.render.demotivational.DemotivationalRenderer
import quote.QuoteMeme
import app.collage.Layer
import app.collage.MemeType
import render.CollageRenderer

object MemeRenderer {
    fun renderMeme(meme: Layer): Bitmap {
        val bitmap = Bitmap.createBitmap(
            meme.renderSize.width.toInt(), meme.renderSize.height.toInt(), Bitmap.Config.ARGB_8888
        )
        val scale = SizeF(
            meme.renderSize.width / meme.containerBounds.width,
            meme.renderSize.height / meme.containerBounds.height
        )
        val canvas = Canvas()
        canvas.setBitmap(bitmap)
        canvas.scale(scale.width, scale.height)
        rendererFor(meme).drawOn(canvas)
        return bitmap
    }

    /**
     * Each style casts the layer to its matching meme class, so a mismatched layer throws
     * ClassCastException. news throws NotImplementedError, and both advice styles use
     * AdviceRenderer.
     */
    fun rendererFor(meme: Layer): MemeElementRenderer = when (meme.layerStyle) {
        MemeType.demotivational -> DemotivationalRenderer(meme as DemotivationalMeme)
        MemeType.adviceAnimal -> AdviceRenderer(meme as AdviceTextLayer)
        MemeType.quote -> app.meme.render2.MemeRenderer(meme as QuoteMeme)
        MemeType.news -> throw NotImplementedError()
        MemeType.adviceAnimalBars -> AdviceRenderer(meme as AdviceTextLayer)
        MemeType.billboard -> BillboardRenderer(meme as BillboardMeme)
        MemeType.free -> CollageRenderer(meme as CollageCanvas)
    }
}
