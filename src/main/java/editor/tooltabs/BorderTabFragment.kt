/*
 * Provides a tool tab whose two sliders set a collage's inner and outer border sizes by choosing
 * entries of Collage.presetSizes. A user drag goes through applyBorderValue, which turns the
 * slider position into a size with toBorderValue, writes fixedWidth or fixedHeight, calls
 * updateLayer and posts memeDidChange. onCreateView sets each slider's range and starting position
 * from the collage's current cellWidth and cellHeight through toSliderIndex. Layouts with lines
 * get one extra position, so positions 0 and 1 both give the first preset and position n gives
 * preset n-1.
 */
package editor.tooltabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

class BorderTabFragment(
    private val collageMeme: CollageHost,
    ) : ToolTabFragment() {
    override val name = String.getResourceString(R.string.border)
    override val icon = DrawableLoader.getDrawable(R.drawable.color_icon)
    /**
     * Only multi-cell layouts show the inner slider row (see innerBorderView below), so the tab is
     * taller for them.
     */
    override val height = if (collageMeme.collage.layout.isMultiCell) 128F else 74F
    lateinit var binding: SliderPanelBinding
    /**
     * Read once at construction, while toSliderIndex and applyBorderValue read layout.hasLines
     * again on every call.
     */
    private val usesFixedSteps = collageMeme.collage.layout.hasLines

    private fun innerSliderChange(slider: Slider, value: Float, fromUser: Boolean) {
        if (fromUser) {
            // Only user drags write to the collage; setting slider.value in code also fires this
            // listener but with fromUser false, so it does not write again.
            applyBorderValue(binding.innerBorderSlider, value.roundToInt())
        }
    }

    private fun outerSliderChange(slider: Slider, value: Float, fromUser: Boolean) {
        if (fromUser) {
            applyBorderValue(binding.outerBorderSlider, value.roundToInt())
        }
    }

    /**
     * With fixed steps, position 3 gives presetSizes[2] and positions 0 and 1 both give
     * presetSizes[0]; without them, position 3 gives presetSizes[3].
     */
    private fun toBorderValue(value: Int): Float {
        return if (usesFixedSteps) {
            if (value == 0 || value == 1) {
                Collage.presetSizes[0]
            } else {
                Collage.presetSizes[value - 1]
            }
        } else {
            Collage.presetSizes[value]
        }
    }

    private fun toSliderIndex(value: Float): Float {
        // A zero border maps to the first slider position.
        if (value == 0f) {
            return 0f
        }
        // Inverse of toBorderValue: a size equal to presetSizes[2] gives position 3 with lines and
        // 2 without; a size not in the table falls back to 2 with lines and 1 without.
        return if (collageMeme.collage.layout.hasLines) {
            ((Collage.presetSizes.indexOfFirst { it == value }).takeIf { it != -1 } ?: 1) + 1f
        } else {
            (Collage.presetSizes.indexOfFirst { it == value }).takeIf { it != -1 }?.toFloat() ?: 1f
        }
    }

    private fun applyBorderValue(slider: Slider, value: Int) {
        if (slider == binding.innerBorderSlider) {
            collageMeme.collage.fixedWidth = this.toBorderValue(value)
            // In fixed-step layouts, position 1 draws a thin line.
            if (collageMeme.collage.layout.hasLines) {
                // Position 1 keeps fixedWidth at presetSizes[0] but adds a spacing of 2; every
                // other position clears the spacing.
                if (value == 1) {
                    collageMeme.collage.fixedSpacing = 2f
                } else {
                    collageMeme.collage.fixedSpacing = 0f
                }
            }
        } else {
            // In line layouts the outer slider cannot rest on position 1; it jumps to 2 and stores
            // presetSizes[1].
            if (collageMeme.collage.layout.hasLines && value == 1) {
                collageMeme.collage.fixedHeight = this.toBorderValue(2)
                slider.value = 2f
            } else {
                collageMeme.collage.fixedHeight = this.toBorderValue(value)
            }
        }
        collageMeme.updateLayer()
        NotificationBus.post(MemeEvent.memeDidChange)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View? {
        this.binding = SliderPanelBinding.inflate(LayoutInflater.from(context))
        binding.innerBorderView.visibility = if (collageMeme.collage.layout.isMultiCell) View.VISIBLE else View.GONE
        binding.innerBorderSlider.addOnChangeListener(::innerSliderChange)
        binding.outerBorderSlider.addOnChangeListener(::outerSliderChange)
        binding.innerBorderSlider.apply {
            valueFrom = 0f
            stepSize = 1F
        }
        binding.outerBorderSlider.apply {
            valueFrom = 0f
            stepSize = 1F
        }
        // Fixed-step layouts use one extra slider position.
        if (usesFixedSteps) {
            // With n presets the range is 0..n for fixed steps and 0..n-1 otherwise, e.g. 0..5 or
            // 0..4 for five presets.
            binding.innerBorderSlider.valueTo = Collage.presetSizes.size.toFloat()
            binding.outerBorderSlider.valueTo = Collage.presetSizes.size.toFloat()
        } else {
            binding.innerBorderSlider.valueTo = Collage.presetSizes.size.toFloat() - 1
            binding.outerBorderSlider.valueTo = Collage.presetSizes.size.toFloat() - 1
        }
        // A line layout with cellWidth 0 and lineThicknessValue 2 starts at position 1, the
        // thin-line position, which toSliderIndex alone would report as 0.
        if (collageMeme.collage.layout.hasLines &&
            collageMeme.collage.cellWidth == 0f &&
                collageMeme.collage.lineThicknessValue == 2f) {
            binding.innerBorderSlider.value = 1f
        } else {
            binding.innerBorderSlider.value = toSliderIndex(collageMeme.collage.cellWidth)
        }
        binding.outerBorderSlider.value = toSliderIndex(collageMeme.collage.cellHeight)
        binding.innerBorderView.visibility = if (collageMeme.collage.layout.isMultiCell) View.VISIBLE else View.GONE
        return binding.root
    }
}
