package app.media2

import app.collage.HSBColor
import app.collage.Layer
import java.util.UUID

/**
 * A group of colors, optionally tied to an owning layer.
 */
class ColorGroup(
    var owner: Layer?,
    private var enabled: Boolean,
    private val identifier: String,
    colors: MutableList<HSBColor>,
) {
    /**
     * Only this class can replace the list, but callers can still change its contents.
     */
    var colors: MutableList<HSBColor> = colors
        private set

    /**
     * Starts with no owner, a new random identifier and an empty list.
     */
    constructor(enabled: Boolean) : this(null, enabled, UUID.randomUUID().toString(), ArrayList())
}
