/*
 * Renders memes of every style straight from the model, without the editor screens, and checks
 * their pixel sizes and that captions show. Each test builds a meme around one solid-colour
 * picture through MemeController, captions it by type where needed, and passes it to
 * MemeRenderer.renderMeme, then checks the result with pixel reads or with differing. Further
 * tests compare the display view's drawing with the render and check that the exporter saves at
 * the render size and shares a content URI.
 */
package app.meme.render

import advice.background.AdviceTextLayer
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.View
import app.collage.BackgroundElement.BackgroundContent
import app.collage.CollageType
import app.collage.Layer
import app.collage.Layout
import app.collage.MemeType
import app.collage.TextItem
import app.collage2.CollageCanvas
import app.media.ContentItemState
import app.media.ImageAsset
import app.media2.ColorGroup
import app.meme.billboard.BillboardMeme
import app.meme.demotivational.DemotivationalMeme
import app.meme.editor.MemeController
import net.syririx.mematic.editor.share.MemeExporter
import net.syririx.mematic.helpers.App
import net.syririx.mematic.meme.rendering.MemeDisplayView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import quote.QuoteMeme

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MemeRenderingTest {
    /**
     * A single solid colour, so any pixel equal to the corner's shows the picture.
     */
    private val picture = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(30, 90, 200)) }

    /**
     * ColorGroup(true) is set on the controller before createMeme, which builds the meme with the
     * picture as its media background.
     */
    private fun meme(style: Layout): Layer = MemeController().apply { colorGroup = ColorGroup(true) }
        .createMeme(style, BackgroundContent.MediaContent(ContentItemState(ContentItemState.MediaSource.unknown,
            ContentItemState.MediaType.ImageContent(ImageAsset(picture)))))

    /**
     * Sets two captions through each layer type's own fields; the billboard joins them with a
     * space, and any other type is left as it is.
     */
    private fun caption(meme: Layer, first: String, second: String) {
        when (meme) {
            is AdviceTextLayer -> { meme.setFirstText(first); meme.setSecondText(second) }
            is BillboardMeme -> meme.text.text = "$first $second"
            is DemotivationalMeme -> { meme.topText = first; meme.bottomText = second }
            is QuoteMeme -> { meme.caption = first; meme.author = second }
            is CollageCanvas -> meme.setElements(listOf(first, second).mapIndexed { i, s ->
                TextItem().apply { text = s; width = 400f; position = android.graphics.PointF(400f, 150f + 300f * i) }
            })
        }
    }

    @Test
    fun everyStyleRendersItsCaptionsAtItsRenderSize() {
        // Every default style plus a 2-by-1 grid collage; the style name in each assertion tells
        // which one failed.
        for (layout in Layout.styleDefaults + Layout.ofSchema(CollageType.grid_2x1)) {
            val meme = meme(layout)
            val plain = MemeRenderer.renderMeme(meme)
            caption(meme, "TOP TEXT", "BOTTOM TEXT")
            val captioned = MemeRenderer.renderMeme(meme)
            // The bitmap size equals renderSize cut to whole pixels.
            assertEquals(layout.style.name, meme.renderSize.width.toInt(), captioned.width)
            assertEquals(layout.style.name, meme.renderSize.height.toInt(), captioned.height)
            // More than 50 sampled pixels must change once captions are set.
            assertTrue(layout.style.name, differing(plain, captioned) > 50)
        }
    }

    @Test
    fun quotePictureSitsBesideTheQuote() {
        val quote = MemeRenderer.renderMeme(meme(Layout(MemeType.quote)))
        // At a quarter of the width and half the height the picture shows, while near the bottom
        // of the right side something else is drawn.
        assertEquals(picture.getPixel(0, 0), quote.getPixel(quote.width / 4, quote.height / 2))
        assertTrue(picture.getPixel(0, 0) != quote.getPixel(quote.width * 3 / 4, quote.height - 5))
    }

    @Test
    fun aSinglePictureKeepsItsOwnSize() {
        val meme = meme(Layout.ofSchema(CollageType.single))
        val rendered = MemeRenderer.renderMeme(meme)
        // A 600 by 400 picture renders at 1200 by 800, twice on each axis, keeping its 3:2 shape.
        assertEquals(1200 to 800, rendered.width to rendered.height)
        assertEquals(1.5f, meme.containerBounds.width / meme.containerBounds.height, 0.01f)
    }

    @Test
    fun displayViewDrawsTheRenderedMeme() {
        val meme = meme(Layout(MemeType.demotivational))
        caption(meme, "TOP TEXT", "BOTTOM TEXT")
        val rendered = MemeRenderer.renderMeme(meme)
        val view = MemeDisplayView(App.appContext)
        view.setMeme(meme)
        // Measured and laid out at exactly the render size, so the view draws at the same scale as
        // the renderer.
        view.measure(View.MeasureSpec.makeMeasureSpec(rendered.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(rendered.height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, rendered.width, rendered.height)
        val shown = Bitmap.createBitmap(rendered.width, rendered.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(shown))
        // differing samples about width × height / 16 pixels, and this allows under 1% of them to
        // differ, e.g. 400 for an 800 by 800 render.
        assertTrue(differing(rendered, shown) < rendered.width * rendered.height / 16 / 100)
    }

    @Test
    fun savedImageHasTheRenderSizeAndIsSharedByContentUri() {
        val meme = meme(Layout(MemeType.adviceAnimal))
        caption(meme, "TOP", "BOTTOM")
        val exporter = MemeExporter(App.appContext)
        val file = exporter.saveImage(meme)
        val image = BitmapFactory.decodeFile(file.path)
        assertEquals(meme.renderSize.width.toInt(), image.width)
        assertEquals(meme.renderSize.height.toInt(), image.height)
        // The share intent wraps the real send intent in EXTRA_INTENT; the typed
        // getParcelableExtra is the newer form of the call.
        val share = exporter.shareIntent(file).getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", uri.scheme)
        assertEquals("net.syririx.mematic.provider", uri.authority)
        // The receiving app can read the file only with the read grant flag set.
        assertTrue(share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }
}
