package net.syririx.mematic.editor.background

import app.media.ContentItemState
import app.meme.MemeTemplate

/** The host of a BackgroundFragment: makes a new meme when the layout or the template changes. */
interface BackgroundFragmentDelegate {
    /** Makes the meme of a template, whose media was picked for a single image. */
    fun applyTemplate(fragment: BackgroundFragment, template: MemeTemplate?, media: ContentItemState)

    /** Lets the user pick another layout for the meme. */
    fun showLayouts(fragment: BackgroundFragment)

    /** Plays the meme's video, which a cell's new media may have set, under the editor. */
    fun playVideo()
}
