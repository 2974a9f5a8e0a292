/*
 * Describes one text style preset: an identifier, its attributes, display name, width and
 * subscription flag.
 */
package app.meme.editor3

import app.collage.TextAttributes
import app.util.getResourceString

data class TextPreset(
    val identifier: Int,
    val attributes: TextAttributes,
    val name: String,
    val width: Float,
    val requiresSubscription: Boolean
) {
    /**
     * Derives the name by passing the identifier to getResourceString; subscription defaults to
     * false.
     */
    constructor(
        attributes: TextAttributes,
        identifier: Int,
        width: Float,
        requiresSubscription: Boolean = false
    ) : this(
        identifier,
        attributes,
        String.getResourceString(identifier),
        width,
        requiresSubscription
    )
}
