/*
 * Exposes the host's collage as its background; setting one binds only Collage values.
 */
package app.collage

interface CollageHost : Layer {
    override var background: Background
        get() = collage
        set(value) {
            if (value is Collage) bindCollage(value)
        }

    val collage: Collage

    fun bindCollage(value: Collage)
}
