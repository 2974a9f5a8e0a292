package app.meme.editor3

import app.collage.TextItem

/** Tells a text that its meme's layout or template wrote, and whether the user has changed it. */
object DatabaseHelper {
    /** The text came with a placeholder from its layout or template. */
    fun isPreset(text: TextItem): Boolean = text.placeholder != null

    /** The text no longer reads as its placeholder. */
    fun isModified(text: TextItem): Boolean = text.text != text.placeholder
}
