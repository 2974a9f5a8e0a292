/*
 * Six pad directions, each with the arrow glyph its button shows.
 */
package actionbar

/** The directions of a direction pad's buttons. */
enum class ButtonDirection(val symbol: String) {
    up("↑"), down("↓"), left("←"), right("→"), clockwise("↻"), counterclockwise("↺")
}
