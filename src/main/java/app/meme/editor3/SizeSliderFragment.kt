/*
 * Sets a meme item's opacity with a slider whose positions are indices into a fixed table of
 * opacities. The slider range and value are set only after the view exists. User moves write the
 * opacity and post memeDidChange. accepts switches to another item and resyncs the slider.
 */
package app.meme.editor3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.collage.MemeItem
import app.meme.editor.BaseFragment
import app.ui.binding.SliderBinding
import app.util.indexOfNearest
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.setDebouncedClickListener
import com.google.android.material.slider.Slider
import kotlin.math.roundToInt
import net.syririx.mematic.R

class SizeSliderFragment(private var item: MemeItem) : BaseFragment() {
    lateinit var binding: SliderBinding
    /**
     * Twenty values: index i maps to (i + 1) * 0.05, so index 0 is 0.05 and index 19 is 1.0.
     */
    private val sliderValues = (5..100 step 5).toList().map { it.toFloat() / 100f }.toTypedArray()

    private fun onSliderChanged(slider: Slider, value: Float, fromUser: Boolean) {
        // Values set by updateSlider are not from the user, so syncing never writes back to the
        // item.
        if (fromUser) {
            // The float position is rounded to an index; 7.4 becomes 7, giving opacity 0.40.
            applyValue(slider, value.roundToInt())
        }
    }

    private fun applyValue(slider: Slider, index: Int) {
        item.opacity = sliderValues[index]
        NotificationBus.post(MemeEvent.memeDidChange)
    }

    private fun updateSlider() {
        // When indexOfNearest gives null, the slider shows the last index, 1.0.
        val index = sliderValues.indexOfNearest(item.opacity) ?: sliderValues.lastIndex
        // setItem can run before onCreateView; then this is skipped and onViewCreated syncs later.
        if (::binding.isInitialized) {
            binding.slider.valueFrom = 0f
            binding.slider.valueTo = sliderValues.size.toFloat() - 1
            binding.slider.value = index.toFloat()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SliderBinding.inflate(LayoutInflater.from(context))

        binding.includedLayout.textView.setText(R.string.text_nudge)
        binding.includedLayout.imageView.setDebouncedClickListener { close() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.slider.addOnChangeListener(::onSliderChanged)
        updateSlider()
    }

    private fun setItem(item: MemeItem) {
        this.item = item
        updateSlider()
    }

    override fun accepts(target: Any): Boolean {
        // Same acceptance rule as NudgeFragment: any MemeItem returns true.
        return (target as? MemeItem)?.let { setItem(it) } != null
    }
}
