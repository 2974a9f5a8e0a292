/*
 * Provides an editor tool tab whose slider picks one entry from a fixed values array and writes it
 * into the edited object at keyPath. The slider runs over indices from 0 to values.size - 1, not
 * over the numbers themselves, so uneven steps stay evenly spaced. User drags write the chosen
 * number, invalidate a TextItem target and post memeDidChange. updateValue and view creation work
 * the other way, moving the slider to match the stored value.
 */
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
import app.ui.binding.SliderLayoutBinding
import app.util.indexOfNearest
import app.util2.KeyPath
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.getWith
import app.util2.setWith
import com.google.android.material.slider.Slider
import kotlin.math.roundToInt

class SliderToolTab(
    override val name: String,
    @DrawableRes icon: Int,
    private var value: Any?,
    private val keyPath: KeyPath,
    private val values: Array<out Number>
) : ToolTabFragment() {
    override val icon: Drawable = DrawableLoader.getDrawable(icon)
    override val height: Float = 80f
    lateinit var binding: SliderLayoutBinding

    private fun setValueAt(slider: Slider, index: Int) {
        setWith(value, keyPath, values[index])
        (value as? TextItem)?.invalidate()
        // Posted after the write and invalidation so listeners see the updated item.
        NotificationBus.post(MemeEvent.memeDidChange)
        Log.i("Slider", "Set $name to ${values[index]}")
    }

    private fun handleSliderChange(slider: Slider, value: Float, fromUser: Boolean) {
        // Ignores programmatic moves, such as those from updateSliderPosition, so syncing the
        // slider never writes back into the model.
        if (!fromUser) return
        // The slider position is the index into the values array
        val index = value.roundToInt()
        // With values [12, 16, 24] the range is 0..2; a position of 1.4 rounds to index 1 and
        // writes 16.
        setValueAt(slider, index)
    }

    private fun updateSliderPosition() {
        val current = getWith(value, keyPath)
        // Falls back to index 0 when indexOfNearest yields null.
        var index = values.indexOfNearest(current) ?: 0
        // Before onCreateView only the model is read; onViewCreated repeats this call once the
        // binding exists.
        if (::binding.isInitialized) {
            // The range is set before the value so the new position lies inside it.
            binding.slider.valueFrom = 0F
            binding.slider.valueTo = values.size.toFloat() - 1F
            binding.slider.value = index.toFloat()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SliderLayoutBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is added before the slider is first positioned, but that first move is not
        // from the user and writes nothing.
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
