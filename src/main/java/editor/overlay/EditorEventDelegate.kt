/*
 * Two callbacks with no arguments; the implementer fetches any state itself.
 */
package editor.overlay

/** Told by TextOverlayDialog when the watermark changed or the user asked to upgrade. */
interface EditorEventDelegate {
    fun onUpgradeRequested()
    fun onContentChanged()
}
