package editor.tooltabs

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import app.collage.TextItem
import app.resources.DrawableLoader
import app.ui.binding.SliderBinding
import app.util2.KeyPath
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.getWith
import app.util2.setWith
import com.google.android.material.slider.Slider
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * A tab with a slider over a fixed list of values: the slider's positions are the indices of
 * values, and moving it writes the value at the position through keyPath.
 */
class SliderToolTab(
    override val name: String,
    @DrawableRes icon: Int,
    private var value: Any?,
    private val keyPath: KeyPath,
    private val values: Array<out Number>
) : ToolTabFragment() {
    override val icon: Drawable = DrawableLoader.getDrawable(icon)
    override val height: Float = 80f
    lateinit var binding: SliderBinding

    private fun setValueAt(slider: Slider, index: Int) {
        val newValue = values.getOrNull(index) ?: return
        setWith(value, keyPath, newValue)
        (value as? TextItem)?.invalidate()
        NotificationBus.post(MemeEvent.memeDidChange)
        Log.i("Slider", "Set $name to $newValue")
    }

    private fun handleSliderChange(slider: Slider, value: Float, fromUser: Boolean) {
        if (!fromUser) return
        // The slider position is the index into the values array
        val index = value.roundToInt()
        setValueAt(slider, index)
    }

    /** The index of the value nearest to current; on equal distance the later one wins. */
    private fun indexOfNearest(current: Any?): Int {
        val target = (current as? Number)?.toFloat() ?: return 0
        var nearestIndex = 0
        var nearestDistance = Float.POSITIVE_INFINITY
        values.forEachIndexed { index, x ->
            val distance = abs(target - x.toFloat())
            if (distance <= nearestDistance) {
                nearestDistance = distance
                nearestIndex = index
            }
        }
        return nearestIndex
    }

    private fun updateSliderPosition() {
        if (!::binding.isInitialized) return
        val index = indexOfNearest(getWith(value, keyPath))
        binding.slider.valueFrom = 0F
        // A slider needs valueTo above valueFrom, even for a single value.
        binding.slider.valueTo = max(1, values.size - 1).toFloat()
        binding.slider.stepSize = 1F
        binding.slider.value = index.toFloat()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SliderBinding.inflate(inflater)
        // The tab button names the value, so the panel needs no header.
        binding.includedLayout.root.visibility = View.GONE
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.slider.addOnChangeListener { slider, value, fromUser ->
            handleSliderChange(slider, value, fromUser)
        }
        updateSliderPosition()
    }

    fun updateValue(value: Any?) {
        this.value = value
        updateSliderPosition()
    }
}
