/*
 * Robolectric tests of how memes are built, switched, copied, laid out and saved. Switching
 * layouts takes two steps, createMeme and then applyStateTo, after which the new meme shows the
 * previous meme's texts, background or cells. The copy tests change a copied layer and check that
 * the original keeps its own values. The class-wide shadow answers MediaMetadataRetriever calls,
 * so the mirror test can use four plain bytes as its clip.
 */
package app.collage

import advice.background.AdviceTextLayer
import android.graphics.Bitmap
import android.graphics.PointF
import android.net.Uri
import app.collage2.CollageCanvas
import app.decoding.DecodingContext
import app.media.ContentItem
import app.media.ContentItemState
import app.media.ImageAsset
import app.media.toJson
import app.media2.ColorGroup
import app.media2.MediaMirror
import app.meme.billboard.BillboardMeme
import app.meme.demotivational.DemotivationalMeme
import app.meme.editor.MemeController
import net.syririx.mematic.helpers.App
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import quote.QuoteMeme
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MemeModelTest.AnyVideo::class])
class MemeModelTest {
    /** Every file reads as a five-second video. */
    @Implements(android.media.MediaMetadataRetriever::class)
    class AnyVideo : ShadowMediaMetadataRetriever() {
        /**
         * Only the duration key gives a value, 5000 ms; any other key, such as a width or
         * rotation, gives null.
         */
        @Implementation
        override fun extractMetadata(keyCode: Int): String? = if (keyCode == android.media.MediaMetadataRetriever.METADATA_KEY_DURATION) "5000" else null

