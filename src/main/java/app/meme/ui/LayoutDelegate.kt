/*
 * Lets overlay views ask where the meme lies beneath them.
 */
package app.meme.ui

import app.util.MRect

/** Where the meme is shown under the views over it, in dp of those views; null while unknown. */
interface LayoutDelegate {
    val memeFrame: MRect?
}
