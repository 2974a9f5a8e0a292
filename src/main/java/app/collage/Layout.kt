package app.collage

import app.media.ContentItemState

data class Layout(
    val style: LayoutStyle,
    val collageSchemaType: CollageSchema? = CollageSchema.single,
) {
    /**
     * Placeholders never fit, and the demotivational and quote styles reject all media.
     */
    fun fitsMedia(media: ContentItemState): Boolean {
        if (media.isPlaceholder) return false
        return when (style) {
            LayoutStyle.demotivational,
            LayoutStyle.quote,
            -> false
            else -> when (media.source) {
                ContentItemState.ItemSource.color,
                ContentItemState.ItemSource.gradient,
                ContentItemState.ItemSource.svg,
                -> true

                // A meme fits only once loaded: if its image is full screen, or if this is a free
                // layout with a schema other than single. Unloaded meme content never fits.
                ContentItemState.ItemSource.meme,
                -> {
                    val meme = media.content as? ContentItemState.MemeContent.LoadedContent
                    meme != null && (meme.image.isFullScreen() ||
                            // always allow for grid (non-single) collage layouts
                            (style == LayoutStyle.free && collageSchemaType != CollageSchema.single))
                }

                else -> false
            }
        }
    }

    companion object {
        /**
         * Unlike freeLayouts, this list leaves out grid_2x2 and the billboard 1x2 and 2x2 schemas,
         * but it does include the five style defaults.
         */
        val allLayouts = arrayOf(
            Layout(LayoutStyle.adviceAnimal),
            Layout(LayoutStyle.billboard),
            Layout(LayoutStyle.adviceAnimalBars),
            Layout(LayoutStyle.quote),
            Layout(LayoutStyle.demotivational),

            ofSchema(CollageSchema.single),
            ofSchema(CollageSchema.grid_1x2),
            ofSchema(CollageSchema.grid_2x1),
            ofSchema(CollageSchema.rows_1_2),
            ofSchema(CollageSchema.columns_1_2),
            ofSchema(CollageSchema.rows_2_1),
            ofSchema(CollageSchema.columns_2_1),
            ofSchema(CollageSchema.billboard_single),
            ofSchema(CollageSchema.billboard_grid_2x1),
        )

        val styleDefaults = arrayOf(
            Layout(LayoutStyle.adviceAnimal),
            Layout(LayoutStyle.billboard),
            Layout(LayoutStyle.adviceAnimalBars),
            Layout(LayoutStyle.quote),
            Layout(LayoutStyle.demotivational),
        )

        val freeLayouts = arrayOf(
            ofSchema(CollageSchema.single),
            ofSchema(CollageSchema.grid_1x2),
            ofSchema(CollageSchema.grid_2x1),
            ofSchema(CollageSchema.grid_2x2),
            ofSchema(CollageSchema.rows_1_2),
            ofSchema(CollageSchema.columns_1_2),
            ofSchema(CollageSchema.rows_2_1),
            ofSchema(CollageSchema.columns_2_1),
            ofSchema(CollageSchema.billboard_single),
            ofSchema(CollageSchema.billboard_grid_1x2),
            ofSchema(CollageSchema.billboard_grid_2x1),
            ofSchema(CollageSchema.billboard_grid_2x2),
        )

        val towerLayouts = arrayOf(
            ofSchema(CollageSchema.grid_1x3),
            ofSchema(CollageSchema.grid_1x4),
            ofSchema(CollageSchema.grid_2x3),
            ofSchema(CollageSchema.grid_2x4),
            ofSchema(CollageSchema.billboard_tower_2),
            ofSchema(CollageSchema.billboard_tower_3),
            ofSchema(CollageSchema.billboard_tower_4),
            ofSchema(CollageSchema.billboard_tower_5),
            ofSchema(CollageSchema.columns_3_2),
            ofSchema(CollageSchema.columns_2_3),
            ofSchema(CollageSchema.rows_2_2_2),
            ofSchema(CollageSchema.rows_2_2),
        )

        /**
         * Free layouts come first, then tower layouts, each in declaration order.
         */
        val combinedLayouts = freeLayouts + towerLayouts

        /**
         * Schema-based layouts always use the free style.
         */
        fun ofSchema(collageSchemaType: CollageSchema): Layout {
            return Layout(LayoutStyle.free, collageSchemaType)
        }
    }
}
