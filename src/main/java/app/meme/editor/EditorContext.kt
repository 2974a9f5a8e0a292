/*
 * Implemented by the editor's host context. AdviceCaptionFragment casts its context to it, and the
 * colour collection may be null.
 */
package app.meme.editor

import app.collage.ColorCollectionProtocol
import app.collage.Layer

/** What the editor's panels work on: the meme and the user's own colours. */
interface EditorContext {
    val meme: Layer
    val colorCollection: ColorCollectionProtocol?
}
