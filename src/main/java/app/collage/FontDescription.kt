/*
 * Pairs a font name with a display title, size and optional named secondary fonts.
 */
package app.collage

data class FontDescription(val name: String,
                           val title: String,
                           val displaySize: Float,
                           val secondaryFonts: HashMap<String, Font>?)
