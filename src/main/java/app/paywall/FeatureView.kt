/*
 * Builds one row of a paywall feature list. The LinearLayout inflates its layout into itself,
 * looks up an icon view and a title view, and fills both with the drawable and string chosen for
 * the given ProFeature. Binding runs once, at the end of construction, so the row does not change
 * after it is created.
 */
package app.paywall

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import net.syririx.mematic.R

class FeatureView                     (
    private val feature: ProFeature,
    context: Context
) :  LinearLayout(context) {
    private var icon: ImageView?
    private var title: TextView?

    init {
        // Passing true attaches the inflated views as children of this layout, which the
        // findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.purchase_feature, this, true)

        // Both lookups give null if the layout has no such id, and the safe calls in bindFeature
        // then skip that view.
        icon = findViewById(R.id.icon)
        title = findViewById(R.id.title)

        // This must run after the lookups, because it writes into icon and title.
        bindFeature()
    }

    private fun bindFeature() {
        // A ProFeature not listed here falls to the empty else branch, which leaves the layout's
        // default icon and title.
        when (feature) {
            ProFeature.layouts -> {
                icon?.setImageResource(R.drawable.purchase_icon_layouts)
                title?.setText(R.string.purchase_feature_layout)
            }
            ProFeature.fonts -> {
                icon?.setImageResource(R.drawable.purchase_icon_fonts)
                title?.setText(R.string.purchase_feature_font)
            }
            ProFeature.noAds -> {
                icon?.setImageResource(R.drawable.purchase_icon_ads)
                title?.setText(R.string.purchase_feature_ads)
            }
            ProFeature.colors -> {
                icon?.setImageResource(R.drawable.purchase_icon_colors)
                title?.setText(R.string.purchase_feature_colors)
            }
            ProFeature.watermark -> {
                icon?.setImageResource(R.drawable.purchase_icon_watermark)
                title?.setText(R.string.purchase_feature_watermark)
            }
            ProFeature.blendModes -> {
                icon?.setImageResource(R.drawable.purchase_icon_blendmodes)
                title?.setText(R.string.purchase_feature_blend_modes)
            }
            ProFeature.filters -> {
                icon?.setImageResource(R.drawable.purchase_icon_filters)
                title?.setText(R.string.purchase_feature_filters)
            }
            else -> {}
        }
    }

}
