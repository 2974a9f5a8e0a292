/*
 * The ready tab passes itself, so one listener can serve several tabs.
 */
package editor.tooltabs

/** Told when a colour tab has made the button that opens its swatch drawer. */
interface ColorTabListener {
    fun onColorTabReady(colorTabFragment: ColorTabFragment)
}
