package editor.tooltabs

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.collage.Collage
import app.collage.CollageHost
import app.resources.DrawableLoader
import app.ui.binding.SliderPanelBinding
import app.util.getResourceString
import app.util2.MemeEvent
import app.util2.NotificationBus
import com.google.android.material.slider.Slider
import kotlin.math.roundToInt
import net.syririx.mematic.R

/**
 * The border tab of a collage: a slider for the inner border (between the cells, shown only when
 * the layout has more than one cell) and one for the outer border. Their positions are indices
 * into Collage.presetSizes.
 *
 * Layouts with divider lines (the towers) have fixed steps: the inner slider has one extra
 * position, 1, which keeps no border but draws the dividers 2 thick.
 */
class BorderTabFragment(
    private val collageMeme: CollageHost,
    ) : ToolTabFragment() {
    override val name = String.getResourceString(R.string.tooltab_border)
    override val icon = DrawableLoader.getDrawable(R.drawable.action_collage_border)

    /** Whether the layout has borders between cells, so the inner border row is shown. */
    private val hasInnerBorder: Boolean
        get() = collageMeme.collage.layout.cells.size > 1

    /** Whether the layout draws divider lines, which the inner slider's extra position turns on. */
    private val usesFixedSteps: Boolean
        get() = collageMeme.collage.layout.lines.isNotEmpty()

    /**
     * Taller when the inner border row is shown as well.
     */
    override val height = if (collageMeme.collage.layout.cells.size > 1) 128F else 74F
    lateinit var binding: SliderPanelBinding

    private val innerBorderSlider: Slider
        get() = binding.firstSlider
    private val outerBorderSlider: Slider
        get() = binding.secondSlider
    private var innerBorderLabel: TextView? = null

    private fun innerSliderChange(slider: Slider, value: Float, fromUser: Boolean) {
        if (fromUser) {
            // Rounded because the slider reports Float values even with stepSize 1.
            applyBorderValue(innerBorderSlider, value.roundToInt())
        }
    }

    private fun outerSliderChange(slider: Slider, value: Float, fromUser: Boolean) {
        if (fromUser) {
            applyBorderValue(outerBorderSlider, value.roundToInt())
        }
    }

    /**
     * Maps a slider position to a border size. With fixed steps, positions 0 and 1 both give
     * presetSizes[0] and position n gives presetSizes[n-1], so position 3 gives presetSizes[2].
     * Otherwise position n gives presetSizes[n].
     */
    private fun toBorderValue(value: Int): Float {
        val sizes = Collage.presetSizes
        val index = if (usesFixedSteps) {
            if (value == 0 || value == 1) 0 else value - 1
        } else {
            value
        }
        return sizes[index.coerceIn(0, sizes.size - 1)]
    }

    /**
     * Inverse of toBorderValue. A size missing from presetSizes falls back to position 2 with
     * fixed steps and to position 1 otherwise.
     */
    private fun toSliderIndex(value: Float): Float {
        // A zero border maps to the first slider position.
        if (value == 0f) {
            return 0f
        }
        val index = Collage.presetSizes.indexOfFirst { it == value }.takeIf { it != -1 }
        return if (usesFixedSteps) {
            (index ?: 1) + 1f
        } else {
            index?.toFloat() ?: 1f
        }
    }

    private fun applyBorderValue(slider: Slider, value: Int) {
        val collage = collageMeme.collage
        if (slider == innerBorderSlider) {
            collage.fixedWidth = this.toBorderValue(value)
            // In fixed-step layouts, position 1 draws a thin line.
            if (usesFixedSteps) {
                // Position 1 stores the smallest size plus a line of thickness 2; every other
                // position clears the line.
                collage.fixedSpacing = if (value == 1) 2f else 0f
            }
        } else {
            // The outer slider skips position 1 in fixed-step layouts: it stores the size for 2
            // and moves the thumb there. A value set from code reports fromUser false, so the
            // listener does not run again.
            if (usesFixedSteps && value == 1) {
                collage.fixedHeight = this.toBorderValue(2)
                slider.value = 2f
            } else {
                collage.fixedHeight = this.toBorderValue(value)
            }
        }
        collage.updateCollage()
        NotificationBus.post(MemeEvent.memeDidChange)
    }

    private fun label(text: Int): TextView = TextView(requireContext()).apply {
        setText(text)
        setTextColor(Color.WHITE)
        setPadding(paddingLeft + (16 * resources.displayMetrics.density).toInt(), 0, 0, 0)
    }

    /** Shows the inner border's row only when the layout has one. */
    private fun updateInnerBorderVisibility() {
        val visibility = if (hasInnerBorder) View.VISIBLE else View.GONE
        innerBorderSlider.visibility = visibility
        innerBorderLabel?.visibility = visibility
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View? {
        this.binding = SliderPanelBinding.inflate(inflater, container, false)

        // A label above each slider: the inner one goes before the first slider, the outer one in
        // the row between the two.
        (innerBorderSlider.parent as? LinearLayout)?.let { column ->
            val innerLabel = label(R.string.tooltab_border_inner)
            column.addView(innerLabel, column.indexOfChild(innerBorderSlider))
            innerBorderLabel = innerLabel
        }
        binding.valueRow.addView(label(R.string.tooltab_border_outer))

        innerBorderSlider.apply {
            valueFrom = 0f
            stepSize = 1F
        }
        outerBorderSlider.apply {
            valueFrom = 0f
            stepSize = 1F
        }
        // Fixed-step layouts use one extra slider position.
        // valueTo is set before the values below, because a Slider value outside valueFrom..valueTo
        // is rejected.
        val positions = Collage.presetSizes.size.toFloat() - if (usesFixedSteps) 0 else 1
        innerBorderSlider.valueTo = positions
        outerBorderSlider.valueTo = positions

        val collage = collageMeme.collage
        // A zero width with line thickness 2 is how inner position 1 is stored, so it is restored
        // here; toSliderIndex(0) would give 0.
        if (usesFixedSteps && collage.cellWidth == 0f && collage.lineThicknessValue == 2f) {
            innerBorderSlider.value = 1f
        } else {
            innerBorderSlider.value = toSliderIndex(collage.cellWidth).coerceIn(0f, positions)
        }
        outerBorderSlider.value = toSliderIndex(collage.cellHeight).coerceIn(0f, positions)

        innerBorderSlider.addOnChangeListener(::innerSliderChange)
        outerBorderSlider.addOnChangeListener(::outerSliderChange)
        updateInnerBorderVisibility()
        return binding.root
    }
}
