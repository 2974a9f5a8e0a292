/*
 * Lists the subscription's features for a one-time prompt and remembers in preferences whether the
 * prompt was shown.
 */
package app.paywall

import app.util.getResourceString
import net.syririx.mematic.R
import net.syririx.mematic.helpers.PreferenceStore

/** The features that the subscription unlocks. */
enum class ProFeature(private val title: Int) {
    /**
     * Declaration order is the order of the prompt's bullet lines.
     */
    layouts(R.string.purchase_feature_layout),
    fonts(R.string.purchase_feature_font),
    noAds(R.string.purchase_feature_ads),
    colors(R.string.purchase_feature_colors),
    watermark(R.string.purchase_feature_watermark),
    blendModes(R.string.purchase_feature_blend_modes),
    filters(R.string.purchase_feature_filters);

    /**
     * description yields one line per entry, seven here, each a bullet followed by the title
     * string, with no trailing newline.
     */
    companion object {
        /**
         * wasShown and markShown share this preference key.
         */
        private const val SHOWN_KEY = "proFeaturePromptShown"

        /** Lists every feature, for the pro-feature prompt. */
        fun description(): String = values().joinToString("\n") { "• " + String.getResourceString(it.title) }

        fun wasShown(): Boolean = PreferenceStore.getBoolean(SHOWN_KEY)

        fun markShown() = PreferenceStore.set(true, SHOWN_KEY)
    }
}
