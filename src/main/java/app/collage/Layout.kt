/*
 * Describes a layout as a meme style plus an optional collage schema, and decides whether a
 * picture can be used in it without cropping. fitsMedia rejects placeholders and the
 * demotivational and quote styles, and accepts color, gradient and svg sources. Meme sources pass
 * only when the loaded template is full screen, or when the layout is a free layout with a
 * non-single schema. needsCrop treats anything that does not fit, and is not a video, as needing a
 * crop. The companion lists preset layouts and builds the free ones through ofSchema.
 */
package app.collage

import app.media.ContentItemState

data class Layout(
    val style: MemeType,
    val collageSchemaType: CollageType? = CollageType.single,
) {
    fun fitsMedia(media: ContentItemState): Boolean {
        if (media.isPlaceholder) return false
        return when (style) {
            MemeType.demotivational,
            MemeType.quote,
            -> false
            else -> when (media.source) {
                ContentItemState.MediaSource.color,
                ContentItemState.MediaSource.gradient,
                ContentItemState.MediaSource.svg,
                -> true

                ContentItemState.MediaSource.meme,
                -> {
                    // This is null when the content is not loaded yet, and such media then does
                    // not fit.
                    val meme = (media.content as? ContentItemState.ItemContent.LoadedContent)?.template
                    meme != null && (meme.isFullScreen ||
                            // always allow for grid (non-single) collage layouts
                            (style == MemeType.free && collageSchemaType != CollageType.single))
                }

                else -> false
            }
        }
    }

    /** A picture is cropped to suit the layout, unless it fits as it is. */
    fun needsCrop(media: ContentItemState): Boolean = media.video == null && !fitsMedia(media)

    companion object {
        // Unlike freeLayouts, this list leaves out grid_2x2, billboard_grid_1x2 and
        // billboard_grid_2x2.
        val allLayouts = arrayOf(
            Layout(MemeType.adviceAnimal),
            Layout(MemeType.billboard),
            Layout(MemeType.adviceAnimalBars),
            Layout(MemeType.quote),
            Layout(MemeType.demotivational),

            ofSchema(CollageType.single),
            ofSchema(CollageType.grid_1x2),
            ofSchema(CollageType.grid_2x1),
            ofSchema(CollageType.rows_1_2),
            ofSchema(CollageType.columns_1_2),
            ofSchema(CollageType.rows_2_1),
            ofSchema(CollageType.columns_2_1),
            ofSchema(CollageType.billboard_single),
            ofSchema(CollageType.billboard_grid_2x1),
        )

        // Holds the same five non-free style layouts that open allLayouts.
        val styleDefaults = arrayOf(
            Layout(MemeType.adviceAnimal),
            Layout(MemeType.billboard),
            Layout(MemeType.adviceAnimalBars),
            Layout(MemeType.quote),
            Layout(MemeType.demotivational),
        )

        val freeLayouts = arrayOf(
            ofSchema(CollageType.single),
            ofSchema(CollageType.grid_1x2),
            ofSchema(CollageType.grid_2x1),
            ofSchema(CollageType.grid_2x2),
            ofSchema(CollageType.rows_1_2),
            ofSchema(CollageType.columns_1_2),
            ofSchema(CollageType.rows_2_1),
            ofSchema(CollageType.columns_2_1),
            ofSchema(CollageType.billboard_single),
            ofSchema(CollageType.billboard_grid_1x2),
            ofSchema(CollageType.billboard_grid_2x1),
            ofSchema(CollageType.billboard_grid_2x2),
        )

        val towerLayouts = arrayOf(
            ofSchema(CollageType.grid_1x3),
            ofSchema(CollageType.grid_1x4),
            ofSchema(CollageType.grid_2x3),
            ofSchema(CollageType.grid_2x4),
            ofSchema(CollageType.billboard_tower_2),
            ofSchema(CollageType.billboard_tower_3),
            ofSchema(CollageType.billboard_tower_4),
            ofSchema(CollageType.billboard_tower_5),
            ofSchema(CollageType.columns_3_2),
            ofSchema(CollageType.columns_2_3),
            ofSchema(CollageType.rows_2_2_2),
            ofSchema(CollageType.rows_2_2),
        )

        // Array concatenation puts the 12 free layouts first, followed by the 12 tower layouts, 24
        // entries in all.
        val combinedLayouts = freeLayouts + towerLayouts

        // Every schema layout uses the free style. This is what lets fitsMedia accept memes that
        // are not full screen when the schema is not single.
        fun ofSchema(collageSchemaType: CollageType): Layout {
            return Layout(MemeType.free, collageSchemaType)
        }
    }
}
