/*
 * Builds a layer's layout. Free layers take the schema from their background, which must be a
 * Collage.
 */
package app.collage

fun Layer.getLayoutFor() : Layout {
        return when (layerStyle) {
        MemeType.free -> {
            val collage = background as Collage
            return Layout.ofSchema(collage.layout.type)
        }
        else -> Layout(layerStyle)
    }
}
