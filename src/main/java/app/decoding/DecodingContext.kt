/*
 * Carries the format version that saved items are read with; it is v1 unless another is given.
 */
package app.decoding

import app.media2.MediaKind

/** What saved items are read with: the format they were written in. */
class DecodingContext(private val kind: MediaKind = MediaKind.v1) {
    fun mediaKind(): MediaKind = kind
}
