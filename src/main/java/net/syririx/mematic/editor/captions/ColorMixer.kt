package net.syririx.mematic.editor.captions

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import app.collage.HSBColor
import app.geometry.GeometryUtils
import editor.overlay.ColorMixerDelegate
import net.syririx.mematic.R
import kotlin.math.roundToInt

/**
 * The HSB colour mixer: a slider each for hue, saturation and brightness, over gradients of what
 * their positions give. A drag reports the mixed colour to the delegate.
 */
class ColorMixer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    enum class State {
        enabled,
        disabled,
    }

    private val hueSlider: SeekBar
    private val saturationSlider: SeekBar
    private val brightnessSlider: SeekBar

    private val hueBackground: ImageView
    private val saturationBackground: ImageView
    private val brightnessBackground: ImageView

    /** Told of every colour the user mixes. */
    var delegate: ColorMixerDelegate? = null

    /** The colour shown. Setting it moves the sliders without telling the delegate. */
    var color: HSBColor = HSBColor(0f, 0f, 0f)
        set(value) {
            field = value
            updateSliders()
            updateBackgrounds()
        }

    /** A disabled mixer is dimmed and its sliders take no drags. */
    var state: State = State.enabled
        set(value) {
            field = value
            updateState()
        }

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.color_mixer_sliders, this, true)

        // The layout just inflated holds all six views.
        hueSlider = findViewById<SeekBar>(R.id.tooltab_hue_slider)!!
        saturationSlider = findViewById<SeekBar>(R.id.tooltab_saturation_slider)!!
        brightnessSlider = findViewById<SeekBar>(R.id.tooltab_brightness_slider)!!

        hueBackground = findViewById<ImageView>(R.id.tooltab_hue_background)!!
        saturationBackground = findViewById<ImageView>(R.id.tooltab_saturation_background)!!
        brightnessBackground = findViewById<ImageView>(R.id.tooltab_brightness_background)!!

        // All three sliders have max 360, so progress maps to 0..1; for example, progress 90
        // gives 0.25.
        hueSlider.max = SLIDER_MAX
        saturationSlider.max = SLIDER_MAX
        brightnessSlider.max = SLIDER_MAX

        hueSlider.setOnSeekBarChangeListener(listener { fraction ->
            HSBColor(fraction, color.saturation, color.brightness)
        })
        saturationSlider.setOnSeekBarChangeListener(listener { fraction ->
            HSBColor(color.hue, fraction, color.brightness)
        })
        brightnessSlider.setOnSeekBarChangeListener(listener { fraction ->
            HSBColor(color.hue, color.saturation, fraction)
        })

        // The hue bar runs through the whole colour wheel at full saturation and brightness.
        hueBackground.setImageDrawable(
            GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                IntArray(7) { HSBColor(it / 6f, 1f, 1f).getColor() }
            )
        )

        updateSliders()
        updateBackgrounds()
        updateState()
    }

    /**
     * Reports the colour that a user's drag gives. Progress set from code arrives with fromUser
     * false and stops here, so setting a colour never echoes back to the delegate.
     */
    private fun listener(mix: (Float) -> HSBColor) = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (!fromUser || state == State.disabled) return

            val mixed = mix(progress / seekBar.max.toFloat())
            // Kept here as well, so the next drag of another slider starts from this colour even
            // when the delegate does not set it back.
            color = mixed
            delegate?.onColorChanged(this@ColorMixer, mixed)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    private fun toProgress(value: Float): Int =
        GeometryUtils.clampInt((value * SLIDER_MAX).roundToInt(), 0, SLIDER_MAX)

    private fun updateSliders() {
        // Components are scaled by the slider max and rounded, so hue 0.5 gives progress 180 and a
        // drag's own progress comes back unchanged; the clamp keeps values outside 0..1 within
        // 0..max.
        hueSlider.progress = toProgress(color.hue)
        saturationSlider.progress = toProgress(color.saturation)
        brightnessSlider.progress = toProgress(color.brightness)
    }

    private fun updateBackgrounds() {
        // Each bar runs from 0 to 1 of its component at the current other two, so the track shows
        // what each position would produce.
        saturationBackground.setImageDrawable(
            gradient(HSBColor(color.hue, 0f, color.brightness), HSBColor(color.hue, 1f, color.brightness))
        )
        brightnessBackground.setImageDrawable(
            gradient(HSBColor(color.hue, color.saturation, 0f), HSBColor(color.hue, color.saturation, 1f))
        )
    }

    private fun gradient(start: HSBColor, end: HSBColor) =
        GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(start.getColor(), end.getColor()))

    private fun updateState() {
        val enabled = state == State.enabled
        // Besides dimming the whole mixer, the disabled state turns off all three sliders, so no
        // user changes reach the delegate.
        alpha = if (enabled) 1.0f else 0.3f
        hueSlider.isEnabled = enabled
        saturationSlider.isEnabled = enabled
        brightnessSlider.isEnabled = enabled
    }

    private companion object {
        const val SLIDER_MAX = 360
    }
}
