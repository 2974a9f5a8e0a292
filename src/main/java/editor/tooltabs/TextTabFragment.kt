/*
 * Shows a fixed text in an 80-high tool tab labelled by the placeholder_text string and a pencil
 * icon.
 */
package editor.tooltabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.resources.DrawableLoader
import app.ui.binding.SingleTextBinding
import app.util.getResourceString
import net.syririx.mematic.R

class TextTabFragment(private val text: String) : ToolTabFragment() {
    override val name: String = String.getResourceString(R.string.placeholder_text)
    override val icon = DrawableLoader.getDrawable(R.drawable.ic_pencil_old)
    override val height: Float
        get() = 80f
    lateinit var binding: SingleTextBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View? {
        this.binding = SingleTextBinding.inflate(LayoutInflater.from(context))
        // The text comes from the constructor and is a val, so it is set once per view creation
        // and cannot change afterwards.
        binding.labelText.text = text
        return binding.root
    }
}
