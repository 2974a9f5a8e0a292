/*
 * Hosts three sliders for hue, saturation and brightness, each with 360 steps, and mirrors an
 * HSBColor kept in the color field. When the user drags a slider, the new fraction is combined
 * with the other two stored components into a fresh HSBColor for the delegate. setColor is the
 * path that stores a color, moves all three sliders and repaints the gradient strips behind the
 * saturation and brightness sliders. setState dims the whole view and enables or disables the
 * three sliders together.
 */
package net.syririx.mematic.editor.captions

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.core.math.MathUtils
import app.collage.HSBColor
import editor.overlay.ColorMixerDelegate
import net.syririx.mematic.R

class ColorMixer(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    enum class State {
        enabled,
        disabled,
    }

    private val hueSlider: SeekBar
    private val saturationSlider: SeekBar
    private val brightnessSlider: SeekBar

    private val saturationBackground: ImageView
    private val brightnessBackground: ImageView

    /**
     * When null, slider drags have no visible effect, since the listeners only report to this
     * delegate.
     */
    var delegate: ColorMixerDelegate? = null

    private var state = ColorMixer.State.enabled
    /**
     * Starts as all-zero components until setColor runs; each listener reads its two untouched
     * components from here.
     */
    private var color = HSBColor(0f, 0f, 0f)

    init {
        LayoutInflater.from(context).inflate(R.layout.colormixer, this, true)

        val hueSlider = findViewById<SeekBar>(R.id.hueSlider)
        val saturationSlider = findViewById<SeekBar>(R.id.saturationSlider)
        val brightnessSlider = findViewById<SeekBar>(R.id.brightnessSlider)

        this.hueSlider = hueSlider
        this.saturationSlider = saturationSlider
        this.brightnessSlider = brightnessSlider

        this.saturationBackground = findViewById(R.id.saturationBackground)
        this.brightnessBackground = findViewById(R.id.brightnessBackground)

        // Slider changes are only reported to the delegate; the color itself is applied via setColor.
        hueSlider.max = 360
        hueSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // setColor assigns progress in code, so this check keeps those updates from
                // echoing back to the delegate.
                if (!fromUser) return

                // Turns progress into a 0..1 fraction, e.g. 180 of 360 gives hue 0.5; setColor
                // reverses this by multiplying by max.
                val hue = progress / seekBar.max.toFloat()
                val hsb = HSBColor(hue, color.saturation, color.brightness)
                delegate?.onColorChanged(this@ColorMixer, hsb)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        // Only the ratio progress/max is used, so progress 90 gives saturation 0.25.
        saturationSlider.max = 360
        saturationSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!fromUser) return

                val saturation = progress / seekBar.max.toFloat()
                val hsb = HSBColor(color.hue, saturation, color.brightness)
                delegate?.onColorChanged(this@ColorMixer, hsb)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        brightnessSlider.max = 360
        brightnessSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!fromUser) return

                val brightness = progress / seekBar.max.toFloat()
                val hsb = HSBColor(color.hue, color.saturation, brightness)
                delegate?.onColorChanged(this@ColorMixer, hsb)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * Paints brightness 0 to 1 at the current hue and saturation, previewing the color each slider
     * position would produce.
     */
    private fun updateBrightnessBackground() {
        val start = HSBColor(color.hue, color.saturation, 0f)
        val end = HSBColor(color.hue, color.saturation, 1f)
        val gradient =
            GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(start.getColor(), end.getColor()))
        this.brightnessBackground.setImageDrawable(gradient)
    }

    /**
     * Paints saturation 0 to 1 at the current hue and brightness, the counterpart of the
     * brightness strip.
     */
    private fun updateSaturationBackground() {
        val start = HSBColor(color.hue, 0f, color.brightness)
        val end = HSBColor(color.hue, 1f, color.brightness)
        val gradient = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(
                start.getColor(),
                end.getColor()
            )
        )
        this.saturationBackground.setImageDrawable(gradient)
    }

    private fun updateBackgrounds() {
        updateSaturationBackground()
        updateBrightnessBackground()
    }

    fun getColor() = this.color

    /**
     * Stores c first so later listener callbacks and the gradients read its components. Each
     * component is scaled by its slider max, truncated by toInt and clamped. For example, hue 0.5
     * becomes 180, 0.999 becomes 359, and 1.2 becomes 432, which clamps to 360. A negative value
     * clamps to 0.
     */
    fun setColor(c: HSBColor) {
        this.color = c
        this.hueSlider.progress =
            MathUtils.clamp((c.hue * this.hueSlider.max).toInt(), 0, this.hueSlider.max)
        this.saturationSlider.progress =
            MathUtils.clamp(
                (this.color.saturation * this.saturationSlider.max).toInt(),
                0,
                this.saturationSlider.max
            )
        this.brightnessSlider.progress =
            MathUtils.clamp(
                (this.color.brightness * this.brightnessSlider.max).toInt(),
                0,
                this.brightnessSlider.max
            )

        // The gradients are refreshed only here, so they follow setColor calls, not slider drags.
        updateBackgrounds()
    }

    fun getState() = this.state

    /**
     * Disabled sets alpha 0.3 and turns off all three sliders. The state does not block setColor,
     * which still moves the sliders and repaints.
     */
    fun setState(newState: State) {
        this.state = newState
        val enabled = when (newState) {
            State.enabled -> {
                this.alpha = 1.0f
                true
            }
            State.disabled -> {
                this.alpha = 0.3f
                false
            }
        }

        hueSlider.isEnabled = enabled
        saturationSlider.isEnabled = enabled
        brightnessSlider.isEnabled = enabled
    }
}
