/*
 * Provides an editor tool tab with one button that steps a text item's outline corner style
 * through miter, round and bevel. Every read and write uses the same composed key path:
 * textAttributesKeyPath, then textOutline, then corner, applied to the held value. A click
 * rewrites the corner, posts memeDidChange and refreshes the button's label and icon. updateValue
 * swaps the target and refreshes the same way. The refresh is skipped until the binding exists, so
 * value updates may arrive before or after the view is created.
 */
package editor.tooltabs

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.collage.TextAttributes
import app.collage.TextOutline
import app.resources.DrawableLoader
import app.ui.binding.TextStrokeButtonBinding
import app.util.getResourceString
import app.util2.KeyPath
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.composeGetterWithSetter
import app.util2.getWith
import app.util2.setDebouncedClickListener
import app.util2.setWith
import net.syririx.mematic.R

/**
 * value is the edited object and can be replaced through updateValue; textAttributesKeyPath
 * locates its TextAttributes inside it.
 */
class OutlineToolTab(
    private var value: Any?,
    private val textAttributesKeyPath: KeyPath
) : ToolTabFragment() {
    override val name: String = String.getResourceString(R.string.outline)
    override val icon: Drawable = DrawableLoader.getDrawable(R.drawable.ic_text_outline)
    override val height: Float = 90f

    /**
     * Assigned only in onCreateView; updateCornerLabel checks isInitialized before touching it.
     */
    lateinit var binding: TextStrokeButtonBinding

    // Cycles the outline corner: miter -> round -> bevel -> miter
    private fun cycleCorner() {
        // The next style is chosen from the stored corner rather than from the button's label, so
        // the two cannot drift apart.
        val corner = getWith(
            value,
            textAttributesKeyPath.composeGetterWithSetter(TextAttributes::textOutline).composeGetterWithSetter(TextOutline::corner)
        )
        // If the stored value is none of the three corners, no branch runs, but the event below is
        // still posted and the label refreshed.
        when(corner) {
            TextOutline.Corner.miter -> setWith(
                value,
                textAttributesKeyPath.composeGetterWithSetter(TextAttributes::textOutline).composeGetterWithSetter(TextOutline::corner),
                TextOutline.Corner.round
            )
            TextOutline.Corner.round -> setWith(
                value,
                textAttributesKeyPath.composeGetterWithSetter(TextAttributes::textOutline).composeGetterWithSetter(TextOutline::corner),
                TextOutline.Corner.bevel
            )
            TextOutline.Corner.bevel -> setWith(
                value,
                textAttributesKeyPath.composeGetterWithSetter(TextAttributes::textOutline).composeGetterWithSetter(TextOutline::corner),
                TextOutline.Corner.miter
            )
        }
        // Posted after the write so listeners already see the new corner.
        NotificationBus.post(MemeEvent.memeDidChange)
        updateCornerLabel()
    }

    private fun updateCornerLabel() {
        if (!::binding.isInitialized) return
        val corner = getWith(
            value,
            textAttributesKeyPath.composeGetterWithSetter(TextAttributes::textOutline).composeGetterWithSetter(TextOutline::corner)
        )
        when (corner) {
            TextOutline.Corner.miter -> {
                binding.cornerButton.textView.setText(R.string.miter)
                binding.cornerButton.imageView.setImageResource(R.drawable.ic_miter)
            }
            TextOutline.Corner.round -> {
                binding.cornerButton.textView.setText(R.string.round)
                binding.cornerButton.imageView.setImageResource(R.drawable.ic_corner)
            }
            TextOutline.Corner.bevel -> {
                binding.cornerButton.textView.setText(R.string.bevel)
                binding.cornerButton.imageView.setImageResource(R.drawable.ic_bevel)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent; the fragment returns it as its root view.
        binding = TextStrokeButtonBinding.inflate(LayoutInflater.from(context))
        binding.cornerButton.root.setDebouncedClickListener {
            cycleCorner()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateCornerLabel()
    }

    /**
     * Lets the host point this tab at another object without recreating the fragment; before the
     * view exists only the value is stored.
     */
    fun updateValue(value: Any?) {
        this.value = value
        updateCornerLabel()
    }

}