        /**
         * Whatever the time or option, a new 16 by 9 bitmap comes back, so a frame grab never
         * gives null.
         */
        @Implementation
        override fun getFrameAtTime(timeUs: Long, option: Int): Bitmap = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888)
    }

    private fun picture(width: Int, height: Int) =
        ContentItemState(ContentItemState.MediaSource.unknown,
            ContentItemState.MediaType.ImageContent(ImageAsset(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))))

    /**
     * Each call gives a new controller with a colour group already set, so no test sees another
     * test's memes or state.
     */
    private fun controller() = MemeController().apply { colorGroup = ColorGroup(true) }

    @Test
    fun eachLayoutMakesAMemeOfItsStyle() {
        // The class createMeme must return for each style: both advice styles give
        // AdviceTextLayer, and the free style gives CollageCanvas.
        val expected = mapOf(
            MemeType.adviceAnimal to AdviceTextLayer::class, MemeType.adviceAnimalBars to AdviceTextLayer::class,
            MemeType.billboard to BillboardMeme::class, MemeType.quote to QuoteMeme::class,
            MemeType.demotivational to DemotivationalMeme::class, MemeType.free to CollageCanvas::class,
        )
        for (layout in Layout.styleDefaults + Layout.combinedLayouts) {
            val meme = controller().createMeme(layout)
            // The layout's toString is the failure message, so a mismatch names the layout.
            assertEquals(layout.toString(), layout.style, meme.layerStyle)
            assertEquals(expected[layout.style], meme::class)
            if (meme is CollageCanvas) {
                // A collage must use the layout's schema and hold one element per cell of that
                // schema; the !! fails at once if a collage layout has no schema type.
                assertEquals(layout.collageSchemaType, meme.collage.layout.type)
                assertEquals(createSchema(layout.collageSchemaType!!).cells.size, meme.collage.elements.size)
            }
        }
    }

    @Test
    fun switchingLayoutKeepsTextsAndBackground() {
        val controller = controller()
        val advice = controller.createMeme(Layout(MemeType.adviceAnimal),
            BackgroundElement.BackgroundContent.MediaContent(picture(400, 300))) as AdviceTextLayer
        advice.setFirstText("top")
        advice.setSecondText("bottom")
        val demotivational = controller.createMeme(Layout(MemeType.demotivational)) as DemotivationalMeme
        // applyStateTo puts the texts and background set on the advice meme onto the new meme and
        // makes it the controller's current meme.
        controller.applyStateTo(demotivational)
        assertEquals("top", demotivational.topText)
        assertEquals("bottom", demotivational.bottomText)
        // assertSame: the background content is shared by reference, not copied.
        assertSame(advice.background.elements[0].content, demotivational.background.elements[0].content)
        assertSame(demotivational, controller.meme)
    }

    @Test
    fun switchingCollagesKeepsCellsAndExtraItems() {
        val controller = controller()
        val grid = controller.createMeme(Layout.ofSchema(CollageType.grid_2x1)) as CollageCanvas
        val fill = BackgroundElement.BackgroundContent.FillContent(BorderFill.ColorBorderFill(HSBColor.blue()))
        grid.collage.elements[1].content = fill
        val caption = TextItem().apply { text = "caption" }
        grid.setElements(listOf(caption))
        val tower = controller.createMeme(Layout.ofSchema(CollageType.grid_1x3)) as CollageCanvas
        controller.applyStateTo(tower)
        // The fill set on the grid's second cell lands in the tower's first cell, so content is
        // not carried over by cell index; the caption comes across as an extra item.
        assertSame(fill, tower.collage.elements[0].content)
        assertEquals(listOf(caption), tower.extraItems)
    }

    @Test
    fun aCopiedLayerIsEditedApartFromItsOriginal() {
        val advice = controller().createMeme(Layout(MemeType.adviceAnimal),
            BackgroundElement.BackgroundContent.MediaContent(picture(400, 300))) as AdviceTextLayer
        advice.setFirstText("top")
        advice.setSecondText("bottom")
        (advice.copyLayer() as AdviceTextLayer).setFirstText("")
        // Clearing the copy's first text must leave the original's first text frame in place.
        assertNotNull(advice.getTextLayoutData().firstTextFrame)
        val poster = controller().createMeme(Layout(MemeType.demotivational)) as DemotivationalMeme
        (poster.copyLayer() as DemotivationalMeme).apply { textAttributes.allCaps = false; background.backgroundOrDefault = BorderFill.ColorBorderFill(HSBColor.blue()) }
        // The copy's allCaps and background changes must not reach the poster, whose allCaps stays
        // on and whose background source stays null.
        assertTrue(poster.textAttributes.allCaps)
        assertEquals(null, poster.background.backgroundSource)
        val billboard = controller().createMeme(Layout(MemeType.billboard)) as BillboardMeme
        (billboard.copyLayer() as BillboardMeme).apply { text.text = "copy"; background.backgroundOrDefault = BorderFill.ColorBorderFill(HSBColor.blue()) }
        // The same check for billboards: each copy owns its own text and background.
        assertTrue(billboard.text.text != "copy")
        assertEquals(null, billboard.background.backgroundSource)
    }

    @Test
    fun stylesSizeAndColourTheirDefaultsToShow() {
        val advice = controller().createMeme(Layout(MemeType.adviceAnimal),
            BackgroundElement.BackgroundContent.MediaContent(picture(1200, 900)))
        // An advice meme renders at the pixel size of its background picture, here 1200 by 900.
        assertEquals(1200f, advice.renderSize.width, 0f)
        assertEquals(900f, advice.renderSize.height, 0f)
        val billboard = controller().createMeme(Layout.ofSchema(CollageType.billboard_single)) as CollageCanvas
        // The first secondary cell of a billboard collage holds a colour fill, which must differ
        // from the default text colour so that default text stays readable on it.
        val cell = billboard.collage.elements[billboard.collage.layout.secondaryCellIndices[0]].content
        val fill = (cell as BackgroundElement.BackgroundContent.FillContent).fill.optionalColor()
        assertTrue(fill != CollageCanvas.createDefaultTextStyle().color)
    }

    @Test
    fun mediaFillsOrFitsItsElement() {
        val element = BackgroundElement(BackgroundElement.BackgroundContent.MediaContent(picture(400, 300)))
        element.rect = app.util.MRect(0f, 0f, 200f, 200f)
        // Setting the rect recomputes the transform. With the starting alignment, a 400 by 300
        // picture in a 200 by 200 rect takes the larger factor, max(200/400, 200/300) = 0.667, so
        // it covers the square and its sides are cropped.
        assertEquals(200f / 300f, element.transform.scale, 0.001f)
        element.alignment = BackgroundElement.Alignment.fit
        // Fit takes the smaller factor, min(0.5, 0.667) = 0.5, giving a 200 by 150 picture whose
        // origin is the rect's centre, (100, 100).
        assertEquals(0.5f, element.transform.scale, 0.001f)
        assertEquals(PointF(100f, 100f), element.transform.origin)
    }

    @Test
    fun swappedCellsKeepHowTheirPicturesAreShown() {
        val grid = Collage(CollageType.grid_2x1)
        grid.elements.forEach { it.media = picture(400, 300) }
        grid.elements[0].apply { rotate(); flip(); transform(PointF(10f, 20f), 1.5f, false) }
        val swapped = grid.swapCells(0, 1)
        // After the swap, the second cell of the result carries the first cell's rotated, flipped
        // and scaled transform unchanged.
        assertEquals(grid.elements[0].transform, swapped.elements[1].transform)
    }

    @Test
    fun textAndShadowedStickerSurviveJson() {
        val text = TextItem().apply {
            text = "hello"; placeholder = "caption"; width = 300f; position = PointF(40f, 50f); angle = 90f; opacity = 0.5f
            blendMode = MemeItem.BlendMode2.multiply
            attributes = TextAttributes(font = Font("anton", 30f), allCaps = true, hasOutline = true)
        }
        // The encoded object is turned into a string and parsed again, so the round trip goes
        // through JSON text.
        val json = org.json.JSONObject(TextJson.encode(text).toString())
        val read = TextJson.decode(TextItem.Companion, json, DecodingContext())
        assertEquals("hello", read.text)
        assertEquals("caption", read.placeholder)
        assertEquals(300f, read.width, 0f)
        assertEquals(PointF(40f, 50f), read.position)
        assertEquals(90f, read.angle, 0.01f)
        assertEquals(MemeItem.BlendMode2.multiply, read.blendMode)
        assertEquals(Font("anton", 30f), read.attributes.font)
        assertTrue(read.attributes.allCaps && read.attributes.hasOutline)

        val media = ContentItem(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888))
        val sticker = StickerItem(media).apply {
            width = 100f; position = PointF(10f, 20f); flipped = true
            hasShadow = true; shadow = Shadow(4f, HSBColor.blue(), 0.5f, PointF(3f, 6f))
            itemFrame = ItemFrame(12f, 2f)
        }
        // The sticker's media is passed to decode directly rather than rebuilt from the JSON.
        val back = StickerJson.decode(StickerItem.Companion, media,
            org.json.JSONObject(StickerJson.encode(sticker).toString()), DecodingContext())
        assertEquals(100f, back.width, 0.01f)
        assertTrue(back.flipped && back.hasShadow)
        assertEquals(sticker.shadow, back.shadow)
        assertEquals(ItemFrame(12f, 2f), back.itemFrame)
    }

    @Test
    fun colourCollectionKeepsTheUsersColours() {
        val group = ColorGroup(true)
        val collection = ColorCollection(group)
        collection.addColor(HSBColor.blue())
        collection.addColor(HSBColor.white())
        // Adding blue and then white gives [blue, white]; removing index 0 leaves [white], and
        // setting index 0 to black leaves [black].
        collection.removeColor(0)
        collection.setColor(0, HSBColor.black())
        // The collection writes through to the group it wraps.
        assertEquals(listOf(HSBColor.black()), group.colors)
        assertEquals(HSBColor.black(), collection[0])
    }

    @Test
    fun videoIsMirroredWithItsTrimRange() {
        // The clip is four plain bytes; its 5000 ms duration comes from the AnyVideo shadow.
        val source = File(App.appContext.cacheDir, "clip.mp4").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val video = MediaMirror.requireInstance().mirrorSource(Uri.fromFile(source))
        val copy = File(video.uri.path!!)
        // mirrorSource copies the file into the mirror folder under filesDir, byte for byte.
        assertEquals(File(App.appContext.filesDir, "mirror"), copy.parentFile)
        assertArrayEquals(source.readBytes(), copy.readBytes())
        assertEquals(5000L, video.getDuration())
        video.startTime = 1000
        video.endTime = 3000
        // Trimming to 1000 through 3000 ms makes the duration 3000 - 1000 = 2000, and both ends
        // are written to the JSON.
        assertEquals(2000L, video.getDuration())
        assertEquals(1000L, video.toJson().getLong("startTime"))
        assertEquals(3000L, video.toJson().getLong("endTime"))
    }
}
