package editor.tooltabs

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.collage.TextAttributes
import app.collage.TextItem
import app.collage.TextOutline
import app.resources.DrawableLoader
import app.ui.binding.TextStrokeButtonBinding
import app.util.getResourceString
import app.util2.KeyPath
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.asSetter
import app.util2.composeSetters
import app.util2.getWith
import app.util2.setDebouncedClickListener
import app.util2.setWith
import net.syririx.mematic.R

/**
 * The tab of a text's outline corner: a button that cycles it, miter -> round -> bevel -> miter,
 * showing the current one.
 */
class OutlineToolTab(
    private var value: Any?,
    private val textAttributesKeyPath: KeyPath
) : ToolTabFragment() {
    override val name: String = String.getResourceString(R.string.outline)
    override val icon: Drawable = DrawableLoader.getDrawable(R.drawable.action_text_outline)
    override val height: Float = 90f

    lateinit var binding: TextStrokeButtonBinding

    /** The corner of the outline of the text attributes at textAttributesKeyPath. */
    private val cornerKeyPath: KeyPath = textAttributesKeyPath
        .composeSetters(TextAttributes::textOutline.asSetter())
        .composeSetters(TextOutline::corner.asSetter())

    private val corner: TextOutline.Corner?
        get() = getWith(value, cornerKeyPath) as? TextOutline.Corner

    // Cycles the outline corner: miter -> round -> bevel -> miter
    private fun cycleCorner() {
        val next = when (corner ?: return) {
            TextOutline.Corner.miter -> TextOutline.Corner.round
            TextOutline.Corner.round -> TextOutline.Corner.bevel
            TextOutline.Corner.bevel -> TextOutline.Corner.miter
        }
        setWith(value, cornerKeyPath, next)
        (value as? TextItem)?.invalidate()
        NotificationBus.post(MemeEvent.memeDidChange)
        updateCornerLabel()
    }

    private fun updateCornerLabel() {
        if (!::binding.isInitialized) return
        when (corner ?: return) {
            TextOutline.Corner.miter -> {
                binding.cornerLabel.setText(R.string.tooltab_corner_miter)
                binding.cornerIcon.setImageResource(R.drawable.tooltab_join_miter)
            }
            TextOutline.Corner.round -> {
                binding.cornerLabel.setText(R.string.tooltab_corner_round)
                binding.cornerIcon.setImageResource(R.drawable.tooltab_join_round)
            }
            TextOutline.Corner.bevel -> {
                binding.cornerLabel.setText(R.string.tooltab_corner_bevel)
                binding.cornerIcon.setImageResource(R.drawable.tooltab_join_bevel)
            }
        }
        binding.cornerButton.contentDescription = binding.cornerLabel.text
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TextStrokeButtonBinding.inflate(inflater, container, false)
        binding.cornerButton.setDebouncedClickListener {
            cycleCorner()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateCornerLabel()
    }

    fun updateValue(value: Any?) {
        this.value = value
        updateCornerLabel()
    }

}
